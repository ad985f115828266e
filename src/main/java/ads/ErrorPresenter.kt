/*
 * Base for app errors: each subclass decides how present writes itself to an ErrorView, and
 * presentFrom finds that view.
 */
package ads

import androidx.fragment.app.Fragment

/**
 * An error that can show itself on a screen able to show a message.
 */
abstract class ErrorPresenter {
    interface ErrorView {
        fun showMessageRes(messageRes: Int)

        fun showMessage(text: String)
    }

    abstract fun present(view: ErrorView)

    /**
     * Shows the error on the fragment if it shows messages, else on its activity; nothing if
     * neither does.
     */
    fun presentFrom(fragment: Fragment) {
        // The fragment wins when both it and its activity are ErrorViews.
        val view = fragment as? ErrorView ?: fragment.activity as? ErrorView ?: return
        present(view)
    }
}
