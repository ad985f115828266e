/*
 * Runnable that starts two animations together on the ready sheet: the tally label drifts up and
 * fades, while an int animator feeds each value to setScoreText.
 */
package animations

import android.animation.ValueAnimator
import android.view.View
import com.mitenia.obmenia.sublayouts.QuizReadySublayout
import java.util.Locale

/**
 * Shows the points gained as a tally that rises by [ticksUp] px and fades over [delay] ms, while the
 * ready sheet's score counts from [startScore] up to [targetScore] over [maxTicks] ms.
 */
class ScoreUpdateRunnable(
    private val layout: QuizReadySublayout,
    private val startScore: Int,
    private val delay: Long,
    private val ticksUp: Int,
    private val targetScore: Int,
    private val maxTicks: Long
) : Runnable {

    override fun run() {
        val tally = layout.tallyUpdateTen
        // For example, startScore 40 and targetScore 70 show +30.
        tally.text = String.format(Locale.getDefault(), "+%d", targetScore - startScore)
        // Reset first, so a tally left faded by an earlier run starts visible at its resting
        // position.
        tally.translationY = 0f
        tally.alpha = 1f
        tally.visibility = View.VISIBLE
        tally.animate().translationY(-ticksUp.toFloat()).alpha(0f).setDuration(delay)

        // The count runs independently of the tally, so the two durations may differ.
        ValueAnimator.ofInt(startScore, targetScore).apply {
            duration = maxTicks
            addUpdateListener { layout.setScoreText(it.animatedValue as Int) }
            start()
        }
    }
}
