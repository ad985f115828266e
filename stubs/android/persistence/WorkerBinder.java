// Stand-in for DataTransport's synchronization guard (critical section) and metadata entry as bundled, renamed, in the app.
package persistence;

import logging.Logger;

public final class WorkerBinder {
    public static final Logger logger = new Logger("WorkerBinder");

    public interface Task {
        Object call();
    }

    /** One row of the event metadata: name, value and the event it belongs to. */
    public static final class Entry {
        public final String name;
        public final String value;
        public final Object owner;

        public Entry(String name, String value, Object owner) {
            this.name = name;
            this.value = value;
            this.owner = owner;
        }
    }

    private WorkerBinder() {
    }
}
