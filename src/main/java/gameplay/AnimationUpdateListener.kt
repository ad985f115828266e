package gameplay

import android.animation.ValueAnimator
import android.view.View
import com.mitenia.obmenia.GameActivity
import com.mitenia.obmenia.widgets.AnswerButton
import listeners.ColorFadeListener

/**
 * The game's small update listeners: the timer text pulses (activity), the unused items fade to the
 * animated alpha (views), or a selected answer button fades its colour in (button).
 */
class AnimationUpdateListener private constructor(
    private val activity: GameActivity?,
    private val views: List<View>?,
    private val button: AnswerButton?
) : ValueAnimator.AnimatorUpdateListener {

    constructor(activity: GameActivity) : this(activity, null, null)
    constructor(views: List<View>) : this(null, views, null)
    constructor(button: AnswerButton) : this(null, null, button)

    private val buttonFade = button?.let { ColorFadeListener(it, it.currentColor) }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        activity?.timerText?.let {
            val scale = 1f + 0.3f * animation.animatedFraction
            it.scaleX = scale
            it.scaleY = scale
        }
        views?.forEach { it.alpha = animation.animatedValue as Float }
        buttonFade?.onAnimationUpdate(animation)
    }
}
