/*
 * Turns an operation's path, parameters, body and auth scheme names into an OkHttp request, sends
 * it, and maps the response to a typed result or an ApiException. buildCall calls buildRequest,
 * which applies the auth schemes, builds the URL with buildUrl and picks a body through serialize.
 * execute and executeAsync both pass the response to handleResponse, which decodes 2xx bodies with
 * deserialize and the JSON helper. The base path, the shared OkHttpClient and the fixed auth map
 * are the state every call reads.
 */
package org.openapitools.client;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.openapitools.client.auth.Authentication;
import org.openapitools.client.auth.HttpBearerAuth;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds, sends and decodes the API's HTTP calls (OkHttp + Gson). Holds the base path and the
 * "BearerAuth" scheme that the API classes name.
 */
public class ApiClient {
    private String basePath = "http://localhost";
    private final Map<String, String> defaultHeaderMap = new HashMap<>();
    /**
     * Unmodifiable and filled only in the constructor, so the set of schemes is fixed;
     * buildRequest fails on any name not in it.
     */
    private final Map<String, Authentication> authentications;
    private OkHttpClient httpClient;
    private JSON json;

    public ApiClient() {
        this(new OkHttpClient());
    }

    /**
     * The given client is kept by reference, so its interceptors, timeouts and connection pool
     * serve every call from this ApiClient.
     */
    public ApiClient(OkHttpClient client) {
        httpClient = client;
        json = new JSON();
        Map<String, Authentication> auths = new HashMap<>();
        // The key must match the scheme names that the API classes pass as authNames.
        auths.put("BearerAuth", new HttpBearerAuth("bearer"));
        authentications = Collections.unmodifiableMap(auths);
    }

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    public JSON getJSON() {
        return json;
    }

    public Map<String, Authentication> getAuthentications() {
        return authentications;
    }

    /**
     * JSON if offered (or nothing offered: null), else all offered types joined.
     */
    public String selectHeaderAccept(String[] accepts) {
        if (accepts.length == 0) {
            return null;
        }
        for (String accept : accepts) {
            if (isJsonMime(accept)) {
                return accept;
            }
        }
        return String.join(",", accepts);
    }

    /**
     * JSON if offered or nothing offered, else the first type offered.
     */
    public String selectHeaderContentType(String[] contentTypes) {
        if (contentTypes.length == 0 || contentTypes[0].equals("*/*")) {
            return "application/json";
        }
        for (String contentType : contentTypes) {
            if (isJsonMime(contentType)) {
                return contentType;
            }
        }
        return contentTypes[0];
    }

    public boolean isJsonMime(String mime) {
        // Case-insensitive; matches application/json or any type/subtype ending in +json, with
        // optional parameters after ';'. "application/problem+json; charset=utf-8" matches,
        // "text/json" does not.
        String jsonMime = "(?i)^(application/json|[^;/ \t]+/[^;/ \t]+[+]json)[ \t]*(;.*)?$";
        return mime != null && (mime.matches(jsonMime) || mime.equals("*/*"));
    }

