/*
 * Runs one quiz play-through as a state machine held in gameState. Entry points such as the ready
 * button, answer taps, item use, the back key and the delayed runnables posted on eventHandler
 * move it forward through transition(), which refuses a move from an unexpected state. onCreate
 * decodes the quiz and optional challenge from the launch intent, binds the views, starts ad
 * loading and sounds, then observes the view model's state. A question runs from
 * onStartNextClicked through selectAnswer and revealAnswer, which logs an AnswerRecord via the
 * view model, then on to showFunFact or showQuestionAnimated, and finally to showResultsScreen,
 * which submits the answers. Scores are recomputed from the view model's stored quiz log, and
 * leaving returns an outcomeBundle extra that parseOutcomeBundle reads back.
 */
package com.mitenia.obmenia

import app.ui.actions.RetryPromptAction
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import animation.AnswerColorUpdateListener
import app.ui.ChallengeFriendsFragment
import com.bumptech.glide.manager.SupportRequestManagerFragment
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.mitenia.obmenia.fragments.ChallengeListFragment
import com.mitenia.obmenia.fragments.LeaderboardFragment
import com.mitenia.obmenia.sublayouts.QuizOutcomeSublayout
import com.mitenia.obmenia.sublayouts.QuizReadySublayout
import com.mitenia.obmenia.traits.LocalStorage
import com.mitenia.obmenia.widgets.AnswerButton
import com.mitenia.obmenia.widgets.GameplayItemView
import com.mitenia.obmenia.widgets.ProfileImageThumbView
import app.powerup.PowerUp
import app.powerup.QuizStatus
import app.util.AdHelper
import app.util.QuizHelper
import app.util.ViewAnimations
import gameplay.AnimationUpdateListener
import gameplay.AnswerRevealRunnable
import gameplay.BannerHideRunnable
import gameplay.BannerRiseUpdateListener
import app.ui.actions.CountdownRunnable
import app.ui.actions.GameClickListener
import app.ui.actions.GameStepRunnable
import app.ui.actions.GameDelayedAction
import gameplay.TimerColorUpdateListener
import app.obmenia.core.AppConfig
import helpers.BackgroundImageLoader
import helpers.BlurHelper
import app.obmenia.core.ChallengeData
import helpers.PulseInterpolator
import com.mitenia.obmenia.database.AnswerRecord
import com.mitenia.obmenia.database.AnswerDetails
import ads.AdsStateHost
import ads.BannerHost
import ads.loadImageWithOptions
import mixins.ConnectivityHost
import mixins.ErrorDisplay
import mixins.ShareAction
import ads.ShareHelper
import ads.SoundPlayer
import ads.ViewModelHost
import app.observers.LiveDataObserver
import org.openapitools.client.JSON
import org.openapitools.client.model.EventRequest
import org.openapitools.client.model.Item
import org.openapitools.client.model.ItemUsage
import org.openapitools.client.model.Quiz
import org.openapitools.client.model.QuizQuestion
import org.openapitools.client.model.User
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import network.ConnectivityReceiver
import app.tasks.RunnableTask
import app.viewmodels.QuizGameViewModel
import app.viewmodels.ShopViewModel
import app.viewmodels.MarkRetriedQuestionCoroutine
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.EnumSet
import java.util.Locale
import java.util.UUID
import kotlin.random.Random

