/*
 * On each ON_START of the lifecycle it observes, it posts a signed-in app-launch event for the
 * user whose login token is stored, at most once every two minutes. The launch time is saved
 * before the request is sent, and the result of the request is ignored.
 */
package com.mitenia.obmenia.viewmodels

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.quiz.data.PostEventCall
import app.quiz.data.EventRepository
import app.quiz.data.IgnoreResultCallback
import repository.LaunchTimeValue
import app.quiz.data.EventResultCallback
import app.quiz.data.UserRepository
import com.mitenia.obmenia.traits.LocalStorage
import java.util.Date
import org.openapitools.client.model.EventRequest

class AppLifecycleObserver(
    appContext: Context
): LifecycleObserver {

    val tokenStore: UserRepository = UserRepository(appContext)
    val preferenceStore: EventRepository = EventRepository(appContext)

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        // Without a stored login token nothing is recorded or sent.
        val token = tokenStore.loadLoginToken()?.token?:return
        val lastSignIn = preferenceStore.getLongPreference(LocalStorage.Key.LAST_LOGGED_IN_LAUNCH_EVENT_TIME)?:0L
        val now = Date().time

        // 120000 ms is two minutes: if the last launch was at 10:00:00, a start at 10:01:30 is
        // skipped and one at 10:02:00 posts. A missing stored time counts as 0, so the event is
        // sent.
        if (now < lastSignIn + 120000L) return
        // Because the time is saved first, the next two minutes are skipped even if the request
        // fails.
        preferenceStore.edit(LaunchTimeValue(now))
        preferenceStore.runRequestAsync(
            token,
            "postEvent1",
            EventResultCallback, IgnoreResultCallback,
            PostEventCall(EventRequest().setEventType(EventRequest.EventTypeEnum.APPLAUNCHSIGNEDIN)
                    .withUserToken(token))
        )
    }
}
