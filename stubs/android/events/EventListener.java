// Stand-in for a Firebase components EventHandler as bundled, renamed, in the app (ScreenEventTask kind 1).
package events;

public interface EventListener {
    void onEvent(TrackedEvent event);
}
