package gameplay

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import com.mitenia.obmenia.GameActivity

/** Blends the timer text from one colour to another. */
class TimerColorUpdateListener(
    private val fromColor: Int,
    private val toColor: Int,
    private val activity: GameActivity
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        activity.timerText.setTextColor(ArgbEvaluator().evaluate(animation.animatedFraction, fromColor, toColor) as Int)
    }
}
