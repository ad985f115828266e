// Stand-in for Firebase components' OptionalProvider "not yet set" value as bundled, renamed, in the app.
package app.tasks;

public final class ProviderSentinels {
    public static final Object UNSET = new Object();

    private ProviderSentinels() {
    }
}
