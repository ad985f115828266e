/*
 * Builds and starts an asynchronous POST of a User to /user through the generated DefaultApi's
 * ApiClient, and returns the OkHttp Call. The action holds the user. invoke takes the API and a
 * callback, sets JSON Accept and Content-Type headers and the BearerAuth scheme, then builds the
 * call with the user as body. It passes the call and the RegisterUserResponse type to
 * executeAsync, which reports the result through the callback.
 */
package app.quiz.data

import com.google.gson.reflect.TypeToken
import org.openapitools.client.ApiException
import org.openapitools.client.model.RegisterUserResponse
import org.openapitools.client.model.User
import org.openapitools.client.ApiCallback
import org.openapitools.client.Pair
import org.openapitools.client.api.DefaultApi
import okhttp3.Call

class RegisterUserAction(val user: User?) : (DefaultApi, ApiCallback<RegisterUserResponse>) -> Call {
    override fun invoke(scope: DefaultApi, callback: ApiCallback<RegisterUserResponse>): Call {
        // Copying the property into a local lets the null check narrow it to non-null; a null user
        // throws before any request is built.
        val user = user
        if (user == null) {
            throw ApiException("Missing the required parameter 'user' when calling registerUser(Async)")
        }

        val localVariableQueryParams = mutableListOf<Pair>()
        val localVariableCookieParams = mutableListOf<Pair>()
        val localVariableHeaderParams = hashMapOf<String, String>()
        val localVariableCookies = hashMapOf<String, String>()
        val localVariableFormParams = hashMapOf<String, Any>()

        val localVariableAccepts = arrayOf("application/json")
        // Accept is added only when selectHeaderAccept returns a value, while Content-Type below
        // is always set.
        val localVariableAccept = scope.apiClient.selectHeaderAccept(localVariableAccepts)
        if (localVariableAccept != null) {
            localVariableHeaderParams["Accept"] = localVariableAccept
        }

        val localVariableContentTypes = arrayOf("application/json")
        val localVariableContentType = scope.apiClient.selectHeaderContentType(localVariableContentTypes)
        localVariableHeaderParams["Content-Type"] = localVariableContentType

        val localVarAuthNames = arrayOf("BearerAuth")

        val localVarRequest =
            scope.apiClient.buildCall(
                "/user",
                "POST",
                localVariableQueryParams, localVariableCookieParams, user, localVariableHeaderParams, localVariableCookies, localVariableFormParams, localVarAuthNames, callback
            )

        val localVarReturn = object : TypeToken<RegisterUserResponse>() {}
        scope.apiClient.executeAsync(localVarRequest, localVarReturn.type, callback)
        // The Call is returned after executeAsync so the caller can cancel the request in flight;
        // the response only arrives through the callback.
        return localVarRequest
    }
}
