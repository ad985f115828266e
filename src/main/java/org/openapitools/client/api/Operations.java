/*
 * Holds the static helpers every API class uses, in this order. path fills one template
 * placeholder, and call builds an OkHttp Call with JSON headers and the chosen auth names. Then
 * execute or enqueue runs that call through the same ApiClient. The class keeps no state beyond
 * two constant auth-name arrays.
 */
package org.openapitools.client.api;

import okhttp3.Call;

import org.openapitools.client.ApiCallback;
import org.openapitools.client.ApiClient;
import org.openapitools.client.ApiException;
import org.openapitools.client.Pair;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The request plumbing the API classes share: a JSON call on one path, with or without the
 * "BearerAuth" token.
 */
final class Operations {
    /**
     * A shared array passed straight into buildCall by every request, so nothing may write into
     * it.
     */
    static final String[] BEARER = {"BearerAuth"};
    /**
     * An empty list names no scheme at all.
     */
    static final String[] NO_AUTH = {};

    private Operations() {}

    /**
     * String.replace swaps every occurrence: "/friends/{userUuid}" with name "userUuid" and a UUID
     * gives "/friends/" plus the escaped UUID text. A null value throws ApiException naming the
     * parameter.
     */
    static String path(ApiClient client, String template, String name, Object value) throws ApiException {
        if (value == null) {
            throw new ApiException("Missing the required parameter '" + name + "'");
        }
        return template.replace("{" + name + "}", client.escapeString(value.toString()));
    }

    static Call call(ApiClient client, String path, String method, List<Pair> query, Object body, String[] authNames,
                     ApiCallback<?> callback) throws ApiException {
        Map<String, String> headers = new HashMap<>();
        // Accept is set only when the client picks one; a null choice leaves the header out.
        String accept = client.selectHeaderAccept(new String[]{"application/json"});
        if (accept != null) {
            headers.put("Accept", accept);
        }
        // Content-Type is put on every request, even a GET or DELETE with no body.
        headers.put("Content-Type", client.selectHeaderContentType(new String[]{"application/json"}));
        // A null query list is swapped for an empty one, so buildCall never receives null there;
        // the second list and both maps are always passed empty.
        return client.buildCall(path, method, query == null ? new ArrayList<>() : query, new ArrayList<>(), body, headers,
                new HashMap<>(), new HashMap<>(), authNames, callback);
    }

    /**
     * Blocks until the call finishes and returns only the data part of the client's response.
     */
    static <T> T execute(ApiClient client, Call call, Type returnType) throws ApiException {
        return client.<T>execute(call, returnType).getData();
    }

    /**
     * Starts the call without waiting and returns that same Call, which OkHttp lets the caller
     * cancel.
     */
    static <T> Call enqueue(ApiClient client, Call call, Type returnType, ApiCallback<T> callback) {
        client.executeAsync(call, returnType, callback);
        return call;
    }
}
