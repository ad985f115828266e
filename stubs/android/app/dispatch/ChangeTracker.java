// Stand-in for Room's InvalidationTracker internals as bundled, renamed, in the app (DispatchRunnable kind 0): the
// per-table trigger states that an auto-closed database resets.
package app.dispatch;

public class ChangeTracker {
    public boolean initialized;
    public final TableTracker tableTracker;

    public ChangeTracker(int tableCount) {
        tableTracker = new TableTracker(tableCount);
    }

    public static final class TableTracker {
        public final boolean[] triggerStates;
        public boolean needsSync;

        public TableTracker(int tableCount) {
            triggerStates = new boolean[tableCount];
        }
    }
}
