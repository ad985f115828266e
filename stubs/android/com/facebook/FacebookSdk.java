// Stand-in for the Facebook SDK's entry point (an ad-measurement service, not rebuilt): keeps the logging
// behaviours that the app turns on, which the AppEventsLogger stand-in reads.
package com.facebook;

import java.util.EnumSet;
import java.util.Set;

public final class FacebookSdk {
    private static final Set<LoggingBehavior> behaviors = EnumSet.noneOf(LoggingBehavior.class);

    private FacebookSdk() {}

    public static synchronized void addLoggingBehavior(LoggingBehavior behavior) {
        behaviors.add(behavior);
    }

    public static synchronized boolean isLoggingBehaviorEnabled(LoggingBehavior behavior) {
        // Ignores the debug flag, which the Facebook SDK also requires to be on.
        return behaviors.contains(behavior);
    }
}
