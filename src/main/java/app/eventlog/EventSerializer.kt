/*
 * Builds the request bundle for an EventLogger upload: the event type name and app id always, plus
 * a JSON array of the events for custom app events. serializeCustomEvents sorts a copy of the
 * events, reads whether implicit logging is enabled for the app, and keeps only events that pass
 * the key and implicit checks. Any throwable yields null and is reported to CrashGuard.
 */
package app.eventlog

import android.os.Bundle
import com.facebook.internal.b_2
import crash.CrashGuard
import org.json.JSONArray
import core.Sdk
import appevents.AppEvent
import processing.AppEventSorter

object EventSerializer {
    @JvmStatic
    fun buildEventBundle(
        eventType: EventLogger.EventType,
        applicationId: String,
        appEvents: MutableList<AppEvent>,
    ): Bundle? {
        if (CrashGuard.isCrashing(EventSerializer::class.java)) {
            return null
        }
        return try {
            val eventBundle = Bundle()
            eventBundle.putString("event", eventType.eventName)
            eventBundle.putString("app_id", applicationId)
            if (EventLogger.EventType.CUSTOM_APP_EVENTS == eventType) {
                // No bundle is built when serialization fails or every event is filtered out, so
                // an empty custom_events list is never put in a bundle.
                val jsonArray = serializeCustomEvents(appEvents, applicationId) ?: return null
                if (jsonArray.length() == 0) {
                    return null
                }
                eventBundle.putString("custom_events", jsonArray.toString())
            }
            eventBundle
        } catch (t: Throwable) {
            CrashGuard.handle(t, EventSerializer::class.java)
            null
        }
    }

    fun serializeCustomEvents(
        appEvents: MutableList<AppEvent>,
        applicationId: String?,
    ): JSONArray? {
        if (CrashGuard.isCrashing(this)) {
            return null
        }
        return try {
            val jsonArray = JSONArray()
            // Sorting a copy leaves the caller's list in its original order.
            val result = appEvents.toMutableList()
            AppEventSorter.sort(result)
            // Stays false if no settings come back or the lookup throws, which drops every
            // implicit event.
            var implicitLoggingEnabled = false
            if (!CrashGuard.isCrashing(this)) {
                try {
                    val appSettings = b_2.f(applicationId, false)
                    if (appSettings != null) {
                        implicitLoggingEnabled = appSettings.implicitLoggingEnabled
                    }
                } catch (t: Throwable) {
                    CrashGuard.handle(t, this)
                }
            }
            for (event: AppEvent in result) {
                val expectedKey = event.expectedKey
                // An event with an expected key is kept only while its current key still matches
                // it; other events are not serialized.
                if (expectedKey == null || event.currentKey() == expectedKey) {
                    // Reduces to skipping implicit events unless implicit logging is enabled.
                    if (event.isImplicit && (!event.isImplicit || !implicitLoggingEnabled)) {
                        continue
                    }
                    jsonArray.put(event.json)
                } else {
                    event.toString()
                    Sdk.loggedEventTypes
                }
            }
            jsonArray
        } catch (t: Throwable) {
            CrashGuard.handle(t, this)
            null
        }
    }
}
