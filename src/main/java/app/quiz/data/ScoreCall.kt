/*
 * Fetches the score synchronously. scoreRequest builds the call with no callback, execute runs it
 * on the caller's thread, and the parsed Score or null is returned.
 */
package app.quiz.data

import com.google.gson.reflect.TypeToken
import org.openapitools.client.api.DefaultApi
import okhttp3.Call
import org.openapitools.client.model.Score

object ScoreCall : (DefaultApi) -> Score? {
    override fun invoke(client: DefaultApi): Score? {

        val localVarCall: Call = client.scoreRequest(null)
        val localVarReturnType = object : TypeToken<Score>() {}.type
        return client.apiClient.execute<Score>(localVarCall, localVarReturnType).data
    }
}
