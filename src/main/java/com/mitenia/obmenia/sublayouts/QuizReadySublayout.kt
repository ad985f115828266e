/*
 * Inflates the screen shown between questions and looks up its views: the score, the question
 * heading, the player's and opponents' pictures, and three buttons. Several properties are second
 * names for the same view. setListener sends the three buttons to a ReadyListener. setOpponents
 * rebuilds the opponent bubbles on each call. animateScoreUpdate shows the starting score at once,
 * then posts a ScoreUpdateRunnable on this view to run later.
 */
package com.mitenia.obmenia.sublayouts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import animations.ScoreUpdateRunnable
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.ProfileMatchupBubbleView
import java.util.Locale
import org.openapitools.client.model.User

class QuizReadySublayout(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet, DEFAULT_STYLE) {

    companion object {
        const val DEFAULT_STYLE = 0
    }

    /**
     * Kotlin runs init blocks and property initializers in the order they are written, so the
     * layout must be inflated here, before the findViewById initializers below; otherwise they
     * would search an empty view.
     */
    init {
        inflate(context, R.layout.sublayout_quiz_ready, this)
    }

    val quizScore: TextView = findViewById<TextView>(R.id.quiz_score)
    val questionNumberHeading: TextView = findViewById<TextView>(R.id.question_number_heading)
    @JvmField
    val yellowArc: View = findViewById<View>(R.id.yellow_arc)
    @JvmField
    val yellowSolidBeneathArc: View = findViewById<View>(R.id.yellow_solid_beneath_arc)

    @JvmField
    val readyForQuestionButton: ImageButton = findViewById<ImageButton>(R.id.ready_for_question_button)
    @JvmField
    val outcomeCrossButton: ImageButton = findViewById<ImageButton>(R.id.outcome_cross_button)
    @JvmField
    val outcomeQuestionButton: ImageButton = findViewById<ImageButton>(R.id.outcome_question_button)
    /**
     * readyReportButton and startNextButton are the same view as readyForQuestionButton, readyHint
     * is the cross button and disputeButton is the question button, so a click listener set
     * through any of these names replaces one set through another.
     */
    @JvmField
    val readyReportButton: ImageButton = readyForQuestionButton
    @JvmField
    val readyHint: ImageButton = outcomeCrossButton
    val startNextButton: ImageButton = readyForQuestionButton
    val disputeButton: ImageButton = outcomeQuestionButton

    /**
     * The gap in pixels between the bottom of the display and the bottom edge of the start button.
     * For example, a 1920 px display with the button's top at window y 1700 and a height of 120
     * gives 1920 - 1700 - 120 = 100.
     */
    val startNextButtonBottom: Int
        get() {
            val buttonLocation = intArrayOf(0, 0)
            readyForQuestionButton.getLocationInWindow(buttonLocation)
            return resources.displayMetrics.heightPixels - buttonLocation[1] - readyForQuestionButton.height
        }

    val tallyUpdateTen: TextView = findViewById<TextView>(R.id.tally_update_ten)
    val tallyUpdateTimeBonus: TextView = findViewById<TextView>(R.id.tally_update_time_bonus)

    val readyProfilePic: ProfileMatchupBubbleView = findViewById<ProfileMatchupBubbleView>(R.id.ready_profile_pic)
    fun setProfilePicture(uuid: String?) = readyProfilePic.setPictureUrl(uuid)

    val pictureInReadyUi: ViewGroup = findViewById<ViewGroup>(R.id.picture_in_ready_ui)

    val opponentVs: TextView = findViewById<TextView>(R.id.ready_opponent_vs)

    val opponentProfilePicContainer: FrameLayout = findViewById<FrameLayout>(R.id.ready_opponent_profile_pic)
    /**
     * Further names for the "vs" label and the opponent picture container.
     */
    val matchupTitle: TextView = opponentVs
    val matchupContainer: FrameLayout = opponentProfilePicContainer

    /** Start next goes to onStartNextClicked, the question (dispute) button to onReadyClicked. */
    fun setListener(listener: ReadyListener) {
        readyForQuestionButton.setOnClickListener { listener.onStartNextClicked() }
        outcomeQuestionButton.setOnClickListener { listener.onReadyClicked() }
        // The cross button goes to onBackPressed.
        outcomeCrossButton.setOnClickListener { listener.onBackPressed() }
    }

    /** One large picture for a single opponent, small ones around the container for several. */
    fun setOpponents(users: List<User>) {
        // Clearing first means repeated calls replace the old bubbles instead of adding to them;
        // an empty list leaves the container empty.
        opponentProfilePicContainer.removeAllViews()
        for ((index, user) in users.withIndex()) {
            val bubble = ProfileMatchupBubbleView(context, users.size > 1, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            bubble.setPictureUrl(user.pictureUrl)
            // Only several opponents are placed by position: with three users, the bubbles get
            // index 0, 1 and 2 of 3.
            if (users.size > 1) {
                bubble.applyGravity(index, users.size)
            }
            opponentProfilePicContainer.addView(bubble)
        }
    }

    fun setQuestionTitle(title: String) {
        questionNumberHeading.text = title
    }

    fun animateScoreUpdate(unannouncedScore: Int, deltaScore: Int, delay: Long, timeBonus: Long, maxTicks: Long) {
        // 80 dp converted to pixels, e.g. density 2.0 gives 160.
        val ticksUp: Int = (resources.displayMetrics.density * 80.0f).toInt()
        setScoreText(unannouncedScore)
        // The post is delayed by timeBonus milliseconds, while the delay argument is passed on to
        // the runnable itself.
        postDelayed(ScoreUpdateRunnable(this, unannouncedScore, delay, ticksUp, deltaScore, maxTicks), timeBonus)
    }

    fun setScoreText(score: Int) {
        // Formatting uses the default locale, so the digits follow the device's locale.
        quizScore.text = java.lang.String.format(Locale.getDefault(), "%d", score)
    }

    fun setQuestionNumber(number: Int, isRetry: Boolean) {
        // The scale is set back to 1 so a heading scaled elsewhere shows at normal size with its
        // new text.
        questionNumberHeading.scaleX = 1.0f
        questionNumberHeading.scaleY = 1.0f
        questionNumberHeading.text = if (isRetry) resources.getString(R.string.retry_question_num, number) else resources.getString(R.string.quiz_num, number)
    }

    interface ReadyListener {
        fun onReadyClicked()
        fun onBackPressed()
        fun onStartNextClicked()
    }
}
