/*
 * Static helpers that Java calls directly through JvmStatic.
 */
package app.helpers

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

object FragmentHelpers {
    /** Hides the soft keyboard from the fragment's view, if it has one. */
    @JvmStatic
    fun hideKeyboard(fragment: Fragment) {
        // Without a view, for instance before onCreateView or after onDestroyView, there is no
        // window token, so nothing happens.
        val view = fragment.view ?: return
        val manager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        manager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
