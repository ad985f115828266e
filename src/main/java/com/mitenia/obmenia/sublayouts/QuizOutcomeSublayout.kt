package com.mitenia.obmenia.sublayouts

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import ads.SoundPlayer
import com.mitenia.obmenia.R
import imaging.DrawableTarget
import org.openapitools.client.model.User

class QuizOutcomeSublayout(context: Context, attributeSet: AttributeSet?): ConstraintLayout(context, attributeSet, DEFAULT_STYLE) {

    interface OutcomeCallback {
        fun showUsers(users: List<User>)
        fun loadProfilePicture(url: String, drawableTarget: DrawableTarget<Drawable>)
        fun showChallengeMessage(subject: String, message: String)
        fun showCountdown(millisRemaining: Long)
        fun showOpponentName(firstName: String, lastName: String)

        fun showResult(
            score: Long,
            winningscore: Long,
            offsetInTime: Int,
            completionRate: Int,
            missedQuestionsSound: SoundPlayer
        )
    }
    interface ButtonListener {
        fun onContinueClicked()
        fun onChallengeClicked()
        fun onLeaderboardClicked()
        fun onChallengeListClicked()
        fun onBackPressed()
        fun onShareClicked()
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }

    /**
     * Must be assigned by the owner before any member reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: OutcomeCallback

    /**
     * The layout is inflated here, before the property initializers below run, so every
     * findViewById call finds its view; moving this block after them would leave those views null.
     */
    init {
        inflate(context, R.layout.sublayout_quiz_completed, this)
    }

    /**
     * All of these ids must exist in sublayout_quiz_completed, or construction fails on a null
     * assigned to a non-null type.
     */
    val allButtonsLayout: ViewGroup = findViewById(R.id.all_buttons_layout)
    val subSublayoutContainer: ViewGroup = findViewById(R.id.sub_sublayout_container)
    val actionButtonLayout: ViewGroup = findViewById(R.id.action_button_layout)
    val challengeButton: ImageButton = findViewById(R.id.challenge_button)
    val shareButton: ImageButton = findViewById(R.id.share_button)
    val leaderboardButton: ImageButton = findViewById(R.id.leaderboard_button)
    val challengeListButton: ImageButton = findViewById(R.id.challenge_list_button)
    val continueContainer: ViewGroup = findViewById(R.id.continue_container)
    val continueButton: ImageButton = findViewById(R.id.continue_button)
    val endgameQuestionButton: ImageButton = findViewById(R.id.endgame_question_button)

    val challengeButtonContainer: ViewGroup = findViewById(R.id.challenge_button_container)
    val challengeListButtonContainer: ViewGroup = findViewById(R.id.challenge_list_button_container)
}