    /**
     * URL-escapes a path parameter (space as %20).
     */
    public String escapeString(String str) {
        try {
            // URLEncoder form-encodes a space as '+' and a literal '+' as %2B, so the replacement
            // touches only spaces: "a b+c" becomes "a%20b%2Bc". If the charset were rejected, the
            // input would go out unescaped.
            return URLEncoder.encode(str, "utf8").replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    public Call buildCall(String path, String method, List<Pair> queryParams, List<Pair> collectionQueryParams, Object body,
                          Map<String, String> headerParams, Map<String, String> cookieParams, Map<String, Object> formParams,
                          String[] authNames, ApiCallback callback) throws ApiException {
        // Only builds the request; nothing is sent until the returned Call is executed or
        // enqueued.
        Request request = buildRequest(path, method, queryParams, collectionQueryParams, body, headerParams, cookieParams, formParams, authNames, callback);
        return httpClient.newCall(request);
    }

    public Request buildRequest(String path, String method, List<Pair> queryParams, List<Pair> collectionQueryParams, Object body,
                                Map<String, String> headerParams, Map<String, String> cookieParams, Map<String, Object> formParams,
                                String[] authNames, ApiCallback callback) throws ApiException {
        // Schemes run before the URL and headers are assembled, so whatever they put into the
        // query, header or cookie collections goes into this request.
        if (authNames != null) {
            for (String authName : authNames) {
                Authentication auth = authentications.get(authName);
                if (auth == null) {
                    // An unknown scheme name throws an unchecked RuntimeException, not
                    // ApiException.
                    throw new RuntimeException("Authentication undefined: " + authName);
                }
                auth.applyToParams(queryParams, headerParams, cookieParams);
            }
        }
        final String url = buildUrl(path, queryParams, collectionQueryParams);
        final Request.Builder reqBuilder = new Request.Builder().url(url);
        // Defaults go in first. header() replaces an existing value, so a per-call header of the
        // same name wins, and per-call headers with null values are dropped.
        for (Map.Entry<String, String> header : defaultHeaderMap.entrySet()) {
            reqBuilder.header(header.getKey(), header.getValue());
        }
        if (headerParams != null) {
            for (Map.Entry<String, String> header : headerParams.entrySet()) {
                if (header.getValue() != null) {
                    reqBuilder.header(header.getKey(), header.getValue());
                }
            }
        }
        // All cookies go into one header, joined as "a=1; b=2" in map iteration order; names and
        // values are not escaped.
        if (cookieParams != null && !cookieParams.isEmpty()) {
            StringBuilder cookies = new StringBuilder();
            for (Map.Entry<String, String> cookie : cookieParams.entrySet()) {
                if (cookies.length() > 0) {
                    cookies.append("; ");
                }
                cookies.append(cookie.getKey()).append("=").append(cookie.getValue());
            }
            reqBuilder.header("Cookie", cookies.toString());
        }

        // The Content-Type header param only steers the body encoding below; with none given, JSON
        // is assumed.
        String contentType = headerParams == null ? null : headerParams.get("Content-Type");
        if (contentType == null) {
            contentType = "application/json";
        }
        RequestBody reqBody;
        // GET and HEAD never carry a body, even when one is passed, because OkHttp's
        // Request.Builder.method rejects a body for them.
        if (method.equals("GET") || method.equals("HEAD")) {
            reqBody = null;
        } else if ("application/x-www-form-urlencoded".equals(contentType) && formParams != null) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            for (Map.Entry<String, Object> param : formParams.entrySet()) {
                formBuilder.add(param.getKey(), String.valueOf(param.getValue()));
            }
            reqBody = formBuilder.build();
        } else if (body == null) {
            // DELETE may go without a body; the other methods need one, even empty
            reqBody = method.equals("DELETE") ? null : RequestBody.create(new byte[0], MediaType.parse(contentType));
        } else {
            reqBody = serialize(body, contentType);
        }
        return reqBuilder.method(method, reqBody).build();
    }

    public String buildUrl(String path, List<Pair> queryParams, List<Pair> collectionQueryParams) {
        StringBuilder url = new StringBuilder(basePath).append(path);
        boolean first = true;
        for (List<Pair> params : new List[]{queryParams, collectionQueryParams}) {
            if (params == null) {
                continue;
            }
            for (Pair param : params) {
                if (param.getValue() == null) {
                    continue;
                }
                // A path that already holds '?' gets '&' before its first added pair.
                url.append(first && url.indexOf("?") < 0 ? "?" : "&");
                first = false;
                url.append(escapeString(param.getName())).append("=").append(escapeString(param.getValue()));
            }
        }
        return url.toString();
    }

    public RequestBody serialize(Object obj, String contentType) throws ApiException {
        // Order matters: byte arrays go out raw for any type, JSON types go through Gson, and
        // plain Strings are sent as they are only for non-JSON types. A String with a JSON type is
        // Gson-quoted, so "hi" becomes "\"hi\"". Anything else throws ApiException.
        if (obj instanceof byte[]) {
            return RequestBody.create((byte[]) obj, MediaType.parse(contentType));
        }
        if (isJsonMime(contentType)) {
            return RequestBody.create(json.serialize(obj), MediaType.parse(contentType));
        }
        if (obj instanceof String) {
            return RequestBody.create((String) obj, MediaType.parse(contentType));
        }
        throw new ApiException("Content type \"" + contentType + "\" is not supported");
    }

    @SuppressWarnings("unchecked")
    public <T> T deserialize(Response response, Type returnType) throws ApiException {
        if (response == null || returnType == null) {
            return null;
        }
        String respBody;
        try {
            // string() reads and consumes the whole body, so it cannot be read a second time from
            // this response.
            ResponseBody body = response.body();
            respBody = body == null ? null : body.string();
        } catch (IOException e) {
            throw new ApiException(e);
        }
        // An empty body yields null for any return type.
        if (respBody == null || respBody.isEmpty()) {
            return null;
        }
        String contentType = response.headers().get("Content-Type");
        // A missing Content-Type is treated as JSON.
        if (contentType == null || isJsonMime(contentType)) {
            return json.deserialize(respBody, returnType);
        }
        // A non-JSON body can only come back as raw text; for any other type the exception carries
        // the status, headers and body.
        if (returnType.equals(String.class)) {
            return (T) respBody;
        }
        throw new ApiException("Content type \"" + contentType + "\" is not supported for type: " + returnType,
                response.code(), response.headers().toMultimap(), respBody);
    }

    public <T> ApiResponse<T> execute(Call call) throws ApiException {
        // No return type, so the ApiResponse carries null data and only the status and headers
        // matter.
        return execute(call, null);
    }

    /**
     * Runs the call on this thread. A non-2xx status throws ApiException with the body.
     */
    public <T> ApiResponse<T> execute(Call call, Type returnType) throws ApiException {
        // try-with-resources closes the response once the body is decoded. An IOException from
        // sending or reading becomes an ApiException with code 0; an unchecked Gson parse error
        // propagates as it is.
        try (Response response = call.execute()) {
            T data = handleResponse(response, returnType);
            return new ApiResponse<>(response.code(), response.headers().toMultimap(), data);
        } catch (IOException e) {
            throw new ApiException(e);
        }
    }

    public <T> void executeAsync(Call call, ApiCallback<T> callback) {
        executeAsync(call, null, callback);
    }

    public <T> void executeAsync(Call call, final Type returnType, final ApiCallback<T> callback) {
        // Both callbacks run on OkHttp's dispatcher thread, not on the caller's.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No response arrived, so the status is 0 and the headers are null.
                callback.onFailure(new ApiException(e), 0, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                T result;
                // ApiExceptions from handleResponse pass through unchanged; any other exception,
                // such as a Gson parse error, is wrapped, so the callback always gets an
                // ApiException.
                try {
                    result = handleResponse(response, returnType);
                } catch (ApiException e) {
                    callback.onFailure(e, response.code(), response.headers().toMultimap());
                    return;
                } catch (Exception e) {
                    callback.onFailure(new ApiException(e), response.code(), response.headers().toMultimap());
                    return;
                } finally {
                    // Closing before onSuccess works because the result is already decoded, and
                    // code() and headers() do not need the body.
                    response.close();
                }
                callback.onSuccess(result, response.code(), response.headers().toMultimap());
            }
        });
    }

    public <T> T handleResponse(Response response, Type returnType) throws ApiException {
        // A 2xx with no return type, or a 204, gives null without touching the body.
        if (response.isSuccessful()) {
            if (returnType == null || response.code() == 204) {
                return null;
            }
            return deserialize(response, returnType);
        }
        // For non-2xx the body text is read into the exception; if reading fails, the exception
        // keeps the IOException as its cause and a null body. E.g. a 404 with body "{}" throws
        // code 404, with the status-line message and body "{}".
        String respBody = null;
        if (response.body() != null) {
            try {
                respBody = response.body().string();
            } catch (IOException e) {
                throw new ApiException(response.message(), e, response.code(), response.headers().toMultimap(), null);
            }
        }
        throw new ApiException(response.message(), response.code(), response.headers().toMultimap(), respBody);
    }
}
