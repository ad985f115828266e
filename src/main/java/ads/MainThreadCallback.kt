/*
 * Delivers results of the generated client's asynchronous calls on the main thread by posting each
 * success or failure through a main-looper Handler. A failure first becomes an ErrorResult with
 * the exception's code and errorMessage text. Progress notifications are ignored.
 */
package ads

import android.os.Handler
import android.os.Looper
import org.openapitools.client.ApiCallback
import org.openapitools.client.ApiException

internal class MainThreadCallback<T>(
    private val successCallback: (response: T) -> Unit,
    service: ApiService,
    logTag: String,
    private val errorCallback: (error: ErrorPresenter) -> Unit,
) : ApiCallback<T> {
    private val handler = Handler(Looper.getMainLooper())

    override fun onFailure(e: ApiException, statusCode: Int, headers: Map<String, List<String>>?) {
        // The message is built on the callback's thread before posting.
        val message = ApiService.ApiCalls.errorMessage(e.responseBody)
        handler.post { errorCallback(ErrorResult(e.code, message)) }
    }

    override fun onSuccess(
        result: T,
        statusCode: Int,
        headers: Map<String, List<String>>?,
    ) {
        handler.post { successCallback(result) }
    }

    override fun onUploadProgress(bytesWritten: Long, contentLength: Long, done: Boolean) = Unit

    override fun onDownloadProgress(bytesRead: Long, contentLength: Long, done: Boolean) = Unit
}
