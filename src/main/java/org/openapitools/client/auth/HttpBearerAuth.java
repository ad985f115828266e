/*
 * Puts a bearer token into the Authorization header when asked to apply itself. The scheme is
 * fixed at construction, while the token can change and is read at each apply.
 */
package org.openapitools.client.auth;

import org.openapitools.client.Pair;

import java.util.List;
import java.util.Map;

/**
 * "Authorization: Bearer <token>" on every request that names this scheme; no header while the
 * token is null.
 */
public class HttpBearerAuth implements Authentication {
    private final String scheme;
    /**
     * Read on each applyToParams, so a new token takes effect on the next request built.
     */
    private String bearerToken;

    public HttpBearerAuth(String scheme) {
        this.scheme = scheme;
    }

    public String getBearerToken() {
        return bearerToken;
    }

    public void setBearerToken(String bearerToken) {
        this.bearerToken = bearerToken;
    }

    @Override
    public void applyToParams(List<Pair> queryParams, Map<String, String> headerParams, Map<String, String> cookieParams) {
        if (bearerToken == null) {
            return;
        }
        // Scheme "bearer" and token t give "Bearer t"; a null scheme gives the bare token with no
        // prefix. Map.put overwrites any earlier Authorization value.
        headerParams.put("Authorization", (scheme != null ? upperCaseBearer(scheme) + " " : "") + bearerToken);
    }

    private static String upperCaseBearer(String scheme) {
        // Only a case-insensitive match of "bearer" is rewritten; any other scheme text is used as
        // given.
        return ("bearer".equalsIgnoreCase(scheme)) ? "Bearer" : scheme;
    }
}
