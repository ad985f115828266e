// Stand-in for a Firebase components Event as bundled, renamed, in the app (ScreenEventTask kind 1).
package events;

public final class TrackedEvent {
    public final Object payload;

    public TrackedEvent(Object payload) {
        this.payload = payload;
    }
}
