/*
 * The animation starts from the view's current scale, and the duration is truncated to whole
 * milliseconds.
 */
package app.quiz.bubbles

import android.view.View

/** Grows a bubble from zero to full scale over the given duration. */
class BubbleAppearRunnable(private val view: View, private val durationMs: Double) : Runnable {
    override fun run() {
        view.animate().scaleX(1f).scaleY(1f).setDuration(durationMs.toLong())
    }
}
