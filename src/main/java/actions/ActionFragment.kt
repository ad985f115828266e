/*
 * Turns the callback-based activity result API into a suspend call. awaitActivityResult stores a
 * fresh deferred and its request code, starts the activity and suspends. onActivityResult
 * completes that deferred with the returned data when the codes match, then clears it. Only one
 * request is held at a time.
 */
package actions

import android.content.Intent
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CompletableDeferred

/**
 * A fragment that can start an activity and suspend until its result comes back.
 */
open class ActionFragment : Fragment() {
    /**
     * Null when no request is waiting; onActivityResult completes it.
     */
    private var pendingResult: CompletableDeferred<Intent?>? = null
    /**
     * Request code of the waiting call; only a result carrying this code completes the deferred.
     */
    private var pendingRequestCode = 0

    /** Starts [intent] and returns the result's data, or null when the activity set none. */
    suspend fun awaitActivityResult(intent: Intent, requestCode: Int): Intent? {
        val result = CompletableDeferred<Intent?>()
        pendingResult = result
        pendingRequestCode = requestCode
        @Suppress("DEPRECATION")
        startActivityForResult(intent, requestCode)
        return result.await()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes still reach super but leave the waiting deferred
        // untouched.
        if (requestCode == pendingRequestCode) {
            pendingResult?.complete(data)
            // Cleared so the finished request is no longer held.
            pendingResult = null
        }
    }
}
