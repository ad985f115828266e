/*
 * Exception carrying an HTTP failure: status code, response headers and body. Constructors that
 * omit these leave code 0 and null headers and body, which is how wrapped network and parse errors
 * look.
 */
package org.openapitools.client;

import java.util.List;
import java.util.Map;

/**
 * An HTTP call that failed: the status code, response headers and body as the server sent them
 * (code 0 when no response arrived).
 */
public class ApiException extends Exception {
    private int code = 0;
    private Map<String, List<String>> responseHeaders = null;
    private String responseBody = null;

    public ApiException() {}

    /**
     * ApiClient uses this for IOExceptions and other wrapped errors, so the code stays 0.
     */
    public ApiException(Throwable throwable) {
        super(throwable);
    }

    public ApiException(String message) {
        super(message);
    }

    /**
     * The headers map is stored as passed; ApiClient hands in the result of toMultimap().
     */
    public ApiException(String message, Throwable throwable, int code, Map<String, List<String>> responseHeaders, String responseBody) {
        super(message, throwable);
        this.code = code;
        this.responseHeaders = responseHeaders;
        this.responseBody = responseBody;
    }

    public ApiException(String message, int code, Map<String, List<String>> responseHeaders, String responseBody) {
        this(message, (Throwable) null, code, responseHeaders, responseBody);
    }

    public ApiException(int code, Map<String, List<String>> responseHeaders, String responseBody) {
        this((String) null, (Throwable) null, code, responseHeaders, responseBody);
    }

    public int getCode() {
        return code;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    public String getResponseBody() {
        return responseBody;
    }
}
