// Stand-in for DataTransport's CCT log response as bundled, renamed, in the app: the server's time field.
package transportjson;

public final class ServerTimeResponse {
    public long timeMillis;
}
