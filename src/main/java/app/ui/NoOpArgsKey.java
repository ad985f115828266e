/*
 * Empty marker type with no members; the directions constructor that takes one ignores it.
 */
package app.ui;

public class NoOpArgsKey {
}
