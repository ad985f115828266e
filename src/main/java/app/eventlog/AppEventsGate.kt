/*
 * Decides whether custom app events can be logged: the SDK must be initialized, Utility must not
 * report a restriction, and EventLogger must have found a provider. Any throwable makes the answer
 * false and is reported to CrashGuard.
 */
package app.eventlog

import common.Utility
import crash.CrashGuard
import core.Sdk

/**
 * Purchase event names and the check whether custom app events can be
 * handed to the event logger.
 */
object AppEventsGate {
    /**
     * Event names treated as purchases, as a fixed read-only set.
     */
    val purchaseEventNames: Set<String> = setOf(
        "fb_mobile_purchase",
        "StartTrial",
        "Subscribe",
    )

    @JvmStatic
    val isLoggingEnabled: Boolean
        get() {
            if (CrashGuard.isCrashing(AppEventsGate::class.java)) return false
            return try {
                if (!Sdk.isInitialized(Sdk.applicationContext()) || Utility.isRestricted()) {
                    return false
                }
                var loggerAvailable = false
                if (!CrashGuard.isCrashing(EventLogger::class.java)) {
                    try {
                        // The provider lookup is done once and cached
                        if (EventLogger.loggerAvailable == null) {
                            // A null result from findProvider is stored as false, so a missing
                            // provider is not looked up again.
                            EventLogger.loggerAvailable = EventLogger.findProvider(Sdk.applicationContext()) != null
                        }
                        loggerAvailable = EventLogger.loggerAvailable ?: false
                    } catch (t: Throwable) {
                        CrashGuard.handle(t, EventLogger::class.java)
                    }
                }
                loggerAvailable
            } catch (t: Throwable) {
                CrashGuard.handle(t, AppEventsGate::class.java)
                false
            }
        }
}
