// Stand-in for a finished GMS Task as bundled, renamed, in the app (LiveDataObserver types 7 and 8).
package tasks;

public final class Task {
    private final Object result;
    private final Exception exception;

    public Task(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /**
     * Never throws, even after failure, unlike GMS Task.
     */
    public Object getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
