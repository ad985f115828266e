/*
 * Wraps OvershootInterpolator with tension 2 behind TimeInterpolator; a higher tension overshoots
 * further.
 */
package app.obmenia.core

import android.animation.TimeInterpolator
import android.view.animation.OvershootInterpolator

/** Pop-in curve: overshoots past the end value, then settles on it. */
class AnimationInterpolator : TimeInterpolator {
    private val overshoot = OvershootInterpolator(2f)

    override fun getInterpolation(input: Float): Float = overshoot.getInterpolation(input)
}
