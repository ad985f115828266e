package app.quiz.data

import api.ApiClientScope
import api.ScoreType
import http.ApiRequest
import org.openapitools.client.model.Score

/**
 * Runs synchronously and may return null when the response has no body.
 */
object ScoreCall : (ApiClientScope) -> Score? {
    override fun invoke(client: ApiClientScope): Score? {

        val localVarCall: ApiRequest = client.scoreRequest(null)
        val localVarReturnType = ScoreType(client).type
        return client.apiClient.execute(localVarCall, localVarReturnType).data
    }
}
