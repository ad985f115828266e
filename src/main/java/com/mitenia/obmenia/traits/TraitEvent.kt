/*
 * Each constant carries the Facebook SDK's standard event name, and attach logs that name without
 * parameters through the logger it is given.
 */
package com.mitenia.obmenia.traits

import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger

/** An analytics event that logs itself through the activity's AppEventsLogger. */
enum class TraitEvent(private val eventName: String) {
    REGISTRATION_COMPLETED(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION);

    fun attach(logger: AppEventsLogger) = logger.logEvent(eventName)
}
