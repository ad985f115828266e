// Stand-in for the function interface of DataTransport's SQLite event store as bundled, renamed, in the app (LiveDataObserver types 0 and 5).
package sync;

public interface Transport {
    interface Sender {
        Object send(Object obj);
    }
}
