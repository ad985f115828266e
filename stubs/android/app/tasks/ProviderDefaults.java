// Stand-in for a constant holder of Firebase components as bundled, renamed, in the app: only read.
package app.tasks;

public final class ProviderDefaults {
    public static final int count = 0;

    private ProviderDefaults() {
    }
}
