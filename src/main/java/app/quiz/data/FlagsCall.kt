package app.quiz.data

import api.ApiClientScope
import api.FlagListType
import http.ApiRequest
import network.ApiCallback
import network.ApiParam

 /**
  * The request starts asynchronously and is returned at once. Results arrive only through the
  * callback.
  */
 object FlagsCall : (ApiClientScope, ApiCallback) -> ApiRequest {
    override fun invoke(client: ApiClientScope, callback: ApiCallback): ApiRequest {

        val localVarFormParams: MutableMap<String, Any> = HashMap()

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

        // No auth names, so flags can be fetched before login.
        val localVarAuthNames: Array<String> = arrayOf()

        val localVarCall: ApiRequest = client.apiClient.buildCall(
            "/flags",
            "GET",
            localVarCollectionQueryParams,
            localVarQueryParams,
            null,
            localVarHeaderParams,
            localVarCookieParams,
            localVarFormParams,
            localVarAuthNames,
            callback
        )
        val localVarReturnType = FlagListType(client).type
        client.apiClient.executeAsync(
            localVarCall,
            localVarReturnType,
            callback
        )
        return localVarCall
    }
}
