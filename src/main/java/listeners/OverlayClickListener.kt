/*
 * Setting any click listener makes a view clickable, so it consumes the tap. The listener holds no
 * state, which is why one shared instance serves every overlay.
 */
package listeners

import android.view.View

/** Takes taps on an overlay so they do not reach the views below it. */
class OverlayClickListener private constructor() : View.OnClickListener {
    override fun onClick(v: View?) {}

    companion object {
        @JvmField
        val instance = OverlayClickListener()
    }
}
