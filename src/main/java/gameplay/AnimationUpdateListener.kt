/*
 * Each public constructor sets exactly one of the three targets, so every update runs a single
 * branch. All three branches start by casting animatedValue to Float. The animator driving this
 * listener must therefore produce floats, for example from ValueAnimator.ofFloat.
 */
package gameplay

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import com.mitenia.obmenia.GameActivity
import com.mitenia.obmenia.widgets.AnswerButton

/**
 * One update listener for three game animations, chosen by constructor: the timer's pulse (the
 * animated value scales the timer up and back), the fading of unused items (the value is their
 * alpha), and a picked answer button's fade into its current colour.
 */
class AnimationUpdateListener private constructor(
    private val activity: GameActivity?,
    private val views: List<View>?,
    private val button: AnswerButton?,
) : ValueAnimator.AnimatorUpdateListener {
    constructor(activity: GameActivity) : this(activity, null, null)
    constructor(views: List<View>) : this(null, views, null)
    constructor(button: AnswerButton) : this(null, null, button)

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        activity?.let {
            // The timer grows by up to 20 percent: a value of 0.5 gives a scale of 1.1, and a
            // value of 1 gives 1.2.
            val scale = 1F + 0.2F * value
            it.timerContainer.scaleX = scale
            it.timerContainer.scaleY = scale
        }
        views?.forEach { it.alpha = value }
        button?.let {
            // Only a LayerDrawable whose layer 1 is a GradientDrawable can be recoloured. Any
            // other background is left as it is.
            val layer = (it.background as? LayerDrawable)?.getDrawable(1) as? GradientDrawable ?: return
            // Uses animatedFraction rather than the animated value. At a fraction of 0.25, the
            // colour is a quarter of the way from neutralColor to currentColor.
            layer.setColor(ArgbEvaluator().evaluate(animation.animatedFraction, it.neutralColor, it.currentColor) as Int)
        }
    }
}
