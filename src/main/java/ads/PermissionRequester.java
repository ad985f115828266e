/*
 * Activity contract for runtime permissions. The callback is a Kotlin Function0, so Kotlin lambdas
 * pass straight in; the pending-callback accessors read or replace the stored one.
 */
package ads;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Implemented by the activity that asks for runtime permissions on behalf of its screens. */
public interface PermissionRequester {
    /** Runs the callback once every permission is granted. */
    void requestPermissions(String[] permissions, Function0<Unit> callback);

    Function0<Unit> getPendingPermissionCallback();

    void setPendingPermissionCallback(Function0<Unit> callback);
}
