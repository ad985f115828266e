package app.quiz.data

import api.ApiClientScope
import api.PerformanceListType
import http.ApiRequest
import network.ApiParam
import org.openapitools.client.ApiException
import java.util.UUID

/**
 * The list is untyped (List<*>), so element types rest on PerformanceListType at runtime.
 */
class PerformanceCall(private val userUuid: UUID?) : (ApiClientScope) -> List<*> {
    override fun invoke(client: ApiClientScope): List<*> {
        // A null uuid throws before the path is built.
        val uuid = userUuid ?: throw ApiException("Missing the required parameter 'userUuid' when calling performanceUserUuidGet(Async)")

        val localVarFormParams: MutableMap<String, Any> = HashMap()

        // The uuid is escaped into the path through PathEncoder with the regex-escaped
        // placeholder. Example: "/performance/{UserUuid}" becomes "/performance/<uuid>".
        val localVarPath =
            PathEncoder.encodePath(uuid, client.apiClient, "/performance/{UserUuid}", "\\{UserUuid\\}")

        val localVarCollectionQueryParams: MutableList<ApiParam> = ArrayList()
        val localVarQueryParams: MutableList<ApiParam> = ArrayList()

        val localVarHeaderParams: MutableMap<String, String> = HashMap()
        val localVarCookieParams: MutableMap<String, String> = HashMap()

        val localVarAccepts: Array<String> = arrayOf("application/json")
        val localVarAccept = client.apiClient.selectHeaderAccept(localVarAccepts)
        if (localVarAccept != null) localVarHeaderParams["Accept"] = localVarAccept

        val localVarContentTypes: Array<String> = arrayOf()
        localVarHeaderParams["Content-Type"] =
            client.apiClient.selectHeaderContentType(localVarContentTypes)

        val localVarAuthNames: Array<String> = arrayOf("BearerAuth")

        val localVarCall: ApiRequest = client.apiClient.buildCall(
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
        val localVarReturnType = PerformanceListType(client).type
        return client.apiClient.execute(localVarCall, localVarReturnType).data
    }
}
