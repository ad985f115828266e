/*
 * Only animatedFraction is read, so the animator's own values do not matter. Each frame computes
 * one blended colour and applies it in three ways: as the text colour, as a colour filter on the
 * corona, and as a blend filter on the bar's progress drawable. A new ArgbEvaluator is created on
 * every frame.
 */
package gameplay

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.mitenia.obmenia.GameActivity

/** Blends the timer's text, corona and bar from one colour to another. */
class TimerColorUpdateListener(
    private val fromColor: Int,
    private val toColor: Int,
    private val activity: GameActivity,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val color = ArgbEvaluator().evaluate(animation.animatedFraction, fromColor, toColor) as Int
        activity.timerText.setTextColor(color)
        activity.timerCorona.setColorFilter(color)
        // SRC_IN keeps the drawable's shape and alpha but replaces its colour with the blended
        // one.
        activity.timer.progressDrawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN)
    }
}
