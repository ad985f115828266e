/*
 * Builds and starts a GET of /flags with no auth names through the generated ApiClient, for use as
 * the block that runRequestAsync receives. The callback is passed to both buildCall and
 * executeAsync, so the parsed List<Flag> or the failure is reported through it. The started Call
 * is returned to the caller.
 */
package app.quiz.data

import com.google.gson.reflect.TypeToken
import org.openapitools.client.api.DefaultApi
import okhttp3.Call
import org.openapitools.client.ApiCallback
import org.openapitools.client.Pair
import org.openapitools.client.model.Flag

 object FlagsCall : (DefaultApi, ApiCallback<List<Flag>>) -> Call {
    override fun invoke(client: DefaultApi, callback: ApiCallback<List<Flag>>): Call {

        val localVarFormParams: MutableMap<String, Any> = HashMap()

        val localVarCollectionQueryParams: MutableList<Pair> = ArrayList()
        val localVarQueryParams: MutableList<Pair> = ArrayList()

        val localVarHeaderParams: MutableMap<String, String> = HashMap()
        val localVarCookieParams: MutableMap<String, String> = HashMap()

        val localVarAccepts: Array<String> = arrayOf("application/json")
        val localVarAccept = client.apiClient.selectHeaderAccept(localVarAccepts)
        // The Accept header is set only when selectHeaderAccept picks a value.
        if (localVarAccept != null) localVarHeaderParams["Accept"] = localVarAccept

        val localVarContentTypes: Array<String> = arrayOf()
        localVarHeaderParams["Content-Type"] =
            client.apiClient.selectHeaderContentType(localVarContentTypes)

        // No auth names are listed, so no auth scheme is applied to this request.
        val localVarAuthNames: Array<String> = arrayOf()

        val localVarCall: Call = client.apiClient.buildCall(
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
        // The TypeToken keeps the generic List<Flag> type, so the JSON body is parsed into a list
        // of flags.
        val localVarReturnType = object : TypeToken<List<Flag>>() {}.type
        client.apiClient.executeAsync(
            localVarCall,
            localVarReturnType,
            callback
        )
        return localVarCall
    }
}
