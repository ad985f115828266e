// Stand-in for DataTransport's CCT transport backend as bundled, renamed, in the app (LiveDataObserver type 0): its request,
// response and settings.
package app.observers;

import java.net.URL;

/**
 * Only plain value holders: unlike DataTransport's backend, nothing here sends a request or reads
 * a response.
 */
public class TransportBackend {
    public final int readTimeout;
    public final Object encoder;

    public TransportBackend(int readTimeout, Object encoder) {
        this.readTimeout = readTimeout;
        this.encoder = encoder;
    }

    public static final class Request {
        public final URL url;
        public final String apiKey;
        public final Object payload;

        public Request(URL url, String apiKey, Object payload) {
            this.url = url;
            this.apiKey = apiKey;
            this.payload = payload;
        }
    }

    public static final class Response {
        public final int code;
        public final URL redirect;
        public final long nextRequestMillis;

        public Response(int code, URL redirect, long nextRequestMillis) {
            this.code = code;
            this.redirect = redirect;
            this.nextRequestMillis = nextRequestMillis;
        }
    }
}
