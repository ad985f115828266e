/*
 * Holds an Activity-based storage, created at construction, and lets callers start asynchronous
 * API requests through runRequestAsync.
 */
package app.quiz.data

import android.app.Activity
import ads.ApiService
import ads.ErrorPresenter
import okhttp3.Call
import org.openapitools.client.ApiCallback
import org.openapitools.client.api.DefaultApi
import com.mitenia.obmenia.traits.LocalStorage

class ActivityStorage(activity: Activity) : LocalStorage, ApiService {
    override var storage: LocalStorage.Storage? = null

    init {
        storage = createStorage(this, activity)
    }

    /**
     * Passes every argument unchanged to runRequestAsync and returns the Call it gives back.
     */
    fun <T> enqueueRequest(
        token: String?,
        logTag: String,
        successCallback: (T) -> Unit,
        errorCallback: (ErrorPresenter) -> Unit,
        block: (DefaultApi, ApiCallback<T>) -> Call
    ): Call = runRequestAsync(token, logTag, successCallback, errorCallback, block)

}
