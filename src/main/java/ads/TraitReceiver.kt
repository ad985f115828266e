/*
 * Analytics contract; logEvent is an alias of setTrait, and adManager exposes the Facebook
 * AppEventsLogger.
 */
package ads

import com.facebook.appevents.AppEventsLogger
import com.mitenia.obmenia.traits.TraitEvent

/** Implemented by the activity that logs the app's analytics events (traits). */
interface TraitReceiver {
    val adManager: AppEventsLogger

    fun setTrait(trait: TraitEvent)

    fun logEvent(event: TraitEvent) = setTrait(event)
}
