/*
 * Holds one string value, either left unset or copied from a StateSource.
 */
package app.model;

public final class Snapshot {
    public String value;

    public Snapshot() {}

    public Snapshot(StateSource source) {
        this.value = source.value;
    }
}
