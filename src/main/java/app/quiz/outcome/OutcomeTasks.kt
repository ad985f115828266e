/*
 * Each runnable performs one step of the outcome screen's reveal: showing the picture, counting
 * scores up through countUp, or popping in the versus banner. The animators the runnables create
 * are stored on the layout as animator, myAnimator or theirAnimator, where the layout can reach
 * them later. The order in which the steps run is set by whoever posts them. Sounds go through
 * SoundPlayer.retryPlay, together with the player's sound setting.
 */
package app.quiz.outcome

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import ads.SoundPlayer
import com.mitenia.obmenia.R
import java.util.Locale

/** Counts a score label from 0 up to score over durationMs. */
internal fun countUp(label: TextView, score: Int, durationMs: Long): ValueAnimator =
    ValueAnimator.ofInt(0, score).apply {
        duration = durationMs
        // Each frame shows the current value with the locale's digit grouping, for example 12345
        // as 12,345 in an English locale. The count starts at 0, so the label reads 0 first.
        addUpdateListener { label.text = String.format(Locale.getDefault(), "%,d", it.animatedValue as Int) }
        start()
    }

/** Grows the outcome picture in over halfDuration; the animator is kept so detaching cancels it. */
class PictureRevealTask(private val layout: ViewGroup, private val halfDuration: Long) : Runnable {
    override fun run() {
        val picture = layout.findViewById<View>(R.id.picture_in_outcome_ui)
        picture.visibility = View.VISIBLE
        // One value from 0 to 1 drives alpha and both scales together, so the picture fades in and
        // grows in step.
        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = halfDuration
            addUpdateListener {
                val value = it.animatedValue as Float
                picture.alpha = value
                picture.scaleX = value
                picture.scaleY = value
            }
        }
        // Only these three layout types keep the animator; with any other layout, no one holds the
        // running animation. VersusOutcomeLayout stores it as myAnimator, the same field that
        // PlayerScoreTask also sets.
        when (layout) {
            is SoloOutcomeLayout -> layout.animator = animator
            is ChallengeOutcomeLayout -> layout.animator = animator
            is VersusOutcomeLayout -> layout.myAnimator = animator
        }
        animator.start()
    }
}

/** Solo and challenge outcome: counts the score up with the tick sound, then fades in the praise. */
class FinishOutcomeTask(
    private val soundPlayer: SoundPlayer,
    private val layout: ViewGroup,
    private val myScore: Int,
    private val resultDelay: Long,
    private val halfDuration: Long
) : Runnable {
    override fun run() {
        soundPlayer.retryPlay(!soundPlayer.isSoundDisabled, R.raw.end_game_points_ticks)
        // The count lasts resultDelay, which is also the delay before the praise starts to fade
        // in, so the praise appears as the count ends.
        countUp(layout.findViewById(R.id.endgame_quiz_score), myScore, resultDelay)
        val praise = layout.findViewById<View>(R.id.quiz_outcome_great_work)
        // Alpha is set to 0 before the view is made visible, so it never shows at full opacity
        // first.
        praise.alpha = 0f
        praise.visibility = View.VISIBLE
        // ViewPropertyAnimator starts by itself, so no start() call is needed.
        praise.animate().alpha(1f).setStartDelay(resultDelay).setDuration(halfDuration)
    }
}

/** Versus outcome: counts the player's score up with the tick sound. */
class PlayerScoreTask(
    private val soundPlayer: SoundPlayer,
    private val layout: VersusOutcomeLayout,
    private val myScore: Int,
    private val resultDelay: Long
) : Runnable {
    override fun run() {
        soundPlayer.retryPlay(!soundPlayer.isSoundDisabled, R.raw.end_game_points_ticks)
        // Storing the count's animator in myAnimator replaces whatever the layout held there
        // before.
        layout.myAnimator = countUp(layout.myScoreText, myScore, resultDelay)
    }
}

/** Versus outcome: counts the opponent's score up. */
class OpponentScoreTask(
    private val layout: VersusOutcomeLayout,
    private val theirScore: Int,
    private val resultDelay: Long
) : Runnable {
    override fun run() {
        // The opponent's count plays no sound.
        layout.theirAnimator = countUp(layout.theirScoreText, theirScore, resultDelay)
    }
}

/** Versus outcome: pops the win / draw / lose banner in and plays its sound. */
class EndBannerTask(
    private val layout: VersusOutcomeLayout,
    @DrawableRes private val banner: Int,
    private val soundPlayer: SoundPlayer,
    @RawRes private val sound: Int
) : Runnable {
    override fun run() {
        val bannerView = layout.wordArtBanner
        bannerView.setImageResource(banner)
        // The banner starts at scale 0, so once visible it grows from nothing over 300 ms.
        bannerView.scaleX = 0f
        bannerView.scaleY = 0f
        bannerView.visibility = View.VISIBLE
        bannerView.animate().scaleX(1f).scaleY(1f).setDuration(300L)
        // The sound starts together with the scale-up.
        soundPlayer.retryPlay(!soundPlayer.isSoundDisabled, sound)
    }
}
