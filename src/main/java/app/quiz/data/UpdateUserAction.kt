/*
 * Starts an asynchronous PUT of a User to /user/{UserUuid}, where the UUID comes from the user
 * itself, and returns the OkHttp Call. invoke reads the UUID and throws ApiException if it is
 * missing, then substitutes it into the path. It sets JSON Accept and Content-Type headers and the
 * BearerAuth scheme, and builds the call with the whole user as body and the callback attached. It
 * passes the call to executeAsync with the User type, so the updated user arrives through the
 * callback.
 */
package app.quiz.data

import com.google.gson.reflect.TypeToken
import org.openapitools.client.ApiException
import org.openapitools.client.model.User
import org.openapitools.client.ApiCallback
import org.openapitools.client.Pair
import org.openapitools.client.api.DefaultApi
import okhttp3.Call

class UpdateUserAction(val user: User) : (DefaultApi, ApiCallback<User>) -> Call {
    override fun invoke(scope: DefaultApi, callback: ApiCallback<User>): Call {
        // The path parameter comes from the body's own UUID, so the user must already carry its
        // UUID before invoke runs.
        val userUuid = user.getUuid()
        val user = user

        // verify the required parameter userUuid is set
        if (userUuid == null) {
            throw ApiException("Missing the required parameter 'userUuid' when calling updateUser(Async)")
        }

        // verify the required parameter user is set
        if (user == null) {
            throw ApiException("Missing the required parameter 'user' when calling updateUser(Async)")
        }

        // Fills the UUID into the path template through ApiPaths, the same way
        // RestorePurchasesAction builds its path.
        val localVariablePath =
            ApiPaths.withPathParam(userUuid, scope.apiClient, "/user/{UserUuid}", "\\{UserUuid\\}")

        val localVariableQueryParams = mutableListOf<Pair>()

        val localVariableCookieParams = mutableListOf<Pair>()

        val localVariableHeaderParams = hashMapOf<String, String>()

        val localVariableCookies = hashMapOf<String, String>()
        val localVariableFormParams = hashMapOf<String, Any>()

        val localVariableAccepts = arrayOf("application/json")
        val localVariableAccept = scope.apiClient.selectHeaderAccept(localVariableAccepts)
        // The Accept header is added only when the client selected one.
        if (localVariableAccept != null) {
            localVariableHeaderParams["Accept"] = localVariableAccept
        }

        val localVariableContentTypes = arrayOf("application/json")
        val localVariableContentType = scope.apiClient.selectHeaderContentType(localVariableContentTypes)
        localVariableHeaderParams["Content-Type"] = localVariableContentType

        val localVarAuthNames = arrayOf("BearerAuth")

        val localVarRequest =
            scope.apiClient.buildCall(
                localVariablePath,
                "PUT",
                localVariableQueryParams, localVariableCookieParams, user, localVariableHeaderParams, localVariableCookies, localVariableFormParams, localVarAuthNames, callback
            )

        val localVarReturn = object : TypeToken<User>() {}
        scope.apiClient.executeAsync(localVarRequest, localVarReturn.type, callback)
        // Returning the Call lets the caller cancel the request; the result itself only reaches
        // the caller through the callback.
        return localVarRequest
    }
}
