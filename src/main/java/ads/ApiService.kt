package ads

import app.obmenia.core.ApiResult
import com.mitenia.obmenia.MainActivity
import java.util.concurrent.TimeUnit
import jb.d_2
import jb.w_2
import org.openapitools.client.ApiException
import org.openapitools.client.JSON
import org.openapitools.client.model.ApiError
import wb.a_2
import wb.e_2
import xb.j_2
import xb.k0_2

/**
 * Every request goes through one shared DefaultApiClient, so base URL and bearer token are shared
 * state for all callers.
 */
internal interface ApiService {
    class DefaultApiClient : wb.b_2() {
        private val client: w_2

        init {
            val builder = w_2.b_2()
            // The same 50000 ms limit is applied to all four timeout fields of the builder.
            builder.t = kb.c_2.d("timeout", 50000, TimeUnit.MILLISECONDS)
            builder.s = kb.c_2.d("timeout", 50000, TimeUnit.MILLISECONDS)
            builder.u = kb.c_2.d("timeout", 50000, TimeUnit.MILLISECONDS)
            builder.v = kb.c_2.d("timeout", 50000, TimeUnit.MILLISECONDS)
            this.client = w_2(builder)
        }

        // Trailing slashes are stripped from the path before the request is built
        override fun a(
            path: String?,
            method: String?,
            queryParams: List<e_2>?,
            collectionQueryParams: List<e_2>?,
            body: Any?,
            headerParams: Map<String, String>?,
            cookieParams: Map<String, String>?,
            formParams: Map<String, Any>?,
            authNames: Array<String>?,
            callback: a_2<*>?
        ): d_2 {
            return client.a(
                b(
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
             * Created eagerly when the companion is first touched; all callers get this single
             * instance.
             */
            private val INSTANCE = DefaultApiClient()
            val instance: wb.b_2
                get() = INSTANCE
        }
    }

    object ApiCalls {
        private fun getApi(token: String?): wb.b_2 {
            val apiClient = DefaultApiClient.instance
            // A null token leaves the previously set bearer token in place rather than clearing
            // it.
            if (token != null) {
                (apiClient.d["BearerAuth"] as? yb.b_2)?.b = token
            }
            // The base URL is reset on every call, overwriting any value set elsewhere on the
            // shared client.
            apiClient.a = "https://backend.example"
            return apiClient
        }

        internal fun <T> runRequest(
            apiService: ApiService,
            token: String?,
            logTag: String,
            block: j_2.() -> T
        ): ApiResult<T, ErrorPresenter> {
            val api = j_2(getApi(token))
            return try {
                // Only ApiException is turned into an error result; any other exception from the
                // block propagates to the caller.
                ApiResult(api.block(), null, null)
            } catch (e: ApiException) {
                ApiResult(null, ErrorResult(e.code, errorMessage(e.responseBody)), null)
            }
        }

        fun errorMessage(message: String?): String {
            // The fallback text is used when the body is null, empty, unparseable, or the parsed
            // error has no message.
            return (MainActivity.apiErrorMessage ?: "Failed to reach Trivia Quiz servers").let {
                if (message.isNullOrEmpty()) it else {
                    // Bodies that look like JSON or markup are parsed for the server's error message
                    val first = message.trim().first()
                    // Plain-text bodies are returned as they are; only bodies starting with '<',
                    // '{' or '[' are parsed.
                    if (first in "<{[") {
                        try {
                            val errorData: ApiError = JSON().deserialize(message, ApiError::class.java)
                            errorData.a().a() ?: it
                        } catch (e: Exception) {
                            it
                        }
                    } else message
                }
            }
        }

        fun <T> runRequestAsync(
            apiService: ApiService,
            token: String?,
            logTag: String,
            successCallback: (response: T) -> Unit,
            errorCallback: (error: ErrorPresenter) -> Unit,
            block: j_2.(callback: a_2<T>) -> d_2
        ): d_2 {
            val api = j_2(getApi(token))
            // The block must start the call with the given callback; results arrive through
            // MainThreadCallback, not a return value.
            val apiRequest = api.block(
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
            block: k0_2.() -> T
        ): ApiResult<T, ErrorPresenter> {
            // Same as runRequest but with the raw API wrapper, with errors mapped the same way.
            val api = k0_2(getApi(token))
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
