/*
 * Verifies a shop purchase with a blocking JSON POST that names BearerAuth, sending the request
 * given at construction. invoke builds the call, executes it on the caller's thread and discards
 * the response body. The caller gets nothing back beyond completion of the request.
 */
package app.quiz.data

import com.google.gson.reflect.TypeToken
import org.openapitools.client.api.ShopApi
import okhttp3.Call
import org.openapitools.client.Pair
import org.openapitools.client.ApiException
import org.openapitools.client.model.VerifyPurchaseRequest

class VerifyPurchaseCall(private val request: VerifyPurchaseRequest?) : (ShopApi) -> Unit {
    override fun invoke(client: ShopApi) {
        // A null request throws ApiException before any request is built or sent.
        val r = request ?: throw ApiException("Missing the required parameter 'verifyPurchaseRequest' when calling shopVerifyPurchasePost(Async)")

        val localVarFormParams: MutableMap<String, Any> = HashMap()

        val localVarCollectionQueryParams: MutableList<Pair> = ArrayList()
        val localVarQueryParams: MutableList<Pair> = ArrayList()

        val localVarHeaderParams: MutableMap<String, String> = HashMap()
        val localVarCookieParams: MutableMap<String, String> = HashMap()

        val localVarAccepts: Array<String> = arrayOf("application/json")
        val localVarAccept = client.apiClient.selectHeaderAccept(localVarAccepts)
        if (localVarAccept != null) localVarHeaderParams["Accept"] = localVarAccept

        val localVarContentTypes: Array<String> = arrayOf("application/json")
        localVarHeaderParams["Content-Type"] =
            client.apiClient.selectHeaderContentType(localVarContentTypes)

        val localVarAuthNames: Array<String> = arrayOf("BearerAuth")

        // r becomes the JSON body. The callback is null because execute runs synchronously.
        val localVarCall: Call = client.apiClient.buildCall(
            "/shop/verifyPurchase",
            "POST",
            localVarCollectionQueryParams,
            localVarQueryParams,
            r,
            localVarHeaderParams,
            localVarCookieParams,
            localVarFormParams,
            localVarAuthNames, null
        )
        // The body is parsed as Any, and the result is dropped.
        val localVarReturnType = object : TypeToken<Any>() {}.type
        client.apiClient.execute<Any>(localVarCall, localVarReturnType)
    }
}
