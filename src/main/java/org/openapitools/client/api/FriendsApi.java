/*
 * Wraps the friends endpoints as blocking methods on one ApiClient. Each method builds a JSON
 * request through Operations.call with the BEARER scheme list. It then hands the request to
 * Operations.execute, which runs it and unwraps the decoded body into the TypeToken or class
 * given; for the two void methods nothing is decoded into a value. Path values go through
 * Operations.path, which rejects null before any request is built. The client field is the only
 * state.
 */
package org.openapitools.client.api;

import com.google.gson.reflect.TypeToken;

import org.openapitools.client.ApiClient;
import org.openapitools.client.ApiException;

import org.openapitools.client.Pair;
import org.openapitools.client.model.FriendRequest;
import org.openapitools.client.model.FriendRequestApproval;
import org.openapitools.client.model.User;
import org.openapitools.client.model.UserUuid;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.openapitools.client.api.Operations.BEARER;
import static org.openapitools.client.api.Operations.call;
import static org.openapitools.client.api.Operations.execute;
import static org.openapitools.client.api.Operations.path;

/**
 * Friends and friend requests of the signed-in user, and the user search.
 */
public class FriendsApi {
    /**
     * Read afresh by every method, so a setApiClient call redirects all requests made after it.
     */
    private ApiClient localVarApiClient;

    public FriendsApi(ApiClient apiClient) {
        this.localVarApiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return localVarApiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.localVarApiClient = apiClient;
    }

    /** GET /friends */
    public List<User> friendsGet() throws ApiException {
        // The anonymous TypeToken subclass keeps the List<User> element type at run time, so Gson
        // decodes each element into a User rather than an untyped map.
        return execute(localVarApiClient, call(localVarApiClient, "/friends", "GET", null, null, BEARER, null), new TypeToken<List<User>>() {}.getType());
    }

    /** GET /friends/requests: users whose friend request to the signed-in user is open */
    public List<User> friendRequestsGet() throws ApiException {
        return execute(localVarApiClient, call(localVarApiClient, "/friends/requests", "GET", null, null, BEARER, null), new TypeToken<List<User>>() {}.getType());
    }

    /** GET /friends/search/{username}: users whose name contains the text */
    public List<User> friendsSearchUsernameGet(String username) throws ApiException {
        // A null username throws ApiException from path before any request exists; otherwise the
        // text is passed through the client's escapeString before it replaces {username}.
        return execute(localVarApiClient, call(localVarApiClient, path(localVarApiClient, "/friends/search/{username}", "username", username), "GET", null, null, BEARER, null), new TypeToken<List<User>>() {}.getType());
    }

    /** GET /friends/recommended?region=...: users to befriend (region may be null or empty) */
    public List<User> friendsRecommendedGet(String region) throws ApiException {
        List<Pair> query = new ArrayList<>();
        // The region pair is added only for non-empty text, so null and "" both send the request
        // with an empty query list.
        if (region != null && !region.isEmpty()) {
            query.add(new Pair("region", region));
        }
        return execute(localVarApiClient, call(localVarApiClient, "/friends/recommended", "GET", query, null, BEARER, null), new TypeToken<List<User>>() {}.getType());
    }

    /** POST /friends/requests: ask that user to be friends */
    public FriendRequest sendFriendRequest(UserUuid userUuid) throws ApiException {
        // The UserUuid travels as the JSON body, and the answer decodes into a FriendRequest
        // carrying its id.
        return execute(localVarApiClient, call(localVarApiClient, "/friends/requests", "POST", null, userUuid, BEARER, null), FriendRequest.class);
    }

    /** PUT /friends/requests/{requestId}: accept or reject a friend request */
    public void respondFriendRequest(UUID requestId, FriendRequestApproval friendRequestApproval) throws ApiException {
        // Passes null as the return type because the method returns no value; a null requestId
        // throws ApiException before the request is built.
        execute(localVarApiClient, call(localVarApiClient, path(localVarApiClient, "/friends/requests/{requestId}", "requestId", requestId), "PUT", null, friendRequestApproval, BEARER, null), null);
    }

    /** DELETE /friends/{userUuid}: end the friendship or withdraw one's open request to that user */
    public void deleteFriend(UUID userUuid) throws ApiException {
        // Same UUID-in-path shape as respondFriendRequest, but with no body.
        execute(localVarApiClient, call(localVarApiClient, path(localVarApiClient, "/friends/{userUuid}", "userUuid", userUuid), "DELETE", null, null, BEARER, null), null);
    }
}
