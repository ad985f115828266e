// Stand-in for the GMS Task continuation as bundled, renamed, in the app.
package tasks;

public interface Continuation {
    Object then(Task task);
}
