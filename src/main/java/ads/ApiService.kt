/*
 * Runs calls on the generated API client and turns their outcomes into an ApiResult or callbacks
 * carrying an ErrorPresenter. Every call first goes through getApi, which writes the bearer token
 * and base path onto one shared DefaultApiClient, so those settings are shared by all callers.
 * runRequest and runRequestRaw block the calling thread and catch only ApiException.
 * runRequestAsync instead hands the block a MainThreadCallback. Failed responses get their
 * user-facing text from errorMessage.
 */
package ads

import app.obmenia.core.ApiResult
import com.mitenia.obmenia.MainActivity
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.OkHttpClient
import org.openapitools.client.ApiCallback
import org.openapitools.client.ApiClient
import org.openapitools.client.ApiException
import org.openapitools.client.JSON
import org.openapitools.client.Pair
import org.openapitools.client.api.ChallengesApi
import org.openapitools.client.api.DefaultApi
import org.openapitools.client.auth.HttpBearerAuth
import org.openapitools.client.model.ApiError

interface ApiService {
    /**
     * Runs the block on the calling thread; an ApiException becomes an ErrorResult in the error
     * slot, and any other exception propagates to the caller.
     */
    fun <T> runRequest(token: String?, logTag: String, block: (DefaultApi) -> T): ApiResult<T, ErrorPresenter> =
        ApiCalls.runRequest(this, token, logTag, block)

    /**
     * Returns the Call produced by the block, so the caller can keep or cancel it; results arrive
     * later through the two callbacks on the main thread.
     */
    fun <T> runRequestAsync(
        token: String?,
        logTag: String,
        successCallback: (response: T) -> Unit,
        errorCallback: (error: ErrorPresenter) -> Unit,
        block: (DefaultApi, ApiCallback<T>) -> Call
    ): Call = ApiCalls.runRequestAsync(this, token, logTag, successCallback, errorCallback, block)

    /**
     * Same flow as runRequest, but the block receives a ChallengesApi bound to the same shared
     * client.
     */
    fun <T> runRequestRaw(token: String?, logTag: String, block: (ChallengesApi) -> T): ApiResult<T, ErrorPresenter> =
        ApiCalls.runRequestRaw(this, token, logTag, block)

    /**
     * Builds every Call on its own OkHttp client and removes trailing slashes from request paths.
     */
    class DefaultApiClient : ApiClient() {
        private val client: OkHttpClient

        init {
            // Each limit is 50000 ms (50 s); callTimeout caps the whole call, and the other three
            // cap each connect, read and write phase.
            val builder = OkHttpClient.Builder()
            builder.callTimeout(50000, TimeUnit.MILLISECONDS)
            builder.connectTimeout(50000, TimeUnit.MILLISECONDS)
            builder.readTimeout(50000, TimeUnit.MILLISECONDS)
            builder.writeTimeout(50000, TimeUnit.MILLISECONDS)
            this.client = builder.build()
        }

        // Trailing slashes are stripped from the path before the request is built
        override fun buildCall(
            path: String?,
            method: String?,
            queryParams: List<Pair>?,
            collectionQueryParams: List<Pair>?,
            body: Any?,
            headerParams: Map<String, String>?,
            cookieParams: Map<String, String>?,
            formParams: Map<String, Any>?,
            authNames: Array<String>?,
            callback: ApiCallback<*>?
        ): Call {
            // trimEnd removes every trailing slash, so "/quiz//" becomes "/quiz"; a null path
            // stays null.
            return client.newCall(
                buildRequest(
                    path?.trimEnd('/'),
                    method,
                    queryParams,
                    collectionQueryParams,
                    body,
                    headerParams,
                    cookieParams,
                    formParams,
                    authNames,
                    callback
                )
            )
        }

        companion object {
            /**
             * Created eagerly with the companion, so all ApiCalls share this one client and its
             * settings.
             */
            private val INSTANCE = DefaultApiClient()
            val instance: ApiClient
                get() = INSTANCE
        }
    }

    object ApiCalls {
        /**
         * Mutates the shared client. A null token leaves whatever token an earlier call set, and
         * the cast skips silently if "BearerAuth" is missing or is another auth type.
         */
        private fun getApi(token: String?): ApiClient {
            val apiClient = DefaultApiClient.instance
            if (token != null) {
                (apiClient.authentications["BearerAuth"] as? HttpBearerAuth)?.bearerToken = token
            }
            // Re-read on every call, so a change to ApiHost.baseUrl applies to the next request; a
            // null value falls back to the fixed default.
            apiClient.basePath = ApiHost.baseUrl ?: "https://backend.example"
            return apiClient
        }

        internal fun <T> runRequest(
            apiService: ApiService,
            token: String?,
            logTag: String,
            block: (DefaultApi) -> T
        ): ApiResult<T, ErrorPresenter> {
            val api = DefaultApi(getApi(token))
            return try {
                ApiResult(block(api), null, null)
            } catch (e: ApiException) {
                ApiResult(null, ErrorResult(e.code, errorMessage(e.responseBody)), null)
            }
        }

        /**
         * A null or empty body gives the fallback text, MainActivity.apiErrorMessage or the
         * built-in default. A body starting with '<', '{' or '[' is parsed as ApiError, and its
         * error.message is used; if that message is null or parsing throws, the fallback is used.
         * Any other body, such as plain text "Quota exceeded", is returned unchanged.
         */
        fun errorMessage(message: String?): String {
            return (MainActivity.apiErrorMessage ?: "Failed to reach Trivia Quiz servers").let {
                if (message.isNullOrEmpty()) it else {
                    // Bodies that look like JSON or markup are parsed for the server's error message
                    val first = message.trim().first()
                    if (first in "<{[") {
                        try {
                            val errorData: ApiError = JSON().deserialize(message, ApiError::class.java)
                            errorData.error.message ?: it
                        } catch (e: Exception) {
                            it
                        }
                    } else message
                }
            }
        }

        @JvmStatic
        fun <T> runRequestAsync(
            apiService: ApiService,
            token: String?,
            logTag: String,
            successCallback: (response: T) -> Unit,
            errorCallback: (error: ErrorPresenter) -> Unit,
            block: (api: DefaultApi, callback: ApiCallback<T>) -> Call
        ): Call {
            val api = DefaultApi(getApi(token))
            // The block is expected to pass this callback to one of the generated asynchronous
            // methods and return that method's Call; nothing is enqueued here.
            val apiRequest = block(
                api,
                MainThreadCallback(
                    successCallback,
                    apiService,
                    logTag
                ) { error -> errorCallback(error) }
            )

            return apiRequest
        }

        internal fun <T> runRequestRaw(
            apiService: ApiService,
            token: String?,
            logTag: String,
            block: (ChallengesApi) -> T
        ): ApiResult<T, ErrorPresenter> {
            val api = ChallengesApi(getApi(token))
            return try {
                ApiResult(
                    block.invoke(api),
                    null,
                    null
                )
            } catch (e: ApiException) {
                ApiResult(null, ErrorResult(e.code, errorMessage(e.responseBody)), null)
            }
        }
    }
}
