// Stand-in for a DataTransport event waiting in the store, as bundled, renamed, in the app.
package events;

public final class PendingEvent {
    public final String name;
    public final byte[] payload;

    public PendingEvent(String name, byte[] payload) {
        this.name = name;
        this.payload = payload;
    }
}
