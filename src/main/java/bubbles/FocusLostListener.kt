/*
 * Calls the given action each time focus leaves the view; gaining focus does nothing.
 */
package bubbles

import android.view.View

/** Runs the action when the view loses focus. */
class FocusLostListener(private val onFocusLost: () -> Unit) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (!hasFocus) {
            onFocusLost()
        }
    }
}
