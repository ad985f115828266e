package helpers

import android.view.animation.Interpolator
import kotlin.math.PI
import kotlin.math.sin

/** A pulse: rises from 0 to 1 at the middle of the animation and falls back to 0. */
class PulseInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float = sin(PI * input).toFloat()
}
