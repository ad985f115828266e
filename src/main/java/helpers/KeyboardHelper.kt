/*
 * When nothing has focus, the decor view supplies the window token instead.
 */
package helpers

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

/** Hides the soft keyboard of the window that has the focus. */
object KeyboardHelper {
    fun hide(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flags of 0 hide the keyboard without extra conditions.
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun hideKeyboard(fragment: Fragment) {
        // Does nothing for a fragment with no activity.
        fragment.activity?.let { hide(it) }
    }
}
