package app.quiz.data

import org.openapitools.client.ApiException
import org.openapitools.client.model.User
import client.ApiCallback
import client.ApiParam
import api.ApiClientScope
import api.RegisterUserReturnType

/**
 * Starts registration asynchronously. The result or error goes to the callback, and the built call
 * is returned so the caller can keep or cancel it.
 */
class RegisterUserAction(val user: User?) : (ApiClientScope, ApiCallback<*>) -> Any {
    override fun invoke(scope: ApiClientScope, callback: ApiCallback<*>): Any {
        val user = user
        if (user == null) {
            // This throws synchronously, so the callback is never invoked when the user is
            // missing.
            throw ApiException("Missing the required parameter 'user' when calling registerUser(Async)")
        }

        val localVariableQueryParams = mutableListOf<ApiParam>()
        val localVariableCookieParams = mutableListOf<ApiParam>()
        val localVariableHeaderParams = hashMapOf<String, String>()
        val localVariableCookies = hashMapOf<String, String>()
        val localVariableFormParams = hashMapOf<String, Any>()

        val localVariableAccepts = arrayOf("application/json")
        val localVariableAccept = scope.api.selectHeaderAccept(localVariableAccepts)
        if (localVariableAccept != null) {
            localVariableHeaderParams["Accept"] = localVariableAccept
        }

        val localVariableContentTypes = arrayOf("application/json")
        val localVariableContentType = scope.api.selectHeaderContentType(localVariableContentTypes)
        localVariableHeaderParams["Content-Type"] = localVariableContentType

        // Requests are tagged for BearerAuth, so the client applies its stored token if it has
        // one.
        val localVarAuthNames = arrayOf("BearerAuth")

        val localVarRequest =
            scope.api.buildCall(
                "/user",
                "POST",
                localVariableQueryParams, localVariableCookieParams, user, localVariableHeaderParams, localVariableCookies, localVariableFormParams, localVarAuthNames, callback
            )

        val localVarReturn = RegisterUserReturnType(scope)
        // This returns immediately, and the response type comes from RegisterUserReturnType.
        scope.api.executeAsync(localVarRequest, localVarReturn.type, callback)
        return localVarRequest
    }
}
