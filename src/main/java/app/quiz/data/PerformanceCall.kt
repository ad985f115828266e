/*
 * Fetches a user's performance list with a blocking GET that names BearerAuth, and returns the
 * parsed body. It suits callers that run requests synchronously. The uuid given at construction is
 * checked and placed in the path, and the request is built and executed within one invoke.
 */
package app.quiz.data

import com.google.gson.reflect.TypeToken
import org.openapitools.client.api.DefaultApi
import okhttp3.Call
import org.openapitools.client.Pair
import org.openapitools.client.ApiException
import org.openapitools.client.model.PerformanceUnit
import java.util.UUID

class PerformanceCall(private val userUuid: UUID?) : (DefaultApi) -> List<*> {
    override fun invoke(client: DefaultApi): List<*> {
        // A null uuid throws ApiException before any request is built or sent.
        val uuid = userUuid ?: throw ApiException("Missing the required parameter 'userUuid' when calling performanceUserUuidGet(Async)")

        val localVarFormParams: MutableMap<String, Any> = HashMap()

        // The uuid is escaped into the path through ApiPaths with the regex-escaped
        // placeholder. Example: "/performance/{UserUuid}" becomes "/performance/<uuid>".
        val localVarPath =
            ApiPaths.withPathParam(uuid, client.apiClient, "/performance/{UserUuid}", "\\{UserUuid\\}")

        val localVarCollectionQueryParams: MutableList<Pair> = ArrayList()
        val localVarQueryParams: MutableList<Pair> = ArrayList()

        val localVarHeaderParams: MutableMap<String, String> = HashMap()
        val localVarCookieParams: MutableMap<String, String> = HashMap()

        val localVarAccepts: Array<String> = arrayOf("application/json")
        val localVarAccept = client.apiClient.selectHeaderAccept(localVarAccepts)
        if (localVarAccept != null) localVarHeaderParams["Accept"] = localVarAccept

        val localVarContentTypes: Array<String> = arrayOf()
        localVarHeaderParams["Content-Type"] =
            client.apiClient.selectHeaderContentType(localVarContentTypes)

        // BearerAuth is listed as the auth scheme for this request.
        val localVarAuthNames: Array<String> = arrayOf("BearerAuth")

        // The callback argument is null because the call runs with execute on this thread and is
        // not enqueued.
        val localVarCall: Call = client.apiClient.buildCall(
            localVarPath,
            "GET",
            localVarCollectionQueryParams,
            localVarQueryParams,
            null,
            localVarHeaderParams,
            localVarCookieParams,
            localVarFormParams,
            localVarAuthNames, null
        )
        // The body is parsed as List<PerformanceUnit>, though invoke exposes it only as List<*>.
        // data is the deserialised body.
        val localVarReturnType = object : TypeToken<List<PerformanceUnit>>() {}.type
        return client.apiClient.execute<List<PerformanceUnit>>(localVarCall, localVarReturnType).data
    }
}
