package app.util

import android.animation.TimeInterpolator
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

    /** Stops any animation and gives the view [visibility] at once, fully opaque. */
    @JvmStatic
    fun setVisibility(view: View, visibility: Int) {
        view.animate().cancel()
        view.alpha = 1f
        view.visibility = visibility
    }

    /** Animates the view's alpha to [alpha]; the view stays visible. */
    @JvmStatic
    fun animateAlpha(view: View, alpha: Float, duration: Long) {
        view.animate().cancel()
        view.animate().alpha(alpha).setStartDelay(0).setDuration(duration)
    }

    /** Shows the view growing from [fromScale] to its full size. */
    @JvmStatic
    fun popIn(view: View, duration: Long, fromScale: Float, interpolator: TimeInterpolator) {
        view.animate().cancel()
        view.scaleX = fromScale
        view.scaleY = fromScale
        view.alpha = 1f
        view.visibility = View.VISIBLE
        view.animate().scaleX(1f).scaleY(1f).setStartDelay(0).setDuration(duration).setInterpolator(interpolator)
    }
}