class GameActivity
    : AppCompatActivity(),
    SoundPlayer,
    BannerHost,
    AdsStateHost,
    ErrorDisplay,
    ConnectivityHost,
    ViewModelHost,
    QuizReadySublayout.ReadyListener,
    QuizOutcomeSublayout.ButtonListener,
    ShareAction.Listener
{
    // Hosts the overlay screens added by showOverlayFragment; onCreate sets its top margin to the
    // inset passed in the intent.
    lateinit var fragmentContainer: FragmentContainerView
    lateinit var rootView: View
    lateinit var backgroundImage: ImageView
    lateinit var backgroundQuestionImage: ImageView
    lateinit var blurredBackground: ImageView
    lateinit var headerUi: ViewGroup
    lateinit var headerRhsSublayout: LinearLayout
    lateinit var readyUi: QuizReadySublayout
    lateinit var outcomeUi: QuizOutcomeSublayout
    lateinit var answersUi: ViewGroup
    lateinit var retryPromptUi: ViewGroup
    lateinit var disputeQuestionUi: ViewGroup
    lateinit var opponentStatusContainer: ViewGroup

    lateinit var loadingImageIndicator: ProgressBar
    lateinit var scoreHeaderProfilePic: ProfileImageThumbView
    // The same header picture under the name the state observer uses.
    lateinit var profilePicInHeader: ProfileImageThumbView
    // Up to four opponent avatars. With several opponents, onCreate fills one slot per user and
    // hides the rest; with a single opponent, slot 0 shows that user. A slot stays null if the
    // inflated header variant has no view with that id, because findViewById returns null for a
    // missing id.
    val profilePics: Array<ProfileImageThumbView?> = arrayOfNulls(4)
    lateinit var usernameInHeader: TextView
    // These header views are looked up after onCreate inflates the solo, one-opponent or
    // many-opponent header variant, so they are null when the chosen variant lacks them; every use
    // goes through a safe call.
    var opponentUsernameInHeader: TextView? = null
    var quizTitleInHeader: TextView? = null
    var topScoreInHeader: TextView? = null
    lateinit var scoreInHeader: TextView
    lateinit var timer: ProgressBar
    lateinit var timerText: TextView
    lateinit var timerGreyDisc: View
    lateinit var timerContainer: ViewGroup
    lateinit var timerCorona: ImageView
    lateinit var timerAnimatedTally: TextView

    lateinit var questionNumberInHeading: TextView
    lateinit var countdownLabel: ImageView

    lateinit var submitQuestionDisputeButton: ImageButton
    lateinit var cancelDisputeDialogButton: ImageButton

    // Quiz progress bar (scale = number of quiz questions)
    lateinit var quizProgressBar: ProgressBar

    lateinit var ingameQuestionText: TextView

    // The four answer buttons map to answer indexes 0 to 3 through getAnswerButton, matching the
    // order of question.answers.
    lateinit var answerButton1: AnswerButton
    lateinit var answerButton2: AnswerButton
    lateinit var answerButton3: AnswerButton
    lateinit var answerButton4: AnswerButton
    lateinit var correctAnswerOverlay: View
    lateinit var incorrectAnswerOverlay: View
    // Small round badge that getCorrectButtonIndex tints green or red, fills with the opponent's
    // picture and places on the corner of the opponent's chosen button.
    lateinit var badgeOpponentAvatar: View
    lateinit var badgeOpponentAvatarImage: ImageView

    lateinit var answerLayoutMainContents: ViewGroup
    lateinit var answerButtonRow1: ViewGroup
    lateinit var answerButtonRow2: ViewGroup
    lateinit var greyOverlay: View
    lateinit var funFactOverlay: View
    lateinit var funFactPopup: ViewGroup
    lateinit var funFactText: TextView
    lateinit var funFactReadyButton: ImageButton
    lateinit var retryPromptCloseButton: ImageButton
    lateinit var retryPromptWatchAdButton: ImageButton
    lateinit var retryPromptContinueButton: ImageButton
    lateinit var sendingLayout: TextView
    lateinit var sendFailedLayout: ViewGroup
    lateinit var resendButton: ImageButton

    lateinit var bannerAdContainer: FrameLayout
    lateinit var errorMessage: TextView

    // Game Items
    lateinit var itemRow: LinearLayout
    lateinit var itemWidgetDoubleTime: GameplayItemView
    lateinit var itemWidgetRemoveTwo: GameplayItemView
    lateinit var itemWidgetDoubleChance: GameplayItemView

    lateinit var wordArtBanner: ImageView

    // Created on first use. onCreate registers it before setContentView and adds the view model as
    // a listener; onDestroy unregisters it.
    override val connectivityReceiver: ConnectivityReceiver by lazy { ConnectivityReceiver(this) }
    /** The overlaid screens (challenge friends, leaderboard) register their view models here. */
    override fun getReceiver(): ConnectivityReceiver = connectivityReceiver

    // Holds the quiz log, the answer counters, local storage and the sound setting that most
    // methods here query; it is assigned in onCreate before any of them can run.
    lateinit var viewModel: QuizGameViewModel
    lateinit var shopViewModel: ShopViewModel
    // Loads each question's image into backgroundQuestionImage; awaitQuestionImage waits on it
    // before the next game step.
    lateinit var imageLoader: BackgroundImageLoader
    // Null until an interstitial finishes loading. setPendingState shows it only when it is
    // non-null.
    @JvmField var interstitialAd: InterstitialAd? = null
    // Set when a rewarded ad loads. A non-null value is one of the conditions for revealAnswer to
    // offer a retry.
    @JvmField var rewardedAd: RewardedAd? = null
    @JvmField var rewardEarned = false
    // quizScore and quizProgress are only updated in showTimerPaused; onBackPressed uses them to
    // build the result, together with the view model's current index.
    var quizScore = 0
    var quizProgress = 0

    // State Machine
    @JvmField var gameState = GameState.INIT

    // Assigned in onCreate only after the JSON decodes and holds a quiz with at least one
    // question; reading it earlier throws.
    lateinit var quiz: Quiz
    // Null for a solo game. Set from the challenge extra, and also left null when that extra fails
    // to decode.
    @JvmField var challengeData: ChallengeData? = null
    var challengeStarted = false
    var challengeFinished = false
    lateinit var eventHandler: Handler
    // The item used on the current question together with its usage record. While it is non-null,
    // handleItemDecrement refuses another item, questionDuration returns the item's longer time,
    // and revealAnswer attaches the record to the logged answer.
    @JvmField var itemUsage: Pair<PowerUp, ItemUsage>? = null
    // First pick made under a double chance. While it is null, the next tap in selectAnswer is
    // treated as that first pick.
    @JvmField var itemDoubleChanceUuid: UUID? = null
    // Button index of the double-chance first pick, or -1. When it is set, revealAnswer marks both
    // picked buttons as wrong.
    @JvmField var answerIndex = -1
    var categoryName = ""
    lateinit var categoryImage: String
    // Only the first question after launch gets the 3-2-1 countdown; later questions start after a
    // short delay.
    var countdownFirst = true
    // Seconds left on the current question. selectAnswer derives it from the timestamps, and items
    // add 15 or 5 seconds to it.
    @JvmField var timeRemaining = 0
    // Timestamps of the current question's timer with nanoseconds dropped; both must be set for
    // revealAnswer to log an answer.
    @JvmField var timerStartedAt: OffsetDateTime? = null
    @JvmField var timerStoppedAt: OffsetDateTime? = null
    var lastAnswerCorrect = false
    // Shown by the outcome view in place of the quiz's picture when set.
    @JvmField var outcomeMessage: String? = null
    // Cancelled and cleared when an answer is picked or revealed and when a new question begins,
    // so an old countdown cannot fire into the next question.
    @JvmField var countdownTimer: CountDownTimer? = null
    // Lets setupItems position the item row under the header only once.
    var itemRowPositioned = false

    override var lastPlayTime: Long = 0L
    override var soundPool: SoundPool? = null
    override var soundInfoMap: HashMap<Int, SoundPlayer.SoundInfo>? = null
    // Set between onPause and onResume; isSoundDisabled reports it, so sounds stay silent while
    // the screen is paused.
    var isPaused: Boolean = false
        private set
    override val soundIds: IntArray get() = soundResources
    override val isSoundDisabled: Boolean get() = isPaused
    // Every sound this screen can play, exposed as soundIds for loading; playSound calls pass one
    // of these resources.
    val soundResources: IntArray = intArrayOf(
        R.raw.countdown,
        R.raw.close_back_buttons,
        R.raw.correct_answer,
        R.raw.fun_fact,
        R.raw.wrong_answer,
        R.raw.new_question,
        R.raw.ready_button,
        R.raw.use_item_double_timer,
        R.raw.use_item_remove_two,
        R.raw.use_item_double_chance,
        R.raw.countdown_each_second,
        R.raw.silence_1_2,
        R.raw.extra_points,
        R.raw.completed_quiz_celebrate,
        R.raw.leaderboard,
        R.raw.end_game_points_ticks,
        R.raw.end_game_solo,
        R.raw.pvp_end_won,
        R.raw.pvp_end_draw,
        R.raw.pvp_end_lost,
    )

    // Flow seen in this class: INIT or AWAITING_INVENTORY_UPDATE to INITIALISING_GAMEPLAY
    // (startGameplay), then PRE_QUESTION (onStartNextClicked), ANSWERED (selectAnswer), then
    // ANSWER_REVEALED or ANSWER_MARKED_INCORRECT (revealAnswer), optionally FUN_FACT_SHOWN, then
    // PRE_LEVEL_INCREMENT (showQuestionAnimated) and back to PRE_QUESTION. SUBMITTING and
    // SUBMITTING_PARTIAL start answer submission. The remaining values are set by code outside
    // this class.
    enum class GameState {
        INIT,
        INITIALISING_GAMEPLAY,
        PRE_QUESTION,
        PLAYING,
        ANSWERED,
        ANSWER_MARKED_INCORRECT,
        ANSWER_REVEALED,
        PRE_LEVEL_INCREMENT,
        POST_LEVEL_INCREMENT,
        FUN_FACT_SHOWN,
        RETRY_PROMPT_SHOWN,
        SUBMITTING,
        SHOW_FINISH,
        SUBMITTING_PARTIAL,
        AWAITING_INVENTORY_UPDATE,
    }

    companion object {
        const val DEFAULT_INDEX = 0
        val TAG: String = GameActivity::class.java.name

        /**
         * Intent extra keys. createIntent writes them and onCreate reads them back; the quiz and
         * the challenge are JSON strings.
         */
        const val ARG_QUIZ = "ARG_QUIZ"
        const val ARG_CATEGORY_NAME = "ARG_CATEGORY_NAME"
        const val ARG_CATEGORY_IMAGE = "ARG_CATEGORY_IMAGE"
        const val ARG_INSET_TOP = "ARG_INSET_TOP"
        const val ARG_CHALLENGE = "ARG_CHALLENGE"

        // Markers the state observer and the background task read; their value is not used.
        const val defaultValue = 0
        const val UNUSED_VALUE = 0

        /**
         * Reads the bundle that onBackPressed stores under "outcomeBundle". It returns null when
         * there is no bundle. The score is null unless the quiz was finished, because only then is
         * "quizScore" put. A bundle without "quizStatus" makes the cast to QuizStatus throw.
         */
        @JvmStatic
        fun parseOutcomeBundle(intent: Intent): Pair<QuizStatus, Int?>? {
            val bundle = intent.getBundleExtra("outcomeBundle") ?: return null
            val status = bundle.getSerializable("quizStatus") as QuizStatus
            val score = if (bundle.containsKey("quizScore")) {
                bundle.getInt("quizScore")
            } else {
                null
            }
            return Pair(status, score)
        }

        /**
         * The challenge extra is added only when challengeJson is non-null; without it onCreate
         * sets challengeData to null and builds the solo header.
         */
        @JvmStatic
        fun createIntent(
            context: Context,
            quizJson: String,
            categoryName: String,
            categoryImage: String,
            insetTop: Int,
            challengeJson: String?,
        ): Intent = Intent(context, GameActivity::class.java).apply {
            putExtra(ARG_QUIZ, quizJson)
            putExtra(ARG_CATEGORY_NAME, categoryName)
            putExtra(ARG_CATEGORY_IMAGE, categoryImage)
            putExtra(ARG_INSET_TOP, insetTop)
            challengeJson?.let { putExtra(ARG_CHALLENGE, it) }
        }

        // The result as the pre-game, quiz-list and challenge screens read it.
        @JvmStatic
        fun parseResult(intent: Intent) = parseOutcomeBundle(intent)

        @JvmStatic
        fun resultFromIntent(intent: Intent) = parseOutcomeBundle(intent)

        /**
         * Plays the celebration sound and shows the outcome, with the opponent score taken as 0
         * when there is no challenge, then posts the next game step 600 ms later.
         */
        fun showCompletion(activity: GameActivity) {
            activity.playSound(activity.viewModel.isSoundEnabled(), R.raw.completed_quiz_celebrate)
            val opponentScore = activity.challengeData?.challengerScore(activity.quiz) ?: 0
            activity.outcomeUi.showOutcome(activity.quizScore, opponentScore, activity)
            activity.eventHandler.postDelayed(GameStepRunnable(activity, 10), 600L)
        }
    }

    // Starts loading an interstitial. On success it attaches the full-screen callback and stores
    // the ad for setPendingState; on failure it only tells the view model. onCreate calls it only
    // when the user is not ad-free.
    fun showAdInterstitial() {
        val onComplete = { ad: InterstitialAd ->
            ad.fullScreenContentCallback = InterstitialContentCallback(this)
            interstitialAd = ad
        }
        val onLoadFailed = { _: LoadAdError ->
            viewModel.onAdLoadFailed()
        }
        AdHelper.loadInterstitialAd(this, onComplete, onLoadFailed)
    }

    // Loads a rewarded ad with the rewarded unit id; the stored ad makes the retry offer possible,
    // and a load failure is reported to the view model.
    fun showRewardAd() {
        AdHelper.loadRewardedAd(
            this, getString(R.string.rewarded_ad_unit_id),
            { ad: RewardedAd -> rewardedAd = ad },
            { _: LoadAdError -> viewModel.onAdLoadFailed() },
        )
    }

    // Shows the opponent's avatar on the button they chose for the question
    // at questionIndex and returns that button's index, or -1.
    fun getCorrectButtonIndex(questionIndex: Int): Int {
        // Returns -1 when there is no challenge submission or no opponent; the first user in the
        // challenge counts as the opponent.
        val challengeLogs = challengeData?.quizSubmission ?: return -1
        val opponent: User = challengeData?.users
            ?.takeIf { it.isNotEmpty() }
            ?.get(0) ?: return -1

        val question = quiz.questions[questionIndex]
        // The opponent's answers are matched by answer UUID rather than by position, so the log's
        // order does not need to follow the quiz's order.
        val opponentAnswer = challengeLogs.answers.firstOrNull { request ->
            question.answers.any { it.uuid == request.answer }
        } ?: return -1

        // If no answer in the question has that UUID the index is -1, getAnswerButton returns null
        // and the method returns -1 without showing the badge.
        val indexOfAnswer = question.answers.indexOfFirst { it.uuid == opponentAnswer.answer }

        val button = getAnswerButton(indexOfAnswer) ?: return -1
        val goodAnswer = opponentAnswer.answer == question.correctAnswer
        val highlightShape = GradientDrawable()
        highlightShape.shape = GradientDrawable.OVAL
        // Green when the opponent's pick is this question's correct answer, red otherwise.
        highlightShape.setColor(if (goodAnswer) {
            ResourcesCompat.getColor(resources, R.color.quizCorrectnessGreen, null)
        } else {
            ResourcesCompat.getColor(resources, R.color.quizIncorrectnessRed, null)
        })
        badgeOpponentAvatar.background = highlightShape
        val targetSize = badgeOpponentAvatarImage.width
        badgeOpponentAvatarImage.loadImageWithOptions(
            opponent.pictureUrl ?: "",
            targetSize,
            targetSize,
            RequestOptions.circleCropTransform(),
        )

        // Buttons 1 and 2 sit in the first row; buttons 3 and 4 are taken to be in the second.
        val buttonRow: ViewGroup = if (button == answerButton1 || button == answerButton2) {
            answerButtonRow1
        } else {
            answerButtonRow2
        }
        val mainContents = answerLayoutMainContents
        val layoutParams = badgeOpponentAvatar.layoutParams as ConstraintLayout.LayoutParams
        // Adds up the offsets of the button, its row and the main contents, so the badge's right
        // edge lines up with the button's right edge and the badge is centred on the button's top
        // edge. Example: button left 20, row left 0, contents left 16, button width 300, badge
        // width 48 give a left margin of 288.
        layoutParams.leftMargin = button.left + buttonRow.left + mainContents.left +
                button.width - badgeOpponentAvatar.width
        layoutParams.topMargin = button.top + buttonRow.top + mainContents.top - badgeOpponentAvatar.height / 2
        badgeOpponentAvatar.requestLayout()
        badgeOpponentAvatar.visibility = View.VISIBLE
        return indexOfAnswer
    }

    // Called with true to show the ready screen without the level increment. Otherwise it ends the
    // quiz once every question is answered, or may first show an interstitial before the next
    // question.
    fun setPendingState(pending: Boolean) {
        if (pending) {
            showQuestionAnimated(true)
            return
        }

        if (viewModel.currentQuestionIndex(quiz, challengeData) >= quiz.questions.size) {
            showResultsScreen()
            return
        }

        var showAd = false
        // Ads are considered only after more than two answers. The threshold is the configured
        // frequency, or 8 when that is missing or not positive; for example, a counter of 9 with
        // no flag reaches 8 and an ad is due.
        if (viewModel.answeredCount(quiz, challengeData) > 2) {
            val shownSinceLast = viewModel.storage.getInt(
                LocalStorage.Key.ACCUMULATED_QUESTIONS_BETWEEN_ADS,
            ) ?: 0
            val freq = AppConfig.featureFlags?.android?.interstitialAdFrequency ?: 0
            showAd = shownSinceLast >= (if (freq <= 0) 8 else freq)
        }
        // Without a loaded ad the game goes on to the next question at once.
        val ad = interstitialAd
        if (ad == null) {
            showAd = false
        } else if (showAd) {
            ad.show(this)
            val shownSinceLast = viewModel.storage.getInt(
                LocalStorage.Key.ACCUMULATED_QUESTIONS_BETWEEN_ADS,
            ) ?: 0
            val freq = AppConfig.featureFlags?.android?.interstitialAdFrequency ?: 0
            val freqValue = if (freq > 0) freq else 8
            // The counter is reduced by the threshold rather than cleared, so questions beyond it
            // carry over: a count of 10 with threshold 8 leaves 2. When the ad is shown, this
            // method does not call showQuestionAnimated itself.
            if (shownSinceLast >= freqValue) {
                viewModel.storage.resetQuestionsSinceAd(shownSinceLast - freqValue)
            }
        }
        if (!showAd) {
            showQuestionAnimated(false)
        }
    }

    // A retry was earned: the saved progress notes it, so no second retry is offered in this quiz.
    fun markQuestionRetried() {
        // The coroutine runs on the IO dispatcher in the view model's scope rather than the
        // activity's.
        val task = MarkRetriedQuestionCoroutine(viewModel, quiz.quiz.uuid, challengeData)
        viewModel.viewModelScope.launch(Dispatchers.IO) { task.run() }
    }

    // The question just answered is at answeredCount minus one, because revealAnswer has already
    // logged it. After revealing it, the next game step is posted 1.3 s later, and another
    // rewarded ad is loaded when requested.
    fun revealPreviousAnswer(reloadRewardedAd: Boolean) {
        revealCorrectAnswer(viewModel.answeredCount(quiz, challengeData) - 1)
        eventHandler.postDelayed(GameStepRunnable(this, 1), 1300L)
        if (reloadRewardedAd) {
            showRewardAd()
        }
    }

    // Adds a banner of the given size to the banner container; a failed load is reported to the
    // view model.
    override fun setAdSize(adSize: AdSize) {
        AdHelper.addBanner(bannerAdContainer, this, adSize) {
            viewModel.onAdLoadFailed()
        }
    }

    // The list ignores the fragment Glide adds for its request manager, so a new overlay is added
    // only when no other overlay is open. It goes on the back stack, so onBackPressed pops it.
    fun showOverlayFragment(fragment: Fragment) {
        val overlays = supportFragmentManager.fragments.filter { it !is SupportRequestManagerFragment }
        if (overlays.isEmpty()) {
            playSound(viewModel.isSoundEnabled(), R.raw.leaderboard)
            supportFragmentManager.beginTransaction()
                .add(R.id.overlain_fragment_container, fragment)
                .addToBackStack(null)
                .commit()
        }
    }

    // Marks the picked buttons, logs the answer and schedules the next step. It accepts PLAYING as
    // well as ANSWERED, so a timeout can reveal directly without a pick, in which case
    // selectedIndex is -1 and selectedUuid is null.
    fun revealAnswer(selectedIndex: Int, selectedUuid: UUID?, timedOut: Boolean) {
        // Under a double chance both picks count: the answer is correct when either the first pick
        // or the second is the correct UUID.
        val chosenAnswers: List<UUID?> = itemDoubleChanceUuid?.let { listOf(it, selectedUuid) }
            ?: listOf(selectedUuid)
        val chosenIndices = if (answerIndex != -1) intArrayOf(answerIndex, selectedIndex) else intArrayOf(selectedIndex)
        val questionIndex = viewModel.currentQuestionIndex(quiz, challengeData)
        val question = quiz.questions[questionIndex]
        val correctIndex = question.answers.indexOfFirst { it.uuid == question.correctAnswer }
        // A question whose correct UUID matches none of its answers is left untouched, with no
        // state change and nothing logged.
        if (correctIndex < 0) {
            return
        }
        var answerToSubmit: UUID = question.correctAnswer ?: return
        lastAnswerCorrect = chosenAnswers.contains(answerToSubmit)
        val allowableState = EnumSet.of(GameState.ANSWERED, GameState.PLAYING)
        // A retry is offered only for a wrong pick (not a timeout) while a rewarded ad is loaded,
        // no retry has been used in this quiz, and the feature flag is exactly true; a null flag
        // means no retry.
        val showRetry = rewardedAd != null && !lastAnswerCorrect && !timedOut &&
                !viewModel.hasUsedRetry(quiz.quiz.uuid, challengeData) &&
                AppConfig.featureFlags?.android?.showRetryAds == true
        val nextState = if (showRetry) GameState.ANSWER_MARKED_INCORRECT else GameState.ANSWER_REVEALED
        // The transition happens before any view change, so a second call for the same question
        // fails here and does nothing.
        if (!transition(allowableState, nextState, true)) {
            return
        }
        // Keeps the stop time selectAnswer recorded; only a timeout path, which has no stop time
        // yet, stamps it now.
        timerStoppedAt = timerStoppedAt ?: OffsetDateTime.now().withNano(0)
        countdownTimer?.cancel()
        countdownTimer = null
        if (lastAnswerCorrect) {
            showBanner(R.drawable.correct_banner, R.drawable.well_done_title)
            playSound(viewModel.isSoundEnabled(), R.raw.correct_answer)
            animateTimerColor(R.color.quizCorrectnessGreen)
            // Full time left means the answer came before a whole second was counted, which earns
            // the max-score tally.
            if (timeRemaining == questionDuration()) {
                setTimerTally(R.color.quizCorrectnessGreen, getString(R.string.quiz_label_max_score))
                showTallyAnimation()
                eventHandler.postDelayed(GameStepRunnable(this, 15), 1000L)
            }
            // This also shows the opponent's badge. The opponent is correct only when a button
            // index was found and that answer is the correct one.
            val opponentIndex = getCorrectButtonIndex(questionIndex)
            val opponentCorrect = opponentIndex != -1 &&
                    question.answers[opponentIndex].uuid == question.correctAnswer
            getAnswerButton(correctIndex)?.let { button ->
                val previousColor = button.currentColor
                button.selected = true
                button.currentColor = button.correctColor
                val animator = ValueAnimator.ofFloat(0F, 1F)
                animator.duration = 200L
                animator.addUpdateListener(AnswerColorUpdateListener(previousColor, button, 2))
                animator.start()
            }
            // When the opponent picked another answer, that button is shown as wrong; with index
            // -1 getAnswerButton returns null and nothing happens.
            if (!opponentCorrect) {
                getAnswerButton(opponentIndex)?.revealIncorrect(200L)
            }
        } else {
            // Index -1 means no button was picked, so the times-up banner is shown instead of one
            // of the two wrong-answer banners.
            if (selectedIndex == -1) {
                showBanner(R.drawable.times_up_banner)
            } else {
                showBanner(R.drawable.incorrect_banner, R.drawable.bad_luck_title)
            }
            playSound(viewModel.isSoundEnabled(), R.raw.wrong_answer)
            animateTimerColor(R.color.quizIncorrectnessRed)
            for (index in chosenIndices) {
                getAnswerButton(index)?.let { button ->
                    val previousColor = button.currentColor
                    button.selected = true
                    button.currentColor = button.incorrectColor
                    val animator = ValueAnimator.ofFloat(0F, 1F)
                    animator.duration = 200L
                    animator.addUpdateListener(AnswerColorUpdateListener(previousColor, button, 3))
                    animator.start()
                }
            }
            // When a retry will be offered, the correct answer stays hidden so the player can try
            // again; revealPreviousAnswer shows it later.
            if (!showRetry) {
                revealCorrectAnswer(questionIndex)
            }
        }
        if (lastAnswerCorrect) {
            ViewAnimations.fadeIn(correctAnswerOverlay, 400L, null)
        } else {
            ViewAnimations.fadeIn(incorrectAnswerOverlay, 400L, null)
        }
        // With a double chance the first element is the first pick. If it is null, pickWrongAnswer
        // supplies a wrong answer, so a wrong result is never logged under the correct UUID.
        if (!lastAnswerCorrect) {
            // A timed-out answer is logged as one of the wrong answers
            answerToSubmit = chosenAnswers[0] ?: pickWrongAnswer(question)
        }
        // The item record is attached to this answer; with no item used it logs false and two
        // nulls.
        val itemLog = itemUsage?.let { (_, usage) ->
            AnswerDetails(
                true,
                usage.name.value,
                usage.timeUsed.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
            )
        } ?: AnswerDetails(false, null, null)
        // Without both timer stamps, the answer is not logged, the ad counter does not move and no
        // next step is posted, although the banner and colours have already changed.
        val started = timerStartedAt ?: return
        val stopped = timerStoppedAt ?: return
        val answerLog = AnswerRecord(
            0L,
            0L,
            answerToSubmit.toString(),
            timeRemaining,
            started.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
            stopped.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
            itemLog,
        )
        viewModel.logAnswer(quiz, challengeData, answerLog)
        // Each revealed answer adds one to the count of questions since the last interstitial,
        // which setPendingState compares with the frequency.
        val questionsSinceAd = (viewModel.storage.getInt(
            LocalStorage.Key.ACCUMULATED_QUESTIONS_BETWEEN_ADS,
        ) ?: 0) + 1
        viewModel.storage.setQuestionsSinceAd(questionsSinceAd)
        // A correct answer moves on after 630 ms, a wrong one after 1300 ms, leaving longer to see
        // the correct answer revealed.
        eventHandler.postDelayed(GameStepRunnable(this, 16), if (lastAnswerCorrect) 630L else 1300L)
    }

    // Both overrides pass the user's sound setting from the view model, so callers do not check it
    // themselves.
    override fun playSound(soundId: Int, loop: Int) {
        retryPlay(viewModel.isSoundEnabled(), soundId, loop)
    }

    override fun playSoundEffect(resId: Int, loop: Int) {
        playSound(viewModel.isSoundEnabled(), resId, loop)
    }

    // The score is taken only when it is positive or no score is stored yet, so an earlier nonzero
    // score is not overwritten by 0: stored 40 with a new score of 0 stays 40. The answers are
    // then submitted, as partial when called from onPause or a resumed partial log.
    fun showTimerPaused(partial: Boolean) {
        val score = getRoundScore()
        if (score > 0 || quizScore == 0) {
            quizScore = score
            quizProgress = viewModel.currentQuestionIndex(quiz, challengeData)
        }
        viewModel.submitQuizAnswers(quiz, challengeData, partial)
    }

    // color is a colour resource id, resolved against the current theme-less resources.
    fun setTimerTally(color: Int, text: String) {
        timerAnimatedTally.setTextColor(ResourcesCompat.getColor(resources, color, null))
        timerAnimatedTally.text = text
    }

    // Shows the fun fact for the question just answered. It returns false, leaving the state
    // alone, when nothing has been answered, the fact is null or empty, or the state does not
    // allow it, so the caller can decide what follows.
    fun showFunFact(): Boolean {
        val questionIndex = viewModel.answeredCount(quiz, challengeData) - 1
        if (questionIndex < 0) {
            return false
        }
        val funFact: CharSequence = quiz.questions[questionIndex].funFact ?: return false
        if (funFact.isEmpty()) {
            return false
        }
        val allowableStartingStates = EnumSet.of(
            GameState.ANSWER_REVEALED,
            GameState.ANSWER_MARKED_INCORRECT,
            GameState.RETRY_PROMPT_SHOWN,
        )
        if (!transition(allowableStartingStates, GameState.FUN_FACT_SHOWN, true)) {
            return false
        }
        playSound(viewModel.isSoundEnabled(), R.raw.fun_fact)
        ViewAnimations.fadeIn(funFactOverlay, 500L, null)
        funFactText.text = funFact
        funFactPopup.requestLayout()
        // The next step is posted to the popup so it runs after the popup has been laid out with
        // the new text.
        funFactPopup.post(GameStepRunnable(this, 7))
        return true
    }

    // The spinner appears only while an image is still loading; the next step runs after the load,
    // whether it was already done or not.
    fun awaitQuestionImage() {
        if (imageLoader.isLoading) {
            loadingImageIndicator.visibility = View.VISIBLE
        }
        imageLoader.runAfterLoad(GameStepRunnable(this, 13))
    }

    fun showErrorMessage(message: String) {
        errorMessage.text = message
        ViewAnimations.showBriefly(errorMessage)
    }

    override fun onChallengeListClicked() {
        showOverlayFragment(ChallengeListFragment(true))
    }

    // Does not just test the state: it performs the same transition as transition().
    fun isInStates(allowed: EnumSet<GameState>, to: GameState, propagate: Boolean) = transition(allowed, to, propagate)

    fun finishQuiz() = showCompletion(this)

    // Returns false while the activity is finishing, so no step runs during teardown. propagate
    // only decides whether a refused transition is logged.
    fun transition(allowed: EnumSet<GameState>, to: GameState, propagate: Boolean): Boolean {
        if (isFinishing) return false
        return if (gameState in allowed) {
            gameState = to
            true
        } else {
            if (propagate) {
                Log.e(TAG, "Could not transition from $gameState to $to")
            }
            false
        }
    }

    fun isAdFree(): Boolean {
        return viewModel.isAdFree()
    }

    override fun isAdsRemoved(): Boolean = isAdFree()

    override fun setAdsRemovedState(removed: Boolean): Boolean = viewModel.storage.setAdsRemoved(removed)

    fun animateTimerColor(colorRes: Int) {
        val currentColor = timerText.currentTextColor
        // A colour int of -1 is opaque white, the timer's colour before any result; only then does
        // the pulse run, so a second colour change does not pulse again.
        val wasWhite = currentColor == -1
        val targetColor = ResourcesCompat.getColor(resources, colorRes, null)
        val animator = ValueAnimator.ofFloat(0F, 1F)
        animator.duration = 200L
        animator.addUpdateListener(TimerColorUpdateListener(currentColor, targetColor, this))
        animator.start()
        if (wasWhite) {
            val pulse = ValueAnimator.ofFloat(0F, 1F)
            pulse.duration = 400L
            pulse.interpolator = PulseInterpolator()
            pulse.addUpdateListener(AnimationUpdateListener(this))
            pulse.start()
        }
    }

    // Accepts the states that can precede the end, including SUBMITTING itself, so the resend
    // button can call it again.
    fun showResultsScreen() {
        val allowableStartingStates = EnumSet.of(
            GameState.INITIALISING_GAMEPLAY,
            GameState.ANSWER_REVEALED,
            GameState.ANSWER_MARKED_INCORRECT,
            GameState.SUBMITTING,
            GameState.FUN_FACT_SHOWN,
            GameState.RETRY_PROMPT_SHOWN,
            GameState.SHOW_FINISH,
        )
        // The header slides up by its own height and the sending message fades in before the
        // answers are submitted as a complete quiz.
        if (!transition(allowableStartingStates, GameState.SUBMITTING, true)) {
            return
        }
        answersUi.visibility = View.INVISIBLE
        correctAnswerOverlay.visibility = View.GONE
        incorrectAnswerOverlay.visibility = View.GONE
        itemRow.visibility = View.GONE
        headerUi.animate()
            .translationY(-headerUi.height.toFloat())
            .setDuration(500L)
        ViewAnimations.fadeIn(sendingLayout, 200L, null)
        sendFailedLayout.visibility = View.GONE
        showTimerPaused(false)
    }

    override fun onLeaderboardClicked() {
        showOverlayFragment(LeaderboardFragment())
    }

    // Opens the dispute question dialog
    override fun onReadyClicked() {
        // The ready and outcome buttons are disabled while the dialog is open; onStartNextClicked
        // enables them again.
        readyUi.disputeButton.isEnabled = false
        readyUi.startNextButton.isEnabled = false
        outcomeUi.disputeButton.isEnabled = false
        viewModel.postEvent(EventRequest.EventTypeEnum.QUESTIONWRONGDIALOGOPENED)

        val dimensions = intArrayOf(
            R.dimen.form_spacing_large,
            R.dimen.form_spacing_medium,
            R.dimen.dialog_close_button_size,
            R.dimen.form_spacing_small,
            R.dimen.report_button_height
        )
        var height = 0
        for (resId in dimensions) {
            height += resources.getDimensionPixelSize(resId)
        }

        // The height is the sum of five dimensions, and the dialog's floor is that sum less the
        // large spacing plus the small spacing.
        val adjustedHeight = height - resources.getDimensionPixelSize(R.dimen.form_spacing_large)
        val dialogHeight = resources.getDimensionPixelSize(R.dimen.form_spacing_small) + adjustedHeight

        // Clamps the dialog between that floor and the full sum. Example: large 24, medium 16,
        // close 40, small 8 and report 48 give a sum of 136 and a floor of 120; a start button
        // bottom of 100 gives max(92, 120) = 120, while 200 gives min(192, 136) = 136.
        val h = Math.min(
            Math.max(
                readyUi.startNextButtonBottom - resources.getDimensionPixelSize(R.dimen.form_spacing_small),
                dialogHeight,
            ),
            height,
        )
        disputeQuestionUi.layoutParams.height = h
        // The dialog starts one height below its place and slides up into view.
        disputeQuestionUi.translationY = h.toFloat()
        disputeQuestionUi.visibility = View.VISIBLE
        disputeQuestionUi.animate()
            .translationY(0F)
            .setDuration(200L)
    }

    // Uses one power-up on the current question: charges the inventory, records the usage and
    // applies the item's effect.
    fun handleItemDecrement(item: PowerUp) {
        // Only one item per question and only while the timer is running; any other call does
        // nothing.
        if (gameState != GameState.PLAYING || itemUsage != null) {
            return
        }
        itemWidgetDoubleTime.isEnabled = false
        itemWidgetRemoveTwo.isEnabled = false
        itemWidgetDoubleChance.isEnabled = false

        // Fade out the items that are still fully shown
        val nonSelectedViews = listOf(
            itemWidgetDoubleTime,
            itemWidgetRemoveTwo,
            itemWidgetDoubleChance,
        ).filter { it.alpha == 1F }
        // Only widgets still at full alpha are dimmed to half, so an already dimmed widget does
        // not jump back up.
        val animation = ValueAnimator
            .ofFloat(1F, 0.5F)
        animation.duration = 400L
        animation.addUpdateListener(AnimationUpdateListener(nonSelectedViews))
        animation.start()

        // The shop's count is reduced, and the copy in the quiz's inventory is reduced below; a
        // null quantity counts as 1, giving 0.
        shopViewModel.decrementItem(item.item)

        val usage = ItemUsage()
        usage.setName(item.item)
        usage.setTimeUsed(OffsetDateTime.now())
        // Setting this blocks further items and changes questionDuration for this question.
        this.itemUsage = Pair(item, usage)

        // Decrement the count in the game content
        val gameStateItem = quiz.inventory?.items?.firstOrNull {
            PowerUp.findByItem(it.name) == item
        }
        gameStateItem?.let { it.qty = (it.qty ?: 1) - 1 }

        when (item) {
            PowerUp.REMOVE_TWO -> {
                val question = quiz.questions[viewModel.currentQuestionIndex(quiz, challengeData)]

                // Pick two wrong answers at random and disable their buttons
                val answers = question.answers
                // Draws random slots until it hits a wrong answer; the second draw also skips the
                // first slot. This expects four answers with at least two of them wrong.
                var random1: Int
                do {
                    random1 = Random.nextInt(4)
                } while (answers[random1].uuid == question.correctAnswer)
                var random2: Int
                do {
                    random2 = Random.nextInt(4)
                } while ((random2 == random1) || (answers[random2].uuid == question.correctAnswer))
                // The slot indexes are 0-based and the when below is 1-based, hence the +1.
                for (n in arrayOf(random1 + 1, random2 + 1)) {
                    val button = when (n) {
                        1 -> answerButton1
                        2 -> answerButton2
                        3 -> answerButton3
                        4 -> answerButton4
                        else -> return
                    }
                    button.text = ""
                    button.isEnabled = false
                    val strikeOutColor = ResourcesCompat.getColor(button.resources, R.color.item_activated_orange, null)
                    button.selected = true
                    button.currentColor = strikeOutColor
                    // The button's background is expected to be a LayerDrawable whose first layer
                    // is a GradientDrawable; any other background skips the fill without failing.
                    val bgOutline = button.background as? LayerDrawable
                    val bg = bgOutline?.getDrawable(0) as? GradientDrawable
                    bg?.setColor(strikeOutColor)
                }

                itemWidgetRemoveTwo.bindItem(gameStateItem)
                itemWidgetRemoveTwo.animateIn(400L)
                showBanner(R.drawable.remove_two_banner)
                setTimerTally(R.color.item_activated_orange, getString(R.string.quiz_item_label_50_50))
                showTallyAnimation()
                eventHandler.postDelayed(GameStepRunnable(this, 12), 1000L)
                playSound(viewModel.isSoundEnabled(), R.raw.use_item_remove_two)
            }
            PowerUp.DOUBLE_TIMER -> {
                // Adds 15 seconds, matching questionDuration's rise from 15 to 30 once this item
                // is recorded.
                timeRemaining += 15
                itemWidgetDoubleTime.bindItem(gameStateItem)
                itemWidgetDoubleTime.animateIn(400L)
                showBanner(R.drawable.double_timer_banner)
                setTimerTally(R.color.item_activated_pink, getString(R.string.quiz_timer_plus_amount, 15))
                showTallyAnimation()
                eventHandler.postDelayed(GameStepRunnable(this, 11), 1000L)
                playSound(viewModel.isSoundEnabled(), R.raw.use_item_double_timer)
            }
            PowerUp.DOUBLE_CHANCE -> {
                itemDoubleChanceUuid = null
                // Adds 5 seconds, matching questionDuration's rise from 15 to 20, and clears any
                // earlier first pick so the next tap counts as the first pick.
                timeRemaining += 5
                itemWidgetDoubleChance.bindItem(gameStateItem)
                itemWidgetDoubleChance.animateIn(400L)
                showBanner(R.drawable.double_chance_banner)
                setTimerTally(R.color.item_activated_blue, getString(R.string.quiz_item_label_2x))
                showTallyAnimation()
                playSound(viewModel.isSoundEnabled(), R.raw.use_item_double_chance)
            }
            else -> {}
        }

        // The timer takes the item's own colour, and the pulse runs if the timer was still white.
        animateTimerColor(item.colorRes)
    }

    // Adds to the padding already there rather than replacing it, so calling it twice on one view
    // doubles the extra space.
    fun applyTopPadding(view: View, extraTopMargin: Int) {
        view.setPadding(
            view.paddingLeft,
            view.paddingTop + extraTopMargin,
            view.paddingRight,
            view.paddingBottom
        )
    }

    // The tally rises from 16 dp below its place while fading in over 700 ms.
    fun showTallyAnimation() {
        val yOffset = resources.displayMetrics.density * 16F
        timerAnimatedTally.alpha = 0F
        timerAnimatedTally.translationY = yOffset
        timerAnimatedTally.animate()
            .alpha(1F)
            .translationY(0F)
            .setInterpolator(DecelerateInterpolator())
            .setDuration(700L)
    }

    // Hides the answers and header and slides the ready screen up from the bottom of the screen,
    // after a reveal, a fun fact or a retry prompt.
    fun showQuestionAnimated(skipLevelIncrement: Boolean = false) {
        playSound(viewModel.isSoundEnabled(), R.raw.new_question)
        val allowedPreStates = EnumSet.of(
            GameState.ANSWER_REVEALED,
            GameState.ANSWER_MARKED_INCORRECT,
            GameState.FUN_FACT_SHOWN,
            GameState.RETRY_PROMPT_SHOWN,
        )
        // The state check comes after the sound, so a refused call still plays the new-question
        // sound.
        if (!transition(allowedPreStates, GameState.PRE_LEVEL_INCREMENT, true)) return
        ViewAnimations.fadeOutWithAction(answersUi, View.INVISIBLE, 500L) {
            badgeOpponentAvatar.visibility = View.INVISIBLE
        }
        ViewAnimations.hide(itemRow, View.GONE, 500L)
        headerUi.animate()
            .translationY(-headerUi.height.toFloat())
            .setDuration(500L)

        // After a correct answer, the ready screen counts up from the score before the last answer
        // to the score including it; after a wrong one, it shows the current score.
        if (lastAnswerCorrect) {
            readyUi.animateScoreUpdate(
                getTotalScore(),
                getRoundScore(),
                1000L,
                1000L,
                750L,
            )
            eventHandler.postDelayed(GameStepRunnable(this, 5), 1000L)
        } else {
            readyUi.setScoreText(getRoundScore())
        }
        ViewAnimations.fadeIn(blurredBackground, 500L, null)

        // Slide in ready UI sublayout
        readyUi.translationY = readyUi.resources.displayMetrics.heightPixels.toFloat()
        readyUi.visibility = View.VISIBLE
        readyUi.animate()
            .translationY(0F)
            .setDuration(500L)

        readyUi.startNextButton.visibility = View.VISIBLE
        readyUi.startNextButton.isEnabled = true
        outcomeUi.disputeButton.visibility = View.VISIBLE
        outcomeUi.disputeButton.isEnabled = true
        submitQuestionDisputeButton.isEnabled = true
        submitQuestionDisputeButton.setImageResource(R.drawable.report_pressable)

        val currentQuestion = viewModel.answeredCount(quiz, challengeData)

        // With skipLevelIncrement, the question number is shown at once and the level increment
        // step is not scheduled.
        if (skipLevelIncrement) {
            readyUi.setQuestionNumber(currentQuestion, true)
            return
        }

        readyUi.setQuestionNumber(currentQuestion, false)
        eventHandler.postDelayed(GameDelayedAction(this, currentQuestion, 0), 1000L)
    }

    override fun showError(message: String) {
        showErrorMessage(message)
    }

    // Picks one of the given drawables at random, then fades, scales and raises it from half its
    // height below its place; it is hidden 1200 ms later.
    fun showBanner(vararg bannerIds: Int) {
        val bannerHeight = wordArtBanner.height * 0.5F
        wordArtBanner.setImageResource(bannerIds[Random.nextInt(bannerIds.size)])
        wordArtBanner.visibility = View.VISIBLE
        wordArtBanner.alpha = 0F
        wordArtBanner.translationY = bannerHeight
        wordArtBanner.scaleX = 0.75F
        wordArtBanner.scaleY = 0.75F
        wordArtBanner.animate()
            .alpha(1F)
            .scaleX(1F)
            .scaleY(1F)
            .setDuration(250L)

        val animator = ValueAnimator
            .ofFloat(0F, 1F)
        animator.addUpdateListener(BannerRiseUpdateListener(this, bannerHeight))
        animator.duration = 250L
        animator.interpolator = OvershootInterpolator()
        animator.start()
        eventHandler.postDelayed(BannerHideRunnable(this, bannerHeight), 1200L)
    }

    // Takes a button tap on the current question, stops the timer, records the time left and
    // schedules the reveal.
    fun selectAnswer(selectedIndex: Int, selectedUuid: UUID?) {
        val doubleChance = itemUsage?.first == PowerUp.DOUBLE_CHANCE
        // Under a double chance, the first tap only marks a first choice and keeps the timer
        // running; the second tap goes on as a normal answer.
        if (doubleChance) {
            // The first pick with a double chance only marks the button
            if (itemDoubleChanceUuid == null) {
                getAnswerButton(selectedIndex)?.showFirstChoice(200L)
                itemDoubleChanceUuid = selectedUuid
                answerIndex = selectedIndex
                setTimerTally(R.color.item_activated_blue, getString(R.string.quiz_item_label_1x))
                playSound(viewModel.isSoundEnabled(), R.raw.countdown_each_second)
                return
            }
            hideTally()
        }
        // Taps outside PLAYING are refused, so only one answer per question reaches the reveal.
        if (!transition(EnumSet.of(GameState.PLAYING), GameState.ANSWERED, true)) {
            return
        }
        timerStoppedAt = OffsetDateTime.now().withNano(0)
        countdownTimer?.cancel()
        countdownTimer = null
        val duration = questionDuration()
        val started = timerStartedAt
        val stopped = timerStoppedAt
        // With both stamps set, the elapsed time in whole seconds is subtracted from the duration:
        // started at epoch second 100 and stopped at 107 with a 15-second question leaves 8. A
        // missing stamp counts as the whole duration, leaving 0.
        val elapsedSeconds = if (started == null || stopped == null) {
            questionDuration()
        } else {
            val startedMillis = started.toEpochSecond() * 1000L + started.nano / 1000000L
            val stoppedMillis = stopped.toEpochSecond() * 1000L + stopped.nano / 1000000L
            (stoppedMillis - startedMillis).toInt() / 1000
        }
        timeRemaining = duration - elapsedSeconds
        timerText.text = String.format(Locale.getDefault(), "%d", timeRemaining)
        // On a double chance, the second pick gets the first-choice look too, so both picks look
        // alike until the reveal.
        if (doubleChance) {
            getAnswerButton(selectedIndex)?.showFirstChoice(200L)
        } else {
            getAnswerButton(selectedIndex)?.let { button ->
                button.selected = true
                button.currentColor = button.selectedColor
                val animator = ValueAnimator.ofFloat(0F, 1F)
                animator.duration = 200L
                animator.addUpdateListener(AnimationUpdateListener(button))
                animator.start()
            }
        }
        playSound(viewModel.isSoundEnabled(), R.raw.countdown_each_second)
        // The reveal runs 600 ms later with the same index and UUID.
        eventHandler.postDelayed(AnswerRevealRunnable(this, selectedIndex, selectedUuid), 600L)
    }

    // Any index outside 0 to 3, including -1 for no pick, gives null, so callers can use a safe
    // call.
    fun getAnswerButton(index: Int): AnswerButton? {
        return when (index) {
            0 -> answerButton1
            1 -> answerButton2
            2 -> answerButton3
            3 -> answerButton4
            else -> null
        }
    }

    // Returns true only when the status actually changed, so repeated broadcasts with the same
    // status report no change.
    override fun onConnectivityChanged(connected: Boolean): Boolean {
        val changed = viewModel.isOnline != connected
        viewModel.isOnline = connected
        return changed
    }

    fun hideTally() {
        timerAnimatedTally.animate()
            .alpha(0F)
            .setInterpolator(AccelerateInterpolator())
            .setDuration(500L)
    }

    override fun showError(resource: Int) {
        showErrorMessage(getString(resource))
    }

    // Works only while the retry prompt is shown. It slides the prompt down by its own height and
    // then runs the prompt action, which is told whether the back key caused the close.
    fun showRetryPrompt(backButton: Boolean) {
        if (gameState != GameState.RETRY_PROMPT_SHOWN) {
            return
        }
        retryPromptUi.translationY = 0F
        retryPromptUi.animate()
            .translationY(retryPromptUi.height.toFloat())
            .setDuration(200L)
            .withEndAction(RetryPromptAction(this, backButton))
    }

    override fun onBackPressed() {
        // An open overlay takes the back key first and is popped from the back stack.
        val overlays = supportFragmentManager.fragments.filter { it !is SupportRequestManagerFragment }
        if (overlays.isNotEmpty()) {
            supportFragmentManager.popBackStack()
            return
        }
        // Back is ignored while a question is being played or answered; it closes the fun fact or
        // the retry prompt, and in any other state it leaves the game.
        when (gameState) {
            GameState.PLAYING,
            GameState.ANSWERED,
            GameState.ANSWER_MARKED_INCORRECT,
            GameState.ANSWER_REVEALED -> {}
            GameState.FUN_FACT_SHOWN -> dismissFunFact()
            GameState.RETRY_PROMPT_SHOWN -> showRetryPrompt(false)
            else -> {
                playSound(viewModel.isSoundEnabled(), R.raw.close_back_buttons)
                val resultBundle = Bundle()
                // The larger of the view model's index and the saved progress counts, so a
                // submitted quiz is not reported as less advanced. The score goes into the result
                // only when every question has been reached.
                val progress = Math.max(viewModel.currentQuestionIndex(quiz, challengeData), quizProgress)
                val finished = progress >= quiz.questions.size
                val quizStatus = QuizHelper.statusOf(quiz, progress)
                if (finished) {
                    resultBundle.putInt("quizScore", quizScore)
                }
                resultBundle.putSerializable("quizStatus", quizStatus)
                val intent = Intent()
                intent.putExtra("outcomeBundle", resultBundle)
                setResult(RESULT_OK, intent)
                finish()
                overridePendingTransition(0, 0)
            }
        }
    }

    // Builds the screen from the launch intent. It cancels when the intent is missing or the quiz
    // cannot be used, then binds views, loads ads and sounds and starts observing the view model.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val connectivityFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        // The receiver is registered before any early return; onDestroy unregisters it, and that
        // still runs when onCreate returns early through finishWithCancel.
        registerReceiver(connectivityReceiver, connectivityFilter)

        setContentView(R.layout.activity_game)

        // The state is reset to INIT so startGameplay can make its first transition.
        gameState = GameState.INIT

        val intent = this.intent
        if (intent == null) {
            finishWithCancel()
            return
        }

        val quiz: Quiz
        try {
            val json = JSON()
            // Any decoding failure, including a missing extra, cancels the activity with
            // RESULT_CANCELED.
            quiz = json.deserialize(intent.getStringExtra(ARG_QUIZ), Quiz::class.java)
        } catch (e: Exception) {
            Log.e(TAG, "Error decoding Quiz: $e")
            finishWithCancel()
            return
        }
        this.quiz = quiz

        // A quiz without its details or without questions is refused, as the game indexes
        // quiz.questions directly.
        if (quiz.quiz == null || quiz.questions.isNullOrEmpty()) {
            finishWithCancel()
            return
        }

        // Feature flags are loaded if not present; until they arrive, code here treats the ad
        // frequency as unset and the retry flag as off.
        if (AppConfig.featureFlags == null) {
            AppConfig.loadFeatureFlags(lifecycleScope)
        }

        categoryName = intent.getStringExtra(ARG_CATEGORY_NAME) ?: ""
        categoryImage = intent.getStringExtra(ARG_CATEGORY_IMAGE) ?: ""
        val insetTop = intent.getIntExtra(ARG_INSET_TOP, 0)
        // A challenge that fails to decode becomes null and the game runs as solo.
        val challengeData: ChallengeData? = try {
            intent.getStringExtra(ARG_CHALLENGE)?.let {
                JSON().deserialize<ChallengeData>(it, ChallengeData::class.java).resolved()
            }
        } catch (e: Exception) {
            null
        }
        this.challengeData = challengeData
        headerRhsSublayout = findViewById(R.id.header_rhs_layout)

        // One opponent gets the one-on-one header, any other user list the many-opponent header,
        // and no challenge the solo header; the view lookups below see whichever variant was
        // added.
        val challengedUsers: List<User>? = challengeData?.users
        if (challengedUsers != null) {
            headerRhsSublayout.orientation = LinearLayout.HORIZONTAL
            val inflater = LayoutInflater.from(this)
            if (challengedUsers.size == 1) {
                inflater.inflate(R.layout.sublayout_quiz_header_rhs_pvp, headerRhsSublayout, true)
            } else {
                inflater.inflate(R.layout.sublayout_quiz_header_rhs_challenge_many, headerRhsSublayout, true)
            }
        } else {
            val inflater = LayoutInflater.from(this)
            inflater.inflate(R.layout.sublayout_quiz_header_rhs_solo, headerRhsSublayout, true)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.postponeEnterTransition()
        }

        // The view model is added as a connectivity listener so it hears network changes.
        viewModel = QuizGameViewModel.ViewModelFactory(this).obtainViewModel()
        connectivityReceiver.addListener(viewModel)
        shopViewModel = ShopViewModel.ShopViewModelFactory(this).obtainViewModel()

        eventHandler = Handler(Looper.getMainLooper())
        lastAnswerCorrect = false
        itemRowPositioned = false

        fragmentContainer = findViewById(R.id.overlain_fragment_container)
        headerUi = findViewById(R.id.header_ui)
        readyUi = findViewById(R.id.ready_ui)
        outcomeUi = findViewById(R.id.outcome_ui)
        answersUi = findViewById(R.id.answers_ui)
        retryPromptUi = findViewById(R.id.retry_prompt_ui)
        disputeQuestionUi = findViewById(R.id.dispute_prompt_ui)
        opponentStatusContainer = findViewById(R.id.opponent_status_container)
        rootView = findViewById(R.id.root_view)
        backgroundImage = findViewById(R.id.background)
        backgroundQuestionImage = findViewById(R.id.background_question)
        blurredBackground = findViewById(R.id.background_blurred)
        loadingImageIndicator = findViewById(R.id.loading_image_progress)
        scoreHeaderProfilePic = findViewById(R.id.score_header_profile_pic)
        // Both names point at the same view, so either can be used.
        profilePicInHeader = scoreHeaderProfilePic
        profilePics[0] = findViewById(R.id.opponent_score_header_profile_pic)
        profilePics[1] = findViewById(R.id.opponent_score_header_profile_pic_2)
        profilePics[2] = findViewById(R.id.opponent_score_header_profile_pic_3)
        profilePics[3] = findViewById(R.id.opponent_score_header_profile_pic_4)
        usernameInHeader = findViewById(R.id.username_in_header)
        opponentUsernameInHeader = findViewById(R.id.opponent_username_in_header)
        quizTitleInHeader = findViewById(R.id.quiz_title_in_header)
        topScoreInHeader = findViewById(R.id.top_score_in_header)
        scoreInHeader = findViewById(R.id.score_in_header)
        val opponentScoreInHeader: TextView? = findViewById(R.id.opponent_score_in_header)
        timer = findViewById(R.id.timer)
        timerText = findViewById(R.id.timer_text)
        timerGreyDisc = findViewById(R.id.timer_grey_disc)
        timerContainer = findViewById(R.id.timer_container)
        timerCorona = findViewById(R.id.timer_corona)
        timerAnimatedTally = findViewById(R.id.timer_animated_tally)
        questionNumberInHeading = findViewById(R.id.question_number_in_heading)
        countdownLabel = findViewById(R.id.countdown_number)
        submitQuestionDisputeButton = findViewById(R.id.dispute_prompt_dispute)
        cancelDisputeDialogButton = findViewById(R.id.dispute_prompt_close_button)
        quizProgressBar = findViewById(R.id.level_progress)
        ingameQuestionText = findViewById(R.id.ingame_question_text)
        answerButton1 = findViewById(R.id.answer_1)
        answerButton2 = findViewById(R.id.answer_2)
        answerButton3 = findViewById(R.id.answer_3)
        answerButton4 = findViewById(R.id.answer_4)
        correctAnswerOverlay = findViewById(R.id.overlay_response_correct)
        incorrectAnswerOverlay = findViewById(R.id.overlay_response_incorrect)
        badgeOpponentAvatar = findViewById(R.id.badge_opponent_avatar)
        badgeOpponentAvatarImage = findViewById(R.id.badge_opponent_avatar_image)
        answerLayoutMainContents = findViewById(R.id.answer_ui_main)
        answerButtonRow1 = findViewById(R.id.button_row_1)
        answerButtonRow2 = findViewById(R.id.button_row_2)
        greyOverlay = findViewById(R.id.grey_overlay)
        funFactOverlay = findViewById(R.id.fun_fact_overlay)
        funFactPopup = findViewById(R.id.fun_fact_popup)
        funFactText = findViewById(R.id.fun_fact_text)
        funFactReadyButton = findViewById(R.id.fun_fact_ready_button)
        retryPromptCloseButton = findViewById(R.id.retry_prompt_close_button)
        retryPromptWatchAdButton = findViewById(R.id.retry_prompt_watch)
        retryPromptContinueButton = findViewById(R.id.retry_prompt_continue)
        sendingLayout = findViewById(R.id.sending_dialog)
        sendFailedLayout = findViewById(R.id.send_failed_dialog)
        resendButton = findViewById(R.id.resend_button)
        bannerAdContainer = findViewById(R.id.quiz_game_ad_banner_container)
        errorMessage = findViewById(R.id.error_message)
        itemRow = findViewById(R.id.item_row)
        itemWidgetDoubleTime = findViewById(R.id.item_widget_double_time)
        itemWidgetRemoveTwo = findViewById(R.id.item_widget_remove_two)
        itemWidgetDoubleChance = findViewById(R.id.item_widget_double_chance)
        wordArtBanner = findViewById(R.id.word_art_banner)

        (fragmentContainer.layoutParams as? ViewGroup.MarginLayoutParams)
            ?.let { it.topMargin = insetTop }

        // The loader draws into the question background view that was just looked up.
        imageLoader = BackgroundImageLoader(backgroundQuestionImage)
        if (!viewModel.isAdFree()) {
            showAdInterstitial()
        }
        showRewardAd()

        // With a quiz image the first step waits for it through RunnableTask; without one another
        // game step runs once the root view is laid out.
        val quizImage: String? = quiz.quiz.imageUrl
        if (quizImage != null) {
            rootView.post(RunnableTask(this, quizImage))
        } else {
            rootView.post(GameStepRunnable(this, 19))
        }
        val quizTitle = getString(R.string.quiz_title_quiz, quiz.quiz.name)

        readyUi.setListener(this)
        // The outcome view differs for Solo/Challenge/Versus
        outcomeUi.setup(this, categoryName, challengeData, quizTitle)

        // The loading spinner is tinted white, as -1 is opaque white.
        loadingImageIndicator.indeterminateDrawable.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(-1, BlendModeCompat.SRC_IN)
        // Each GameClickListener carries a distinct number that selects its action, and these
        // numbers are fixed for each button.
        submitQuestionDisputeButton.setOnClickListener(GameClickListener(this, 0))
        cancelDisputeDialogButton.setOnClickListener(GameClickListener(this, 1))
        quizTitleInHeader?.text = quiz.quiz.name
        quizProgressBar.max = quiz.questions.size
        funFactReadyButton.setOnClickListener(GameClickListener(this, 2))
        resendButton.setOnClickListener(GameClickListener(this, 3))
        val topScore = quiz.quiz.previousScore ?: 0
        topScoreInHeader?.text = getString(R.string.quiz_top_score_is, topScore)
        topScoreInHeader?.let { view ->
            val spannableString = SpannableString(view.text)
            val highlightColor = ResourcesCompat.getColor(view.resources, R.color.appTextGameplayHighlight, null)
            // The first ten characters of the top score text get the highlight colour; the
            // formatted string must be at least ten characters long or setSpan throws.
            spannableString.setSpan(
                ForegroundColorSpan(highlightColor),
                0,
                10,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            view.setText(spannableString, TextView.BufferType.SPANNABLE)
        }
        // With a number of opponents other than one, each of the four slots shows the matching
        // user or is hidden; with exactly one, their username and slot 0 are set.
        val opponents = challengeData?.users
        if (opponents != null) {
            if (opponents.size != 1) {
                for (i in 0..3) {
                    if (opponents.size > i) {
                        val user = opponents[i]
                        profilePics[i]?.setPictureUrl(user.pictureUrl)
                        profilePics[i]?.visibility = View.VISIBLE
                    } else {
                        profilePics[i]?.visibility = View.GONE
                    }
                }
            } else {
                val user = opponents[0]
                opponentUsernameInHeader?.text = user.username
                profilePics[0]?.setPictureUrl(user.pictureUrl)
            }
            readyUi.setOpponents(opponents)
            outcomeUi.callback.showUsers(opponents)
        } else {
            readyUi.matchupTitle.visibility = View.GONE
            readyUi.matchupContainer.visibility = View.GONE
        }
        retryPromptCloseButton.setOnClickListener(GameClickListener(this, 4))
        retryPromptContinueButton.setOnClickListener(GameClickListener(this, 5))
        retryPromptWatchAdButton.setOnClickListener(GameClickListener(this, 6))

        (bannerAdContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
            lp.topMargin = lp.topMargin + insetTop
        }

        val additionalMargin = resources.getDimensionPixelSize(R.dimen.ad_banner_top_margin)
        // Ad-free users get no extra top space. Otherwise the banner's height, the banner margin
        // and the inset are added; for example, a 150 px banner, 24 px margin and 60 px inset give
        // 234 px.
        val headerTopMargin = when (viewModel.isAdFree()) {
            true -> 0
            false -> AdHelper.bannerAdSize(this).getHeightInPixels(this) + additionalMargin + insetTop
        }
        (readyUi.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
            lp.topMargin = lp.topMargin + headerTopMargin
        }

        // The outcome view and header get this as extra top padding, and the ready view gets it as
        // extra top margin, so they sit below the banner.
        applyTopPadding(outcomeUi, headerTopMargin)
        applyTopPadding(headerUi, headerTopMargin)
        // The item row is set up in a posted step, once the header has a measured height.
        itemRow.post(GameStepRunnable(this, 6))

        loadSounds()

        // State changes from here on are handled by LiveDataObserver, and loadUserData starts
        // filling that state.
        viewModel.state.observe(this, LiveDataObserver(this))
        viewModel.loadUserData()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(connectivityReceiver)
    }

    // Pausing mutes sounds and submits what has been answered so far as a partial result.
    override fun onPause() {
        super.onPause()
        isPaused = true
        showTimerPaused(true)
    }

    // Sounds are allowed again and updateVisibility refreshes the screen for this activity.
    override fun onResume() {
        super.onResume()
        isPaused = false
        updateVisibility(this)
    }

    // Used when the launch data cannot be used; the caller sees RESULT_CANCELED with no outcome
    // bundle.
    fun finishWithCancel() {
        setResult(RESULT_CANCELED)
        finish()
    }

    override val bannerContainer: ViewGroup
        get() = bannerAdContainer

    // Scores every answer in the saved log; with no log the score is 0.
    fun getRoundScore(): Int {
        val quizLog = viewModel.getQuizLog(quiz.quiz.uuid, challengeData) ?: return 0
        return QuizHelper.scoreAnswers(quiz, quizLog.answers)
    }

    // Returns the first answer unless that one is correct, in which case it returns the second; a
    // question needs at least two answers.
    fun pickWrongAnswer(question: QuizQuestion): UUID {
        val firstIsCorrect = question.correctAnswer == question.answers[0].uuid
        return when (firstIsCorrect) {
            true -> question.answers[1].uuid
            false -> question.answers[0].uuid
        }
    }

    override fun onChallengeFriendsClicked() {
        showOverlayFragment(ChallengeFriendsFragment())
    }

    // Seconds per question: 15, or 30 with the double timer and 20 with the double chance in use.
    fun questionDuration(): Int {
        return when (itemUsage?.first) {
            null -> 15
            PowerUp.DOUBLE_TIMER -> 30
            PowerUp.DOUBLE_CHANCE -> 20
            else -> 15
        }
    }

    // Score without the most recent answer
    fun getTotalScore(): Int {
        // With answers scoring 10, 20 and 30, this returns 30 while getRoundScore returns 60; with
        // no log or an empty log it returns the score of nothing.
        val quizLog = viewModel.getQuizLog(quiz.quiz.uuid, challengeData) ?: return 0
        var answers = quizLog.answers
        if (answers.isNotEmpty()) {
            answers = answers.subList(0, answers.size - 1)
        }
        return QuizHelper.scoreAnswers(quiz, answers)
    }

    // The popup slides down by half the root's height, half its own height and 2 dp, which puts it
    // just past the bottom of the screen: a 2000 px root, 600 px popup and density 3 give 1306 px.
    fun dismissFunFact() {
        val margin = resources.displayMetrics.density * 2F
        ViewAnimations.fadeOutWithAction(funFactOverlay, View.GONE, 500L, null)
        val offsetY = rootView.height / 2F + funFactPopup.height / 2F + margin
        funFactPopup.animate().translationY(offsetY).setDuration(500L)
        // The next step runs after 500 ms, when the slide-out has finished.
        eventHandler.postDelayed(GameStepRunnable(this, 0), 500L)
    }

    override fun onShareClicked() {
        val quizName: String = quiz.quiz.name
        // Shares the stored score when it is positive, otherwise the score recomputed from the
        // log.
        val myScore = quizScore.takeIf { it > 0 } ?: getRoundScore()
        val result = ShareHelper.buildQuizShareIntent(this, myScore, quizName)
        val error = result.error
        if (error != null) {
            Log.e(TAG, "Error opening share sheet: $error")
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
            return
        }
        // The intent is used only when the helper reports no error.
        startActivity(result.value!!)
    }

    // Shows the correct answer for a question and, in a challenge, marks the opponent's pick.
    fun revealCorrectAnswer(questionIndex: Int) {
        val question = quiz.questions[questionIndex]
        val correctIndex = question.answers.indexOfFirst { it.uuid == question.correctAnswer }
        if (correctIndex < 0) {
            return
        }
        val opponentIndex = getCorrectButtonIndex(questionIndex)
        if (opponentIndex != -1) {
            if (opponentIndex == correctIndex) {
                getAnswerButton(opponentIndex)?.revealCorrect(200L)
            } else {
                getAnswerButton(opponentIndex)?.revealIncorrect(200L)
            }
        }
        // When the opponent's button is the correct one it has already been revealed above, so it
        // is not revealed a second time.
        if (opponentIndex != correctIndex) {
            getAnswerButton(correctIndex)?.revealCorrect(200L)
        }
    }

    // Starts the next question from the ready screen, or the first question straight from
    // startGameplay.
    override fun onStartNextClicked() {
        val state1 = EnumSet.of(GameState.INITIALISING_GAMEPLAY)
        val state2 = EnumSet.of(GameState.PRE_LEVEL_INCREMENT, GameState.POST_LEVEL_INCREMENT)
        // The first question comes from INITIALISING_GAMEPLAY with no ready screen to move; later
        // ones come from the level increment states and slide the ready screen down out of view.
        if (!transition(state1, GameState.PRE_QUESTION, false)) {
            if (!transition(state2, GameState.PRE_QUESTION, false)) {
                Log.e(TAG, "Could not transition from $gameState on ready button press")
                return
            }
            val distance = readyUi.resources.displayMetrics.heightPixels.toFloat()
            readyUi.translationY = 0F
            readyUi.animate().translationYBy(distance).setDuration(500L)
        }
        readyUi.disputeButton.isEnabled = true
        readyUi.startNextButton.isEnabled = true
        submitQuestionDisputeButton.isEnabled = true
        disputeQuestionUi.visibility = View.GONE
        val headerHeight = headerUi.height.toFloat()
        headerUi.translationY = -headerHeight
        headerUi.visibility = View.VISIBLE
        headerUi.animate().translationY(0F).setDuration(500L)

        val questionCount = quiz.questions.size
        val currentQuestion = viewModel.currentQuestionIndex(quiz, challengeData)
        countdownTimer?.cancel()
        countdownTimer = null
        timer.visibility = View.INVISIBLE
        timerText.visibility = View.INVISIBLE
        timerGreyDisc.visibility = View.INVISIBLE
        timerCorona.visibility = View.INVISIBLE
        // The timer text shows 15, the base duration, before the timer starts.
        timerText.text = String.format(Locale.getDefault(), "%d", 15)
        val questionNumber = currentQuestion + 1
        questionNumberInHeading.text = getString(R.string.quiz_num_out_of_num, questionNumber, questionCount)
        // The progress bar's maximum is the question count, so question 3 of 10 fills three tenths
        // of it.
        quizProgressBar.progress = questionNumber
        answersUi.visibility = View.INVISIBLE
        badgeOpponentAvatar.visibility = View.INVISIBLE
        itemRow.visibility = View.GONE
        if (lastAnswerCorrect) {
            ViewAnimations.hide(correctAnswerOverlay, View.GONE, 400L)
        } else {
            ViewAnimations.hide(incorrectAnswerOverlay, View.GONE, 400L)
        }
        // Loading the question image starts before the countdown, so it can arrive while the
        // countdown runs.
        imageLoader.load(quiz.questions[currentQuestion].image)

        // The first question slides in the "3" image and posts the countdown; later questions play
        // the ready sound and post the next step after 500 ms.
        if (countdownFirst) {
            countdownFirst = false
            val screenWidth = resources.displayMetrics.widthPixels.toFloat()
            countdownLabel.setImageResource(R.drawable.count_3)
            countdownLabel.translationX = screenWidth
            countdownLabel.scaleX = 1F
            countdownLabel.scaleY = 1F
            countdownLabel.visibility = View.VISIBLE
            countdownLabel.animate().translationX(0F).setDuration(200L)
            playSound(viewModel.isSoundEnabled(), R.raw.countdown)
            eventHandler.postDelayed(CountdownRunnable(this, 1000L, 0), 1000L)
        } else {
            playSound(viewModel.isSoundEnabled(), R.raw.ready_button)
            eventHandler.postDelayed(GameStepRunnable(this, 8), 500L)
        }
    }

    // Begins play from INIT, or again after an inventory update.
    fun startGameplay() {
        // The previous state is read before the transition, which overwrites it.
        val awaitingInventory = gameState == GameState.AWAITING_INVENTORY_UPDATE
        val allowableStates = EnumSet.of(GameState.INIT, GameState.AWAITING_INVENTORY_UPDATE)
        if (!transition(allowableStates, GameState.INITIALISING_GAMEPLAY, true)) {
            return
        }
        BlurHelper.blur(backgroundImage, true)?.let { blurredBackground.setImageBitmap(it) }
        // A quiz already fully answered goes straight to submission.
        if (viewModel.currentQuestionIndex(quiz, challengeData) >= quiz.questions.size) {
            showResultsScreen()
            return
        }
        // A saved partial log is submitted before play resumes. If this attempt followed an
        // inventory update, an error is posted instead and the state stays INITIALISING_GAMEPLAY.
        if (viewModel.hasPartialLog(quiz, challengeData)) {
            if (awaitingInventory) {
                viewModel.postError(resources.getString(R.string.err_partial_log_sync_failed))
                return
            }
            if (transition(EnumSet.of(GameState.INITIALISING_GAMEPLAY), GameState.SUBMITTING_PARTIAL, true)) {
                showTimerPaused(true)
            }
            return
        }
        answersUi.visibility = View.INVISIBLE
        badgeOpponentAvatar.visibility = View.INVISIBLE
        itemRow.visibility = View.GONE
        headerUi.animate()
            .translationY(-headerUi.height.toFloat())
            .setDuration(500L)
        // Both steps are posted with the same 1000 ms delay and run in posting order.
        if (lastAnswerCorrect) {
            readyUi.setScoreText(getTotalScore())
            eventHandler.postDelayed(GameStepRunnable(this, 3), 1000L)
            eventHandler.postDelayed(GameStepRunnable(this, 4), 1000L)
        } else {
            readyUi.setScoreText(getRoundScore())
        }
        ViewAnimations.fadeIn(blurredBackground, 500L, null)
        ViewAnimations.fadeIn(greyOverlay, 500L, null)
        // Runs the first question directly, as the state is still INITIALISING_GAMEPLAY.
        onStartNextClicked()
    }

    // Without an inventory, the item widgets and their click listeners are left as they are.
    fun setupItems() {
        val inventory = quiz.inventory ?: return
        // The row goes just below the header once, as the header has a measured height by the time
        // this runs.
        if (!itemRowPositioned) {
            (itemRow.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = headerUi.height
        }
        itemRowPositioned = true
        // Every widget is cleared first, so an item missing from the inventory shows as empty;
        // those in it are enabled, shown at full alpha and bound.
        itemWidgetDoubleTime.bindItem(null)
        itemWidgetRemoveTwo.bindItem(null)
        itemWidgetDoubleChance.bindItem(null)
        for (inventoryItem in inventory.items) {
            when (inventoryItem.name) {
                Item.DOUBLETIMER -> {
                    itemWidgetDoubleTime.isEnabled = true
                    itemWidgetDoubleTime.alpha = 1F
                    itemWidgetDoubleTime.bindItem(inventoryItem)
                }
                Item.REMOVETWO -> {
                    itemWidgetRemoveTwo.isEnabled = true
                    itemWidgetRemoveTwo.alpha = 1F
                    itemWidgetRemoveTwo.bindItem(inventoryItem)
                }
                Item.DOUBLECHANCE -> {
                    itemWidgetDoubleChance.isEnabled = true
                    itemWidgetDoubleChance.alpha = 1F
                    itemWidgetDoubleChance.bindItem(inventoryItem)
                }
                else -> {}
            }
        }
        // The listener numbers select the double timer, remove-two and double chance actions.
        itemWidgetDoubleTime.setOnClickListener(GameClickListener(this, 7))
        itemWidgetRemoveTwo.setOnClickListener(GameClickListener(this, 8))
        itemWidgetDoubleChance.setOnClickListener(GameClickListener(this, 9))
    }
}
