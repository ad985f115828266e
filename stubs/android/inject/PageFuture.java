// Stand-in for Firebase components' Provider as bundled, renamed, in the app (LiveDataObserver type 6, ScreenUpdateTask kind 2, RunnableTask kind 0).
package inject;

public interface PageFuture {
    Object get();
}
