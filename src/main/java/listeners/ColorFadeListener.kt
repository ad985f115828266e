/*
 * On each frame, layer 1 takes the given colour with its alpha replaced by fraction × 255, so the
 * colour's own alpha is ignored. The two-argument constructor takes its arguments in a different
 * order and always uses mode 1. Any mode other than 1 fades out.
 */
package listeners

import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import androidx.core.graphics.ColorUtils
import com.mitenia.obmenia.widgets.AnswerButton

/**
 * Fades the inner layer of an answer button's background: mode 1 fades the colour in, mode 0 fades
 * it out to the white fill below.
 */
class ColorFadeListener(
    private val color: Int,
    private val button: AnswerButton,
    private val mode: Int
) : ValueAnimator.AnimatorUpdateListener {

    constructor(button: AnswerButton, color: Int) : this(color, button, 1)

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // A background that is not a LayerDrawable with a GradientDrawable at index 1 is left
        // unchanged.
        val layer = (button.background as? LayerDrawable)?.getDrawable(1) as? GradientDrawable ?: return
        // At a fraction of 0.4, mode 1 gives alpha 102 and mode 0 gives alpha 153.
        val fraction = if (mode == 1) animation.animatedFraction else 1f - animation.animatedFraction
        layer.setColor(ColorUtils.setAlphaComponent(color, (fraction * 255).toInt()))
    }
}
