package com.mitenia.obmenia.sublayouts

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageButton
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import ads.SoundPlayer
import com.mitenia.obmenia.R
import app.obmenia.core.ChallengeData
import app.obmenia.core.FriendChallengeData
import app.quiz.outcome.ChallengeOutcomeLayout
import app.quiz.outcome.SoloOutcomeLayout
import app.quiz.outcome.VersusOutcomeLayout
import com.bumptech.glide.request.RequestListener
import org.openapitools.client.model.User

class QuizOutcomeSublayout(context: Context, attributeSet: AttributeSet?): ConstraintLayout(context, attributeSet, DEFAULT_STYLE) {

    interface PlayerDisplay {
        fun showOpponentName(firstName: String, lastName: String?)
    }

    /** The end-of-game steps: the quiz picture (callback told when it has loaded), then the reveal. */
    interface Listener {
        fun onMessage(imageUrl: String, callback: RequestListener<Drawable>)
        fun onReveal(fadeTime: Long)
    }

    interface OutcomeCallback : PlayerDisplay, Listener {
        fun showUsers(users: List<User>)
        fun loadProfilePicture(url: String, drawableTarget: RequestListener<Drawable>)
        fun showChallengeMessage(subject: String, message: String)
        fun showCountdown(millisRemaining: Long)
        override fun onMessage(imageUrl: String, callback: RequestListener<Drawable>) = loadProfilePicture(imageUrl, callback)
        override fun onReveal(fadeTime: Long) = showCountdown(fadeTime)

        fun showResult(
            score: Long,
            winningscore: Long,
            offsetInTime: Int,
            completionRate: Int,
            missedQuestionsSound: SoundPlayer
        )
    }
    interface ButtonListener {
        fun onContinueClicked() = onBackPressed()
        fun onChallengeFriendsClicked()
        fun onLeaderboardClicked()
        fun onChallengeListClicked()
        fun onBackPressed()
        fun onShareClicked()
        /** The REPORT button: opens the report dialog, as the ready sheet's question button does. */
        fun onReadyClicked()
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }

    /**
     * Must be assigned by the owner before any member reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: OutcomeCallback

    /** Both are the outcome view once setup has run, null before. */
    @JvmField
    var playerDisplay: PlayerDisplay? = null
    @JvmField
    var listener: Listener? = null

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
    @JvmField
    val actionButtonLayout: ViewGroup = findViewById(R.id.action_button_layout)
    val challengeButton: ImageButton = findViewById(R.id.challenge_button)
    val shareButton: ImageButton = findViewById(R.id.share_button)
    val leaderboardButton: ImageButton = findViewById(R.id.leaderboard_button)
    val challengeListButton: ImageButton = findViewById(R.id.challenge_list_button)
    val continueContainer: ViewGroup = findViewById(R.id.continue_container)
    val continueButton: ImageButton = findViewById(R.id.continue_button)
    val endgameQuestionButton: ImageButton = findViewById(R.id.endgame_question_button)

    @JvmField
    val actionButtons: ViewGroup = actionButtonLayout
    @JvmField
    val outcomeReportButton: ImageButton = endgameQuestionButton
    val disputeButton: ImageButton = endgameQuestionButton

    val challengeButtonContainer: ViewGroup = findViewById(R.id.challenge_button_container)
    val challengeListButtonContainer: ViewGroup = findViewById(R.id.challenge_list_button_container)

    /**
     * Puts the outcome view for this game in the container: solo without challenge data, the outgoing
     * challenge for friends just challenged, otherwise versus (the opponent's answers are known). The category and quiz titles
     * are shown at once and the buttons are wired to the listener.
     */
    fun setup(buttonListener: ButtonListener, categoryName: String, challengeData: ChallengeData?, quizTitle: String) {
        val view = when (challengeData?.resolved()) {
            null -> SoloOutcomeLayout(context)
            is FriendChallengeData -> ChallengeOutcomeLayout(context)
            else -> VersusOutcomeLayout(context)
        }
        subSublayoutContainer.removeAllViews()
        subSublayoutContainer.addView(view)
        callback = view
        playerDisplay = view
        listener = view
        view.showChallengeMessage(categoryName, quizTitle)

        // A solo game has nobody to see the list of challenges with.
        if (challengeData == null) {
            challengeListButtonContainer.visibility = View.GONE
        }
        challengeButton.setOnClickListener { buttonListener.onChallengeFriendsClicked() }
        shareButton.setOnClickListener { buttonListener.onShareClicked() }
        leaderboardButton.setOnClickListener { buttonListener.onLeaderboardClicked() }
        challengeListButton.setOnClickListener { buttonListener.onChallengeListClicked() }
        continueButton.setOnClickListener { buttonListener.onContinueClicked() }
        endgameQuestionButton.setOnClickListener { buttonListener.onReadyClicked() }
    }

    /** Counts the scores in: the ribbons pop in over a second, then the scores count for a second. */
    fun showOutcome(score: Int, opponentScore: Int, soundPlayer: SoundPlayer) {
        callback.showResult(1000L, 1000L, score, opponentScore, soundPlayer)
    }
}
