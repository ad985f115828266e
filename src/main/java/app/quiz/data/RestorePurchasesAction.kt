/*
 * Sends a blocking PUT to /restorePurchases/{UserUuid} and returns the parsed
 * RestorePurchaseResponse. invoke checks the user UUID and fills it into the path. It sets JSON
 * Accept and Content-Type headers, then builds the call with the optional request as body and with
 * no auth scheme and no callback. It runs the call with execute on the calling thread and casts
 * the response data, so any exception from execute reaches the caller.
 */
package app.quiz.data

import com.google.gson.reflect.TypeToken
import java.util.UUID
import org.openapitools.client.ApiException
import org.openapitools.client.model.RestorePurchaseResponse
import org.openapitools.client.model.RestorePurchasesRequest
import org.openapitools.client.Pair
import org.openapitools.client.api.DefaultApi

class RestorePurchasesAction(val userUuid: UUID?, val request: RestorePurchasesRequest?) : (DefaultApi) -> RestorePurchaseResponse {
    override fun invoke(scope: DefaultApi): RestorePurchaseResponse {
        val userUuid = userUuid
        val request = request
        // verify the required parameter 'userUuid' is set
        if (userUuid == null) {
            throw ApiException("Missing the required parameter 'userUuid' when calling restorePurchasesUserUuidPut(Async)")
        }

        // ApiPaths.withPathParam gets the UUID, the client, the path template and the placeholder
        // written as a regex with its braces escaped.
        val localVariablePath =
            ApiPaths.withPathParam(userUuid, scope.apiClient, "/restorePurchases/{UserUuid}", "\\{UserUuid\\}")

        val localVariableQueryParams = mutableListOf<Pair>()

        val localVariableCookieParams = mutableListOf<Pair>()

        val localVariableHeaderParams = hashMapOf<String, String>()

        val localVariableCookies = hashMapOf<String, String>()
        val localVariableFormParams = hashMapOf<String, Any>()

        val localVariableAccepts = arrayOf("application/json")
        val localVariableAccept = scope.apiClient.selectHeaderAccept(localVariableAccepts)
        // The Accept header is set only when the client picked one from the list.
        if (localVariableAccept != null) {
            localVariableHeaderParams["Accept"] = localVariableAccept
        }

        val localVariableContentTypes = arrayOf("application/json")
        val localVariableContentType = scope.apiClient.selectHeaderContentType(localVariableContentTypes)
        localVariableHeaderParams["Content-Type"] = localVariableContentType

        // The auth list is empty, so unlike the register and update actions no BearerAuth is
        // attached to this request.
        val localVarAuthNames = arrayOf<String>()

        // The callback argument is null because the result is read synchronously just below rather
        // than through a callback.
        val localVarRequest =
            scope.apiClient.buildCall(
                localVariablePath,
                "PUT",
                localVariableQueryParams, localVariableCookieParams, request, localVariableHeaderParams, localVariableCookies, localVariableFormParams, localVarAuthNames, null
            )

        val localVarReturn = object : TypeToken<RestorePurchaseResponse>() {}
        val localVarResp = scope.apiClient.execute<RestorePurchaseResponse>(localVarRequest, localVarReturn.type)

        // The cast throws if data is null, so a response without a body ends in an exception
        // instead of a null return.
        return localVarResp.data as RestorePurchaseResponse
    }
}
