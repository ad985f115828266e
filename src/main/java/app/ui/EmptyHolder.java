/*
 * Declares a class with no fields, methods or explicit constructors.
 */
package app.ui;

public class EmptyHolder {
}
