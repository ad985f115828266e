package app.quiz.data

import ads.ApiService
import ads.ErrorPresenter
import ads.ErrorResult
import api.FriendsApiClientScope
import app.obmenia.core.ApiResult
import auth.HttpBearerAuth
import org.openapitools.client.ApiException
import org.openapitools.client.model.LoginToken
import org.openapitools.client.model.User

class FriendsRepository : ApiService {
    fun getFriends(token: LoginToken?): ApiResult<List<User>, ErrorPresenter> =
            callApi(token?.a(), "getFriends") { friendsGet() }

    /**
     * A generic operation to call the friends API
     */
    fun <T : Any> callApi(
            token: String?,
            operation: String,
            block: FriendsApiClientScope.() -> T
    ): ApiResult<T, ErrorPresenter> {
        // The shared default client is mutated below, so the token and base path persist for later
        // callers.
        val apiClient = ApiService.Defaults.apiClient
        val scope = FriendsApiClientScope(apiClient)
        // token is passed if we have it, but may not yet exist
        if (token != null) {
            (apiClient.authentications["BearerAuth"] as? HttpBearerAuth)?.bearerToken = token
        }
        scope.apiClient.basePath = "https://api.sample-backend.example"
        // Only ApiException becomes an error result; any other exception propagates to the caller.
        return try {
            ApiResult(block(scope), null, null)
        } catch (e: ApiException) {
            ApiResult(null, ErrorResult(e.code, ApiService.ErrorParser.errorMessage(e.responseBody)), null)
        }
    }
}
