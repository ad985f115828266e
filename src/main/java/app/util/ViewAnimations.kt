/*
 * View animation helpers built on ViewPropertyAnimator. Most entry points cancel the view's
 * running property animation first, so the newest call wins, and fades that hide a view reset
 * alpha to 1 once the view is hidden. The many aliases below all end in fadeIn, fadeOut, flash or
 * setVisibility and differ only in name and in how they take defaults, so changing one of those
 * four changes every alias that leads to it.
 */
package app.util

import android.animation.TimeInterpolator
import android.view.View

/** Alpha animations of the app's views. */
object ViewAnimations {
    /**
     * Used wherever a caller leaves the duration to the default, including the mask paths below.
     */
    private const val DEFAULT_DURATION = 200L

    /** How long a flashed view stays shown before it fades away. */
    private const val FLASH_SHOWN_MS = 2500L

    /** Shows the view from transparent to opaque, then runs [endAction]. */
    @JvmStatic
    @JvmOverloads
    fun fadeIn(view: View, duration: Long = DEFAULT_DURATION, endAction: (() -> Unit)? = null) {
        // Cancelling first also drops the pending end action of an earlier fade, for example a
        // fadeOut that would otherwise set GONE after this fade-in.
        view.animate().cancel()
        // An already visible view keeps its current alpha, so a half-faded view resumes from there
        // instead of jumping to 0.
        if (view.visibility != View.VISIBLE) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
        }
        // setStartDelay(0) clears a delay left on the animator by an earlier call, such as flash's
        // 2,500 ms hold.
        view.animate().alpha(1f).setStartDelay(0).setDuration(duration).withEndAction { endAction?.invoke() }
    }

    /**
     * Fades the view out, then gives it [visibility] (its alpha back to opaque, so showing it later
     * without a fade works) and runs [endAction].
     */
    @JvmStatic
    @JvmOverloads
    fun fadeOut(view: View, visibility: Int = View.GONE, duration: Long = DEFAULT_DURATION, endAction: (() -> Unit)? = null) {
        // The fade starts from the current alpha; a view that is already GONE still runs the fade
        // to 0 and is then given visibility.
        view.animate().cancel()
        view.animate().alpha(0f).setStartDelay(0).setDuration(duration).withEndAction {
            view.visibility = visibility
            view.alpha = 1f
            endAction?.invoke()
        }
    }

    /**
     * Java shorthand: fades out to GONE over duration, with no end action.
     */
    @JvmStatic
    fun fadeOut(view: View, duration: Long) = fadeOut(view, View.GONE, duration, null)

    /** Shows the view for a moment, then fades it away again. */
    @JvmStatic
    fun flash(view: View) {
        // The hold begins only after the fade-in ends, so with the defaults a flash lasts 200 +
        // 2,500 + 200 = 2,900 ms. Another animation call on the view during the fade-in cancels
        // it, and the fade-away is then never scheduled.
        fadeIn(view) {
            view.animate().alpha(0f).setStartDelay(FLASH_SHOWN_MS).setDuration(DEFAULT_DURATION).withEndAction {
                // Ends GONE with alpha reset, like fadeOut's default.
                view.visibility = View.GONE
                view.alpha = 1f
            }
        }
    }

    /** Stops any animation and gives the view [visibility] at once, fully opaque. */
    @JvmStatic
    fun setVisibility(view: View, visibility: Int) {
        // Cancelling also drops any pending end action, so an earlier fadeOut cannot override this
        // visibility later.
        view.animate().cancel()
        view.alpha = 1f
        view.visibility = visibility
    }

    /** Slides the view up or down to [translationY] (the quiz list's gradient parts). */
    @JvmStatic
    fun animateAlpha(view: View, translationY: Float, duration: Long) {
        // Despite the name, only translationY changes. Alpha and visibility are left alone, and no
        // earlier animation is cancelled.
        view.animate().translationY(translationY).setDuration(duration)
    }

    /** Shows the view growing from [fromScale] to its full size. */
    @JvmStatic
    fun popIn(view: View, duration: Long, fromScale: Float, interpolator: TimeInterpolator) {
        view.animate().cancel()
        // Scale is set before the view is shown, so the first frame is already small. Alpha is
        // forced to 1 because this animation does not fade.
        view.scaleX = fromScale
        view.scaleY = fromScale
        view.alpha = 1f
        view.visibility = View.VISIBLE
        // The interpolator set here stays on the view's animator and applies to later animate()
        // calls on the same view unless they set their own.
        view.animate().scaleX(1f).scaleY(1f).setStartDelay(0).setDuration(duration).setInterpolator(interpolator)
    }

    /** The id of the newest snackbar animation; an older one's hide step does nothing. */
    @JvmField
    var latestSnackbarId = 0

    // The screens call the same fades under other names. The Java screens call them in the form of
    // Kotlin's default arguments: the last argument's bits mark the parameters after the view that
    // keep their defaults (bit 0 the first).

    @JvmStatic
    fun show(view: View, duration: Long, endAction: (() -> Unit)?, defaults: Int) =
        fadeIn(view, if (defaults and 1 != 0) DEFAULT_DURATION else duration, endAction)

    /**
     * Example: defaults 3 ignores both passed values and fades out to GONE over 200 ms; defaults 2
     * keeps the passed visibility but uses 200 ms. endAction is always taken as given.
     */
    @JvmStatic
    fun hide(view: View, visibility: Int, duration: Long, endAction: (() -> Unit)?, defaults: Int) = fadeOut(
        view,
        if (defaults and 1 != 0) View.GONE else visibility,
        if (defaults and 2 != 0) DEFAULT_DURATION else duration,
        endAction
    )

    /**
     * Goes through show, where only bit 0 counts: defaults 1 fades in over 200 ms whatever
     * duration is passed, while defaults 0 uses the passed duration.
     */
    @JvmStatic
    fun fadeIn(view: View, duration: Long, endAction: (() -> Unit)?, defaults: Int) = show(view, duration, endAction, defaults)

    /**
     * Alias of show with a mask, as are the next three.
     */
    @JvmStatic
    fun animateIn(view: View, duration: Long, endAction: (() -> Unit)?, defaults: Int) = show(view, duration, endAction, defaults)

    @JvmStatic
    fun showAnimated(view: View, duration: Long, endAction: (() -> Unit)?, defaults: Int) = show(view, duration, endAction, defaults)

    @JvmStatic
    fun fade(view: View, duration: Long, endAction: (() -> Unit)?, defaults: Int) = show(view, duration, endAction, defaults)

    /**
     * Exported under the JVM name show$default, so Java callers using that name reach show.
     */
    @JvmStatic
    @JvmName("show\$default")
    fun showDefault(view: View, duration: Long, endAction: (() -> Unit)?, defaults: Int) = show(view, duration, endAction, defaults)

    /**
     * Takes the hide path. The fadeOut overloads without a mask have one parameter fewer, so Java
     * picks between them by argument count.
     */
    @JvmStatic
    fun fadeOut(view: View, visibility: Int, duration: Long, endAction: (() -> Unit)?, defaults: Int) =
        hide(view, visibility, duration, endAction, defaults)

    @JvmStatic
    fun animateVisibility(view: View, visibility: Int, duration: Long, endAction: (() -> Unit)?, defaults: Int) =
        hide(view, visibility, duration, endAction, defaults)

    @JvmStatic
    fun animateText(view: View, visibility: Int, duration: Long, endAction: (() -> Unit)?, defaults: Int) =
        hide(view, visibility, duration, endAction, defaults)

    @JvmStatic
    fun hideAnimated(view: View, visibility: Int, duration: Long, endAction: (() -> Unit)?, defaults: Int) =
        hide(view, visibility, duration, endAction, defaults)

    /**
     * Exported under the JVM name hide$default, so Java callers using that name reach hide.
     */
    @JvmStatic
    @JvmName("hide\$default")
    fun hideDefault(view: View, visibility: Int, duration: Long, endAction: (() -> Unit)?, defaults: Int) =
        hide(view, visibility, duration, endAction, defaults)

    /**
     * Same as fadeOut with every argument given and no mask.
     */
    @JvmStatic
    fun animateVisibility(view: View, visibility: Int, duration: Long, endAction: (() -> Unit)?) =
        fadeOut(view, visibility, duration, endAction)

    /**
     * Fades in over the default 200 ms, with no end action.
     */
    @JvmStatic
    fun show(view: View) = fadeIn(view)

    @JvmStatic
    fun reveal(view: View, duration: Long) = fadeIn(view, duration)

    /**
     * JvmOverloads also gives Java a two-argument hide(view, visibility) that uses the 200 ms
     * default.
     */
    @JvmStatic
    @JvmOverloads
    fun hide(view: View, visibility: Int, duration: Long = DEFAULT_DURATION) = fadeOut(view, visibility, duration)

    /**
     * This fade with a visibility fades out, while the fade overloads with a mask fade in.
     */
    @JvmStatic
    fun fade(view: View, visibility: Int) = fadeOut(view, visibility)

    /**
     * JvmOverloads exposes two-, three- and four-argument forms to Java.
     */
    @JvmStatic
    @JvmOverloads
    fun collapse(view: View, visibility: Int, duration: Long = DEFAULT_DURATION, endAction: (() -> Unit)? = null) =
        fadeOut(view, visibility, duration, endAction)

    /**
     * Same as collapse's four-argument form.
     */
    @JvmStatic
    fun fadeOutWithAction(view: View, visibility: Int, duration: Long, endAction: (() -> Unit)?) =
        fadeOut(view, visibility, duration, endAction)

    /**
     * Immediate, with no fade; any running fade on the view is cancelled first.
     */
    @JvmStatic
    fun hideView(view: View, visibility: Int) = setVisibility(view, visibility)

    /**
     * Fades in, holds for 2,500 ms and fades out, exactly as flash does.
     */
    @JvmStatic
    fun showBriefly(view: View) = flash(view)
}
