/*
 * An empty class with no members; in the code here it appears only as a constructor parameter
 * type.
 */
package app.ui;

public class NoOpArgsBase {}
