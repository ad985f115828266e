// Stand-in for the Facebook SDK's app-event logger (an ad-measurement service, not rebuilt): events are
// written to the device log when the app has turned on the APP_EVENTS logging behaviour, and sent nowhere.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

public final class AppEventsLogger {
    private final String packageName;

    private AppEventsLogger(Context context) {
        packageName = context.getPackageName();
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context);
    }

    /**
     * Writes only to logcat; the Facebook SDK also queues the event for upload.
     */
    public void logEvent(String eventName) {
        if (FacebookSdk.isLoggingBehaviorEnabled(LoggingBehavior.APP_EVENTS)) {
            Log.d("AppEvents", packageName + ": " + eventName);
        }
    }
}
