package ads

import android.os.Handler
import android.os.Looper
import app.dispatch.ScreenEventTask
import org.openapitools.client.ApiException
import wb.a_2

/**
 * Moves both success and failure results onto the main thread so callbacks can touch views.
 */
internal class MainThreadCallback<T>(
    private val successCallback: (response: T) -> Unit,
    service: ApiService,
    logTag: String,
    private val errorCallback: (error: ErrorPresenter) -> Unit,
) : a_2<T> {
    private val handler = Handler(Looper.getMainLooper())

    override fun a(e: ApiException, statusCode: Int, headers: Map<String, List<String>>) {
        // The error text is built on the calling thread, before the post to the main thread.
        val message = ApiService.ApiCalls.errorMessage(e.responseBody)
        handler.post { errorCallback(ErrorResult(e.code, message)) }
    }

    override fun c(
        result: T,
        statusCode: Int,
        headers: Map<String, List<String>>,
    ) {
        handler.post(ScreenEventTask(successCallback, result))
    }

    /**
     * Upload and download progress are ignored.
     */
    override fun b(bytesWritten: Long, contentLength: Long, done: Boolean) = Unit

    override fun d(bytesRead: Long, contentLength: Long, done: Boolean) = Unit
}
