// Stand-in for Firebase components' LazySet as bundled, renamed, in the app (RunnableTask kind 0): providers wait in
// pending until the values are resolved.
package app.tasks;

import inject.PageFuture;

import java.util.HashSet;
import java.util.Set;

public class PendingCache {
    public Set<Object> resolved;
    public final Set<PageFuture> pending = new HashSet<>();
}
