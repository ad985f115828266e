/*
 * Sends fire-and-forget events to the API and reads long preferences from the storage that
 * createStorage builds for the app context. Each event becomes an EventRequest sent with no token,
 * an empty error handler and EventResultCallback.
 */
package app.quiz.data

import android.content.Context
import ads.ApiService
import com.mitenia.obmenia.traits.LocalStorage
import org.openapitools.client.model.EventRequest

class EventRepository(appContext: Context) : ApiService, LocalStorage {
    override var storage: LocalStorage.Storage? = null

    init {
        storage = createStorage(this, appContext)
    }

    fun postAdFailure(userToken: String?) =
        postEvent(userToken, EventRequest.EventTypeEnum.APPFAILTORECEIVEAD, "postEvent3")

    /** Posts an event of [type] for [userToken], fire-and-forget like [postAdFailure]. */
    fun postEvent(userToken: String?, type: EventRequest.EventTypeEnum, logTag: String = "postEvent") {
        EventRequest().apply {
            setEventType(type)
            withUserToken(userToken)
        }.let { req ->
            this.runRequestAsync(
                null,
                logTag,
                EventResultCallback,
                {},
                PostEventCall(req)
            )
        }
    }

    /**
     * Returns null when storage, its preferences or the key is absent. The 0L default never shows,
     * because contains is checked first.
     */
    fun getLongPreference(
        key: LocalStorage.Key
    ): Long? {
        storage?.preferences?.apply {
            if (contains(key.keyName)) {
                return getLong(key.keyName, 0L)
            }
        }
        return null
    }

}
