// Stand-in for Firebase components' OptionalProvider as bundled, renamed, in the app (ScreenUpdateTask kind 2): set once,
// then its waiting handler is told.
package app.tasks;

import inject.ProviderHost;

public class OnceProvider {
    public Object value = ProviderSentinels.UNSET;
    public ProviderHost.ProviderCallback callback;

    public OnceProvider(ProviderHost.ProviderCallback callback) {
        this.callback = callback;
    }
}
