// Stand-in for the Crashlytics report enqueued to DataTransport (firebase-crashlytics is not served).
package crashreporting;

public final class EnqueueResult {
    private final String reportId;

    public EnqueueResult(String reportId) {
        this.reportId = reportId;
    }

    public String getReportId() {
        return reportId;
    }
}
