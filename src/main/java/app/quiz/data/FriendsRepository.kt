/*
 * Fetches friends, friend requests and recommended users from the friends API, each through
 * callApi. callApi builds a FriendsApi on the shared default client, sets the bearer token and
 * base URL, runs the caller's block with that FriendsApi as receiver, and turns an ApiException
 * into an error result.
 */
package app.quiz.data

import ads.ApiHost
import ads.ApiService
import ads.ErrorPresenter
import ads.ErrorResult
import org.openapitools.client.api.FriendsApi
import app.obmenia.core.ApiResult
import org.openapitools.client.auth.HttpBearerAuth
import org.openapitools.client.ApiException
import org.openapitools.client.model.LoginToken
import org.openapitools.client.model.User

class FriendsRepository : ApiService {
    fun getFriends(token: LoginToken?): ApiResult<List<User>, ErrorPresenter> =
            callApi(token?.token, "getFriends") { friendsGet() }

    fun getFriendRequests(token: LoginToken?): ApiResult<List<User>, ErrorPresenter> =
            callApi(token?.token, "getFriendRequests", ListFriendRequestsRequest)

    /** [searchQuery] is the login token the search screen passes. */
    fun fetchRecommendedUsers(
            searchQuery: String?,
            region: String,
            recommendedUsersFilter: (FriendsApi, String) -> List<User>
    ): ApiResult<List<User>, ErrorPresenter> =
            callApi(searchQuery, "recommendedUsers") { recommendedUsersFilter(this, region) }

    /**
     * A generic operation to call the friends API
     */
    fun <T : Any> callApi(
            token: String?,
            operation: String,
            block: FriendsApi.() -> T
    ): ApiResult<T, ErrorPresenter> {
        // The client instance is shared, so the token and base path set below carry into later
        // calls; with a null token the earlier token stays.
        val apiClient = ApiService.DefaultApiClient.instance
        val scope = FriendsApi(apiClient)
        // token is passed if we have it, but may not yet exist
        if (token != null) {
            (apiClient.authentications["BearerAuth"] as? HttpBearerAuth)?.bearerToken = token
        }
        // Without a configured ApiHost base URL, the fixed sample host is used.
        scope.apiClient.basePath = ApiHost.baseUrl ?: "https://api.sample-backend.example"
        return try {
            ApiResult(block(scope), null, null)
        } catch (e: ApiException) {
            // Only ApiException is caught: its HTTP code and the message from the response body
            // form the error, and the value stays null.
            ApiResult(null, ErrorResult(e.code, ApiService.ApiCalls.errorMessage(e.responseBody)), null)
        }
    }
}
