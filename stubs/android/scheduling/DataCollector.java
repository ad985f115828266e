// Stand-in for DataTransport's WorkInitializer as bundled, renamed, in the app (LiveDataObserver type 2, DispatchRunnable kind 1):
// on start-up every pending event is handed to the uploader, inside the store's guard, on the worker thread.
package scheduling;

import events.PendingEvent;

import java.util.List;
import java.util.concurrent.Executor;

import persistence.WorkerBinder;

public class DataCollector {
    public interface Store {
        List<PendingEvent> getAllPending();
    }

    public interface Uploader {
        void upload(PendingEvent event, int attempt);
    }

    /** Runs a guarded task on the executor. */
    public static final class Worker {
        private final Executor executor;

        public Worker(Executor executor) {
            this.executor = executor;
        }

        public void execute(WorkerBinder.Task task) {
            executor.execute(task::call);
        }
    }

    public final Worker worker;
    public final Store store;
    public final Uploader uploader;

    public DataCollector(Worker worker, Store store, Uploader uploader) {
        this.worker = worker;
        this.store = store;
        this.uploader = uploader;
    }
}
