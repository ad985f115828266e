/*
 * On each animator frame it tints layer 1 of the button's background, moving from previousColor
 * toward the button's currentColor by the animated fraction.
 */
package animation

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import com.mitenia.obmenia.widgets.AnswerButton

/**
 * Blends an answer button's inner layer from its previous colour to its current one; mode 2 marks a
 * correct answer and 3 an incorrect one, and both blend the same way.
 */
class AnswerColorUpdateListener(
    private val previousColor: Int,
    private val button: AnswerButton,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Does nothing unless the background is a LayerDrawable whose layer 1 is a
        // GradientDrawable.
        val layer = (button.background as? LayerDrawable)?.getDrawable(1) as? GradientDrawable ?: return
        // For example, fraction 0.5 gives the colour halfway between the two in each ARGB channel.
        layer.setColor(ArgbEvaluator().evaluate(animation.animatedFraction, previousColor, button.currentColor) as Int)
    }
}
