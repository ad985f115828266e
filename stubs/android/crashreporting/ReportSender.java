// Stand-in for the Crashlytics session reporting coordinator (firebase-crashlytics is not served): holds the report files.
package crashreporting;

import crashfiles.CrashReportFiles;

public class ReportSender {
    public final CrashReportFiles files;

    public ReportSender(CrashReportFiles files) {
        this.files = files;
    }
}
