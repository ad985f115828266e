/*
 * Defines the single hook an auth scheme uses to add its credentials to a request's query, header
 * and cookie collections, which it changes in place.
 */
package org.openapitools.client.auth;

import org.openapitools.client.Pair;

import java.util.List;
import java.util.Map;

public interface Authentication {
    /**
     * Apply authentication settings to header and query params.
     */
    void applyToParams(List<Pair> queryParams, Map<String, String> headerParams, Map<String, String> cookieParams);
}
