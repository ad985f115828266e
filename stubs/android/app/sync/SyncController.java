// Stand-in for an SDK sync controller as bundled, renamed, in the app (DispatchRunnable kind 2): a refresh runs its
// work, forced or not.
package app.sync;

public class SyncController {
    public static final Object LOCK = new Object();

    public interface Work {
        void run(boolean force);
    }

    private final Work work;

    public SyncController(Work work) {
        this.work = work;
    }

    public void refresh(boolean force) {
        synchronized (LOCK) {
            work.run(force);
        }
    }
}
