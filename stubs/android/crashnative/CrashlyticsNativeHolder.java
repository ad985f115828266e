// Stand-in for the Crashlytics NDK component's deferred proxy (firebase-crashlytics is not served).
package crashnative;

import java.util.concurrent.atomic.AtomicReference;

public class CrashlyticsNativeHolder {
    public final AtomicReference<NativeComponent> nativeComponent = new AtomicReference<>();
}
