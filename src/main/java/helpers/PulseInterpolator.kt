/*
 * sin(π·t) gives 0 at t = 0, 1 at t = 0.5, about 0.71 at t = 0.25, and returns to 0 at t = 1.
 */
package helpers

import android.view.animation.Interpolator
import kotlin.math.PI
import kotlin.math.sin

/** Rises from 0 to 1 at the half-way point and falls back to 0, for a one-off pulse. */
class PulseInterpolator : Interpolator {
    override fun getInterpolation(input: Float): Float = sin(PI * input).toFloat()
}
