/*
 * Wraps one app event in a single-element list and sends it to EventLogger as custom app events
 * for the given application id, doing nothing while CrashGuard flags this runnable.
 */
package app.eventlog

import helpers.AppEventUtility
import crash.CrashGuard
import appevents.AppEvent

class AppEventRunnable(val applicationId: String?, val event: AppEvent?) :
    Runnable {
    override fun run() {
        if (CrashGuard.isCrashing(this)) {
            return
        }
        try {
            val events = AppEventUtility.singleton(event)
            // Skips the send while EventLogger is flagged; send errors are charged to EventLogger,
            // not to this runnable.
            if (!CrashGuard.isCrashing(EventLogger::class.java)) {
                try {
                    EventLogger.sendEvents(
                        EventLogger.EventType.CUSTOM_APP_EVENTS,
                        applicationId,
                        events
                    )
                } catch (t: Throwable) {
                    CrashGuard.handle(t, EventLogger::class.java)
                }
            }
        } catch (t: Throwable) {
            CrashGuard.handle(t, this)
        }
    }
}
