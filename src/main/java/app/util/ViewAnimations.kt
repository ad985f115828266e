package app.util

import android.view.View

/** Alpha animations of the app's views. */
object ViewAnimations {
    private const val DEFAULT_DURATION = 200L

    /** How long a flashed view stays shown before it fades away. */
    private const val FLASH_SHOWN_MS = 2500L

    /** Shows the view from transparent to opaque, then runs [endAction]. */
    @JvmStatic
    @JvmOverloads
    fun fadeIn(view: View, duration: Long = DEFAULT_DURATION, endAction: (() -> Unit)? = null) {
        view.animate().cancel()
        if (view.visibility != View.VISIBLE) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
        }
        view.animate().alpha(1f).setStartDelay(0).setDuration(duration).withEndAction { endAction?.invoke() }
    }

    /**
     * Fades the view out, then gives it [visibility] (its alpha back to opaque, so showing it later
     * without a fade works) and runs [endAction].
     */
    @JvmStatic
    @JvmOverloads
    fun fadeOut(view: View, visibility: Int = View.GONE, duration: Long = DEFAULT_DURATION, endAction: (() -> Unit)? = null) {
        view.animate().cancel()
        view.animate().alpha(0f).setStartDelay(0).setDuration(duration).withEndAction {
            view.visibility = visibility
            view.alpha = 1f
            endAction?.invoke()
        }
    }

    @JvmStatic
    fun fadeOut(view: View, duration: Long) = fadeOut(view, View.GONE, duration, null)

    /** Shows the view for a moment, then fades it away again. */
    @JvmStatic
    fun flash(view: View) {
        fadeIn(view) {
            view.animate().alpha(0f).setStartDelay(FLASH_SHOWN_MS).setDuration(DEFAULT_DURATION).withEndAction {
                view.visibility = View.GONE
                view.alpha = 1f
            }
        }
    }
}
