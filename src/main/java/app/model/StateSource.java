/*
 * Plain mutable holder with one public string field, null until set.
 */
package app.model;

/**
 * Source of the value a Snapshot copies.
 */
public class StateSource {
    public String value;
}
