/*
 * Holds state and data access for a running quiz game: user storage, quiz data and event
 * reporting, all built on the application context. Screens observe GameState through
 * stateLiveData. Counts and logs are read by blocking the calling thread on the IO dispatcher.
 * Writes such as answers, submissions and progress removal are launched in viewModelScope.
 * Instances come only from ViewModelFactory, because the constructor is private.
 */
package app.viewmodels

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.quiz.data.EventRepository
import org.openapitools.client.model.EventRequest
import app.quiz.data.QuizRepository
import app.quiz.data.UserRepository
import app.obmenia.core.ChallengeData
import app.util.QuizHelper
import com.mitenia.obmenia.traits.LocalStorage
import app.viewmodels.state.GameState
import ads.BlankMessageError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.openapitools.client.model.Quiz
import com.mitenia.obmenia.database.AnswerRecord
import java.util.UUID
import ads.BillingStateHolder
import app.util.setState
import org.threeten.bp.OffsetDateTime

class QuizGameViewModel private constructor(activity: Activity) : ViewModel(), BillingStateHolder {

    /**
     * The activity is used only to reach its application context; no field keeps the activity
     * itself.
     */
    @JvmField val storage: UserRepository = UserRepository(activity.applicationContext)
    @JvmField val quizRepository: QuizRepository = QuizRepository(activity.applicationContext)

    @JvmField val sessionRepository: EventRepository = EventRepository(activity.applicationContext)

    /**
     * Starts with a default GameState, so readers never see null before the first update.
     */
    @JvmField val stateLiveData: MutableLiveData<GameState> = MutableLiveData<GameState>().apply {
        value = GameState()
    }

    /** [stateLiveData] under the name GameActivity uses. */
    @JvmField val state = stateLiveData

    /**
     * Single backing value shared by isOnline and billingReady; it is null until either one is
     * set.
     */
    private var flag: Boolean? = null

    /**
     * When set, countAnsweredQuestions ignores the newest answer if that answer carries this UUID.
     */
    var quizUuid: UUID? = null

    override fun onCleared() {
    }

    fun isSoundEnabled(): Boolean {
        return storage.isSoundEnabled()
    }

    fun countAnsweredQuestions(quiz: Quiz, challengeData: ChallengeData?): Int {
        // runBlocking blocks the calling thread until the fetch finishes; a quiz that is not found
        // yields 0.
        val fullQuiz = runBlocking(Dispatchers.IO) {
            quizRepository.fetchQuizById(quiz.quiz.uuid, challengeData)
        } ?: return 0
        val excludedUuid = quizUuid?.toString()
        // The last answer is left out when it belongs to the current quiz
        val answers = fullQuiz.answers.sortedWith(AnswerComparator()).let { allAnswers ->
            if (excludedUuid != null && allAnswers.isNotEmpty() && excludedUuid == allAnswers.last().uuid) {
                allAnswers.dropLast(1)
            } else {
                allAnswers
            }
        }
        val uniqueQuestionCount = QuizHelper.countMatchingQuestions(quiz, answers)
        val retryCount = if (fullQuiz.quiz.hasRetried) 1 else 0
        // The uniqueQuestionCount terms cancel, so this is the answer count minus one if the quiz
        // was retried. For example, 4 answers with the newest dropped leaves 3, and a retry makes
        // it 2. Negative results are clamped to 0.
        val correctAnswerCount = answers.size - uniqueQuestionCount - (retryCount - uniqueQuestionCount)
        return if (correctAnswerCount >= 0) correctAnswerCount else 0
    }

    fun countUniqueQuestionsAnswered(quiz: Quiz, challengeData: ChallengeData?): Int {
        val fullQuiz = runBlocking(Dispatchers.IO) {
            quizRepository.fetchQuizById(quiz.quiz.uuid, challengeData)
        } ?: return 0
        // Uses every stored answer, unsorted and without dropping the current one; for example, 6
        // answers with 2 matching gives 4.
        val uniqueQuestionCount = QuizHelper.countMatchingQuestions(quiz, fullQuiz.answers)
        return fullQuiz.answers.size - uniqueQuestionCount
    }

    /**
     * isOnline and billingReady read and write the same field, so setting one changes what the
     * other returns.
     */
    override var isOnline: Boolean?
        get() = flag
        set(value) {
            flag = value
        }

    var billingReady: Boolean?
        get() = flag
        set(value) {
            flag = value
        }

