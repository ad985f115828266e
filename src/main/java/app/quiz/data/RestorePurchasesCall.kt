/*
 * Sends a restore-purchases request as a blocking JSON POST with no auth names, and returns the
 * parsed RestorePurchaseResponse. The request given at construction is checked and used as the
 * body. The call is built and executed within one invoke, so the caller's thread waits for the
 * reply.
 */
package app.quiz.data

import com.google.gson.reflect.TypeToken
import org.openapitools.client.api.DefaultApi
import okhttp3.Call
import org.openapitools.client.Pair
import org.openapitools.client.ApiException
import org.openapitools.client.model.RestorePurchaseResponse
import org.openapitools.client.model.RestorePurchasesRequest

class RestorePurchasesCall(private val request: RestorePurchasesRequest?) :
    (DefaultApi) -> RestorePurchaseResponse {
    override fun invoke(client: DefaultApi): RestorePurchaseResponse {
        // A null request throws ApiException before anything is built or sent.
        val r = request ?: throw ApiException("Missing the required parameter 'restorePurchasesRequest' when calling restorePurchasesPost(Async)")

        val localVarFormParams: MutableMap<String, Any> = HashMap()

        val localVarCollectionQueryParams: MutableList<Pair> = ArrayList()
        val localVarQueryParams: MutableList<Pair> = ArrayList()

        val localVarHeaderParams: MutableMap<String, String> = HashMap()
        val localVarCookieParams: MutableMap<String, String> = HashMap()

        val localVarAccepts: Array<String> = arrayOf("application/json")
        val localVarAccept = client.apiClient.selectHeaderAccept(localVarAccepts)
        if (localVarAccept != null) localVarHeaderParams["Accept"] = localVarAccept

        // JSON is offered as the content type because the request object is sent as the body.
        val localVarContentTypes: Array<String> = arrayOf("application/json")
        localVarHeaderParams["Content-Type"] =
            client.apiClient.selectHeaderContentType(localVarContentTypes)

        val localVarAuthNames: Array<String> = arrayOf()

        // r is the post body. The null callback fits the synchronous execute below.
        val localVarCall: Call = client.apiClient.buildCall(
            "/restorePurchases",
            "POST",
            localVarCollectionQueryParams,
            localVarQueryParams,
            r,
            localVarHeaderParams,
            localVarCookieParams,
            localVarFormParams,
            localVarAuthNames, null
        )
        // data is the body deserialised to RestorePurchaseResponse.
        val localVarReturnType = object : TypeToken<RestorePurchaseResponse>() {}.type
        return client.apiClient.execute<RestorePurchaseResponse>(localVarCall, localVarReturnType).data
    }
}
