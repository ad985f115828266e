// Stand-in for the SDK logger bundled, renamed, in the app: no member is called.
package logging;

public final class Logger {
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }
}