    companion object {
        @JvmStatic
        fun launchQuiz(viewModel: QuizGameViewModel, quiz: Quiz, challengeData: ChallengeData?) {
            // The work runs on IO inside viewModelScope, so it is cancelled if the view model is
            // cleared before it ends.
            viewModel.viewModelScope.launch(
                Dispatchers.IO,
                block = RemovePersistedProgressCoroutine(viewModel, quiz, challengeData)
            )
        }
    }

    /** The signed-in user's total score, which the game's header shows from the state. */
    fun loadUserData() {
        // The failure callback is empty, so a failed fetch leaves the shown score unchanged.
        storage.fetchScore({ score -> stateLiveData.setState { copy { this.score = score.score } } }, {})
    }

    fun clearSession() {
        val requestToken = storage.loadLoginToken()?.token
        // Posts the same ad-failure event as onAdLoadFailed, with a null token when none is
        // stored.
        sessionRepository.postAdFailure(requestToken)
    }

    /** Removes the quiz's local progress. */
    fun launchQuiz(quiz: Quiz, challengeData: ChallengeData?) = launchQuiz(this, quiz, challengeData)

    fun isAdFree() = hasAdsRemoved()

    fun answeredCount(quiz: Quiz, challengeData: ChallengeData?) = countAnsweredQuestions(quiz, challengeData)

    /**
     * Returns the same value as answeredCount.
     */
    fun currentQuestionIndex(quiz: Quiz, challengeData: ChallengeData?) = countAnsweredQuestions(quiz, challengeData)

    fun hasUsedRetry(uuid: UUID, challengeData: ChallengeData?) = hasRetriedQuestion(uuid, challengeData)

    /**
     * This and hasPartialLog block the caller while the coroutine object runs inside the
     * runBlocking scope.
     */
    fun getQuizLog(uuid: UUID, challengeData: ChallengeData?) =
        runBlocking(Dispatchers.IO) { InProgressSubmissionCoroutine(this@QuizGameViewModel, uuid, challengeData)() }

    fun hasPartialLog(quiz: Quiz, challengeData: ChallengeData?) =
        runBlocking(Dispatchers.IO) { HasUnsubmittedAnswersCoroutine(this@QuizGameViewModel, quiz, challengeData)() }

    fun logAnswer(quiz: Quiz, challengeData: ChallengeData?, answer: AnswerRecord) {
        // The launch is not awaited, so the caller returns before the answer is saved.
        viewModelScope.launch(Dispatchers.IO) { SaveUserAnswer(this@QuizGameViewModel, quiz, challengeData, answer)() }
    }

    /** Sends the answers not sent yet; a partial (silent) submission shows nothing. */
    fun submitQuizAnswers(quiz: Quiz, challengeData: ChallengeData?, partial: Boolean) {
        viewModelScope.launch(Dispatchers.IO) { SubmitQuizCoroutine(this@QuizGameViewModel, quiz, challengeData, partial).run(this) }
    }

    /** Fire-and-forget: posts a game event of [type] for the signed-in user. */
    fun postEvent(type: EventRequest.EventTypeEnum) =
        sessionRepository.postEvent(storage.loadLoginToken()?.token, type)

    fun onAdLoadFailed() {
        sessionRepository.postAdFailure(storage.loadLoginToken()?.token)
    }

    fun postError(message: String) = ErrorForwarder(this)(BlankMessageError(message))

    fun hasAdsRemoved(): Boolean {
        return storage.getBoolean(LocalStorage.Key.ADS_REMOVED)
    }

    private class AnswerComparator : Comparator<AnswerRecord> {
        override fun compare(o1: AnswerRecord, o2: AnswerRecord): Int {
            // Parses answeredAt on every comparison; a value not in ISO offset form throws
            // DateTimeParseException and aborts the sort.
            return compareValues(OffsetDateTime.parse(o1.answeredAt), OffsetDateTime.parse(o2.answeredAt))
        }
    }

    fun hasRetriedQuestion(uuid: UUID, challengeData: ChallengeData?): Boolean {
        return runBlocking(Dispatchers.IO) {
            // A quiz that is not found counts as not retried.
            quizRepository.fetchQuizById(uuid, challengeData)?.quiz?.hasRetried ?: false
        }
    }

    class ViewModelFactory(val activity: FragmentActivity) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Ignores modelClass and always builds a QuizGameViewModel behind an unchecked cast.
            return QuizGameViewModel(activity) as T
        }

        fun obtainViewModel(): QuizGameViewModel {
            // The view model is scoped to the activity, so repeated calls return the same instance
            // until that activity's ViewModelStore is cleared.
            val usageViewModel: QuizGameViewModel = ViewModelProvider(activity, this)[QuizGameViewModel::class.java]
            return usageViewModel
        }
    }
}
