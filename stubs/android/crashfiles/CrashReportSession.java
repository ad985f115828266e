// Stand-in for a Crashlytics report's session key (firebase-crashlytics is not served).
package crashfiles;

public final class CrashReportSession {
    public final String id;

    public CrashReportSession(String id) {
        this.id = id;
    }
}
