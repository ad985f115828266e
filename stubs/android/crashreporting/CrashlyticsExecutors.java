// Stand-in for the Crashlytics background executor (firebase-crashlytics is not served).
package crashreporting;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CrashlyticsExecutors {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private CrashlyticsExecutors() {
    }
}
