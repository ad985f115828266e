// Stand-in for Firebase components' Deferred as bundled, renamed, in the app: its handler is told when the provider is there.
package inject;

public interface ProviderHost {
    interface ProviderCallback {
        void onDeferredAvailable(PageFuture deferred);
    }
}
