/*
 * Posts an EventRequest asynchronously and returns the OkHttp Call so the post can be cancelled.
 * EventResultCallback is the matching do-nothing success handler.
 */
package app.quiz.data

import okhttp3.Call
import org.openapitools.client.ApiCallback
import org.openapitools.client.api.DefaultApi
import org.openapitools.client.model.EventRequest

/** Starts posting the event; the result arrives through the callback. */
class PostEventCall(private val request: EventRequest) : (DefaultApi, ApiCallback<Void>) -> Call {
    override fun invoke(api: DefaultApi, callback: ApiCallback<Void>): Call = api.postEventAsync(request, callback)
}

/** Success callback for a posted event, which has no body. */
object EventResultCallback : (Void?) -> Unit {
    /**
     * Nothing to do: a Void response carries no data and may arrive as null.
     */
    override fun invoke(response: Void?) {}
}
