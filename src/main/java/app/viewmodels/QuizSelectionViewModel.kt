/*
 * Backs the quiz selection screens with one shared view model that holds two LiveData streams: the
 * list state (categories, quiz details, challenges, progress, score, user, error) and the launch
 * state of the quiz being played. Public methods either change a state at once or start an IO
 * coroutine that calls the repositories and posts a derived ChallengeListState when the call
 * finishes. loadQuizData also moves in-progress submissions from local storage into the database
 * before it fetches categories and quizzes. loadChallenges sorts server challenges into groups and
 * removes local progress whose challenge is gone or expired. Instances come only from Factory,
 * because the constructor is private.
 */
package app.viewmodels

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.mitenia.obmenia.traits.LocalStorage
import java.util.ArrayList
import java.util.Date
import java.util.UUID
import ads.BillingStateHolder
import ads.BlankMessageError
import ads.SessionIdReceiver
import app.obmenia.core.ApiResult
import app.quiz.data.EventRepository
import app.quiz.data.QuizRepository
import app.quiz.data.ShopRepository
import app.quiz.data.UserRepository
import app.util.ChallengeOrder
import app.util.postState
import app.util.setState
import com.mitenia.obmenia.database.AnswerDetails
import com.mitenia.obmenia.database.AnswerRecord
import com.mitenia.obmenia.database.ProgressItem
import com.mitenia.obmenia.database.QuizEntity
import app.viewmodels.state.ChallengeListState
import app.viewmodels.state.LaunchState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.openapitools.client.JSON
import org.openapitools.client.model.Challenge
import org.openapitools.client.model.QuizDetails
import org.openapitools.client.model.SubmitQuizAnswersRequest
import org.openapitools.client.model.User
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Serves as the billing state holder, review prompt listener and session id receiver, and keeps
 * every repository built from the same activity.
 */
class QuizSelectionViewModel private constructor(activity: Activity) : ViewModel(), BillingStateHolder, ReviewPromptListener, SessionIdReceiver {
    @JvmField val authRepository: UserRepository = UserRepository(activity.applicationContext)
    @JvmField val quizRepository: QuizRepository = QuizRepository(activity.applicationContext)
    /**
     * Unlike the other repositories, this one is given the activity itself rather than its
     * application context.
     */
    @JvmField val launchRepository: ShopRepository = ShopRepository(activity)
    private val storage: EventRepository = EventRepository(
        activity.applicationContext
    )
    @JvmField val quizListState: MutableLiveData<ChallengeListState> =
        MutableLiveData<ChallengeListState>().apply { value = ChallengeListState() }
    @JvmField val launchState: MutableLiveData<LaunchState> =
        MutableLiveData<LaunchState>().apply { value = LaunchState() }

    /**
     * Stays null until a billing component assigns it; nothing in this class reads it.
     */
    override var isOnline: Boolean? = null

    /**
     * Only initialize() changes this flag, and it only ever sets it to true.
     */
    var initialized = false

    fun isSoundEnabled() = authRepository.isSoundEnabled()

    /** The same LiveData as [quizListState], under the name the bubble actions use. */
    val selectionEvents: MutableLiveData<ChallengeListState> get() = quizListState

    fun initialize() {
        initialized = true
    }

    /** Records this install's first app instance, which the review prompt compares against. */
    fun loadData(app: Application) {
        isFirstLaunchOfInstall(app)
    }

    /**
     * Loads only the categories and quiz details that are not yet held; see loadQuizData.
     */
    fun reload() = loadQuizData()

    fun refresh() = loadChallenges()

    /** Fetches the quiz to play and marks it LAUNCHING in the launch state. */
    fun loadQuiz(uuid: UUID) {
        // The phase is set at once on the caller's thread, before the fetch starts, so observers
        // see the preparing phase while LoadFullQuiz runs on IO.
        launchState.setState { withPhase(LaunchState.Phase.PREPARING) }
        viewModelScope.launch(Dispatchers.IO, block = LoadFullQuiz(this, authRepository.loadLoginToken()?.token, uuid))
    }

    fun loadPerformance(uuid: UUID) {
        // The token is read before the coroutine starts; a null token is passed on as null.
        val token = authRepository.loadLoginToken()?.token
        // Loading clears the list shown, so the last user's rows give way to this user's.
        quizListState.setState { withLoading(true) }
        viewModelScope.launch(Dispatchers.IO) { GetPerformanceCoroutine(this, this@QuizSelectionViewModel, token, uuid).run() }
    }

    fun observeQuizState(owner: LifecycleOwner, observer: Observer<LaunchState>) {
        launchState.observe(owner, observer)
    }

    override fun markReviewCompleted() {
        storage.edit { it.putBoolean(LocalStorage.Key.USER_COMPLETED_ASK_FOR_REVIEW.keyName, true) }
    }

    fun saveReviewRequestTime() {
        val time = Date().time
        storage.edit { it.putLong(LocalStorage.Key.LAST_APP_REVIEW_REQUEST_TIMESTAMP.keyName, time) }
    }

    /**
     * Refreshes the score of the launched quiz's category, and of its subcategory, from a fresh
     * category fetch; nothing happens without a launched quiz.
     */
    fun updateChosenCategoryScore() {
        val quiz = launchState.value?.quiz ?: return
        val chosenCategoryUuid = quiz.quiz.categoryUuid
        val chosenSubcategoryUuid = quiz.quiz.subcategoryUuid
        val loginToken = authRepository.loadLoginToken()
        viewModelScope.launch(Dispatchers.IO) {
            // The whole category list is fetched, and the chosen entries are picked out of it
            // below.
            val categoriesResult = quizRepository.runRequest(loginToken?.token, "getSingleCat") { it.getQuizCategories() }
            val scoresResult = if (categoriesResult.error == null) {
                val chosenQC = categoriesResult.value!!.find {
                    it.uuid == chosenCategoryUuid
                }
                val chosenQS = chosenQC?.subcategories?.find {
                    it.uuid == chosenSubcategoryUuid
                }
                // A missing category or subcategory gives a null score in the pair rather than an
                // error.
                ApiResult(Pair(chosenQC?.score, chosenQS?.score), null, null)
            } else {
                ApiResult(null, categoriesResult.error, null)
            }
            if (scoresResult.error != null) {
                Log.e("quizCategories", "Failed to update category score")
                return@launch
            }
            val (myScore, subScore) = scoresResult.value!!
            // If the category was not in the response, the list state stays unchanged.
            if (myScore == null) return@launch
            // The subcategory score is applied only when both the score and the quiz's subcategory
            // uuid are present; otherwise only the category score changes.
            val subData = if (subScore != null && chosenSubcategoryUuid != null) {
                Pair(chosenSubcategoryUuid, subScore)
            } else {
                null
            }
            quizListState.postState(this) {
                ChallengeListState(this).apply {
                    // The score is written onto the matching category object inside the new state;
                    // if that category is not in the current list, only chosenCategoryUuid is set.
                    categories.find { it.uuid == chosenCategoryUuid }?.let { chosenQuizCategory ->
                        chosenQuizCategory.score = myScore
                        subData?.let { subData ->
                            chosenQuizCategory.subcategories?.find { it.uuid == subData.first }
                                ?.score = subData.second
                        }
                    }
                    this.chosenCategoryUuid = chosenCategoryUuid
                }
            }
        }
    }

    val hasCompletedReviewPrompt get() = storage.getBoolean(LocalStorage.Key.USER_COMPLETED_ASK_FOR_REVIEW)

    /**
     * Sets the state's user to the user of the first loaded challenge whose user uuid matches;
     * with no loaded challenges or no match, the state is left as it is.
     */
    override fun onSessionId(uuid: UUID) {
        val user = quizListState.value?.challenges?.find {
            it.user.uuid == uuid
        }?.user ?: return
        quizListState.setState {
            ChallengeListState(this).apply { this.user = user }
        }
    }

    fun loadChallenges() {
        quizListState.setState {
            // Clears the shown challenges and sets the challenges-loading flag before the request,
            // so the old list is not shown while loading.
            ChallengeListState(this).apply { challenges = null }.withChallengesLoading(true)
        }
        viewModelScope.launch(Dispatchers.IO) {
            val loginToken = authRepository.loadLoginToken()
            val challengesResult = quizRepository.runRequestRaw(loginToken?.token, "challenges") { it.getChallenges() }
            val challengesError = challengesResult.error
            if (challengesError != null) {
                quizListState.postState(this) {
                    // On failure, loading stops and the error is attached; challenges stay null
                    // and no local progress is removed.
                    withChallengesLoading(false).also { it.error = challengesError }
                }
                return@launch
            }
            val allChallenges: List<Challenge> = challengesResult.value!!
            val openChallenges = ArrayList<Challenge>()
            val playedChallenges = ArrayList<Challenge>()
            val activeAndScheduled = ArrayList<Challenge>()
            val closedChallenges = ArrayList<Challenge>()
            for (challenge in allChallenges) {
                // The checks run in order, so the status wins over the played flag: a played
                // challenge with status NUMBER_2 goes to the closed group, and one with NUMBER_1
                // or NUMBER_3 goes to the active group.
                val isClosed = challenge.status == Challenge.StatusEnum.NUMBER_2
                val isActiveOrScheduled = challenge.status == Challenge.StatusEnum.NUMBER_1 ||
                    challenge.status == Challenge.StatusEnum.NUMBER_3
                val played = challenge.played ?: false
                when {
                    isClosed -> closedChallenges.add(challenge)
                    isActiveOrScheduled -> activeAndScheduled.add(challenge)
                    played -> playedChallenges.add(challenge)
                    else -> openChallenges.add(challenge)
                }
            }
            val chronodSortedChallenges = ArrayList<Challenge>()
            // The groups are joined as open, played, active or scheduled, then closed, and each
            // group is sorted by ChallengeOrder and reversed. For example, if ChallengeOrder ranks
            // A before B, B is listed first.
            chronodSortedChallenges.addAll(openChallenges.sortedWith(ChallengeOrder).reversed())
            chronodSortedChallenges.addAll(playedChallenges.sortedWith(ChallengeOrder).reversed())
            chronodSortedChallenges.addAll(activeAndScheduled.sortedWith(ChallengeOrder).reversed())
            chronodSortedChallenges.addAll(closedChallenges.sortedWith(ChallengeOrder).reversed())
            // Local challenge progress is checked against the challenges just fetched.
            val unfinished = quizRepository.listQuizzes(challenged = true)
            val activeProgresses = ArrayList<ProgressItem>()
            val expiredProgresses = ArrayList<ProgressItem>()
            for (progress in unfinished) {
                // Progress is kept only when its challenge uuid is present, that challenge is in
                // the fetched list, and expiresAt is null or after now. Any other progress counts
                // as expired.
                val challengeUuid = progress.quiz.challengeData()?.challenge?.uuid
                if (challengeUuid != null) {
                    val now = OffsetDateTime.now()
                    val challenge = chronodSortedChallenges.find { it.uuid == challengeUuid }
                    if (challenge != null) {
                        val expiresAt = challenge.expiresAt
                        if (expiresAt == null || expiresAt.isAfter(now)) {
                            activeProgresses.add(progress)
                            continue
                        }
                    }
                }
                expiredProgresses.add(progress)
            }
            // Progress whose challenge is missing or expired is removed
            for (expired in expiredProgresses) {
                val quizEntity = expired.quiz
                // Each expired entry is deleted on its own database call, before the new state is
                // posted.
                quizRepository.runInDatabase(quizRepository.database) { it.deleteProgress(quizEntity) }
            }
            quizListState.postState(this) {
                // The challenges and the kept progress are set on two copies built one after the
                // other, and then the challenges-loading flag is cleared.
                val withChallenges = ChallengeListState(this).apply { challenges = chronodSortedChallenges }
                ChallengeListState(withChallenges).apply {
                    progresses = activeProgresses
                }.withChallengesLoading(false)
            }
        }
    }

    fun findCategory(uuid: UUID) = quizListState.value?.categories?.find { it.uuid == uuid }

    fun findQuizDetails(uuid: UUID) = quizListState.value?.quizDetails?.find { it.uuid == uuid }

    /**
     * Finds the first category with a subcategory of this uuid, then returns that subcategory, or
     * null if no category has it.
     */
    fun findSubcategory(uuid: UUID) = quizListState.value?.categories?.firstOrNull {
        it.subcategories?.firstOrNull { it.uuid == uuid } != null
    }?.subcategories?.firstOrNull {
        it.uuid == uuid
    }

    fun loadQuizData() {
        // A null or empty list counts as missing and will be fetched. When both lists are present,
        // the only effect is that loading is cleared.
        val includesCats = quizListState.value?.categories.isNullOrEmpty()
        val includesQuizzes = quizListState.value?.quizDetails.isNullOrEmpty()
        if (!includesCats && !includesQuizzes) {
            quizListState.setState { withLoading(false) }
            return
        }
        val loginToken = authRepository.loadLoginToken()
        viewModelScope.launch(Dispatchers.IO) {
            quizListState.postState(this) { withLoading(true) }
            // Counts the pending fetches. With both lists missing it is 2; after categories it
            // drops to 1, so loading stays on until the quiz list is posted. With only categories
            // missing it drops to 0 and loading ends with the category post.
            var loadingCount = (if (includesCats) 1 else 0) + (if (includesQuizzes) 1 else 0)
            // Move quiz progress still held in local storage into the database
            val unprocessedData = quizRepository.getString(
                LocalStorage.Key.QUIZ_SUBMISSIONS_IN_PROGRESS
            )
            val answerCountsMap = quizRepository.getString(
                LocalStorage.Key.ANSWER_COUNTS_SENT_TO_API_FOR_PROGRESS_QUIZZES
            )
            val retryUuids = quizRepository.getString(
                LocalStorage.Key.QUIZZES_MARKED_WITH_RETRIED_QUESTION
            )
            // The migration runs when any of the three keys is stored, but rebuilding from them
            // happens only when the submissions key is present. All three keys are removed
            // afterwards either way.
            if (unprocessedData != null || answerCountsMap != null || retryUuids != null) {
                if (unprocessedData != null) {
                    // All database progress is deleted before the stored submissions are inserted,
                    // so the stored data replaces the database contents.
                    quizRepository.runInDatabase(quizRepository.database) { it.deleteAllProgress() }
                    val requestData = try {
                        val json = JSON()
                        val type = object : TypeToken<List<SubmitQuizAnswersRequest>>() {}.type
                        json.deserialize<List<SubmitQuizAnswersRequest>>(unprocessedData, type)
                    } catch(e: Exception) { mutableListOf<SubmitQuizAnswersRequest>() }
                    val amountCounts = answerCountsMap?.let {
                        try {
                            val json = JSON()
                            val type = object : TypeToken<Map<UUID, Int>>() {}.type
                            json.deserialize<Map<UUID, Int>>(answerCountsMap, type)
                        } catch(e: Exception) { mutableMapOf<UUID, Int>() }
                    } ?: mutableMapOf()
                    val retryList = retryUuids?.let {
                        try {
                            val json = JSON()
                            val type = object : TypeToken<List<UUID>>() {}.type
                            json.deserialize<List<UUID>>(retryUuids, type)
                        } catch(e: Exception) { mutableListOf<UUID>() }
                    } ?: mutableListOf()
                    requestData.forEach {
                        val quizUuid = it.quizUuid.toString()
                        val challengeUuid = it.challengeUuid?.toString()
                        val markedRetried = retryList.contains(it.quizUuid)
                        // A quiz with no stored answer count gets 0, and a quiz counts as retried
                        // only if its uuid is in the stored retry list.
                        val amountCompleted = amountCounts[it.quizUuid] ?: 0
                        val quizProgress = QuizEntity(0L, quizUuid, it.sessionUuid?.toString(), markedRetried, amountCompleted, null)
                        val progressId = quizRepository.runInDatabase(quizRepository.database) { db ->
                            db.insertProgress(quizProgress)
                        }.toLong()
                        val answerData = it.answers.map { aIndex ->
                            val itemAnswer = aIndex.itemsUsed.getOrNull(0)
                            val itemDetails = AnswerDetails(
                                itemAnswer != null,
                                itemAnswer?.name?.toString(),
                                itemAnswer?.timeUsed?.withNano(0)?.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                            )
                            AnswerRecord(
                                0L,
                                progressId,
                                aIndex.uuid.toString(),
                                aIndex.timeRemaining.toInt(),
                                aIndex.questionShownTimestamp,
                                aIndex.questionAnsweredTimestamp,
                                itemDetails
                            )
                        }
                        quizRepository.runInDatabase(quizRepository.database) { db ->
                            db.insertAnswers(answerData)
                        }
                    }
                }
                quizRepository.remove(LocalStorage.Key.QUIZ_SUBMISSIONS_IN_PROGRESS)
                quizRepository.remove(LocalStorage.Key.ANSWER_COUNTS_SENT_TO_API_FOR_PROGRESS_QUIZZES)
                quizRepository.remove(LocalStorage.Key.QUIZZES_MARKED_WITH_RETRIED_QUESTION)
            }
            if (includesCats) {
                val categoriesResult = quizRepository.runRequest(
                    loginToken?.token,
                    "getQuizCategories"
                ) { it.getQuizCategories() }
                val categoriesError = categoriesResult.error
                // A category failure posts the error, clears loading and returns, so the quiz list
                // is not fetched in that run.
                if (categoriesError != null) {
                    quizListState.postState(this) {
                        ChallengeListState(this).apply { error = categoriesError }.withLoading(false)
                    }
                    return@launch
                }
                val categories = categoriesResult.value!!
                loadingCount--
                quizListState.postState(this) {
                    withCategories(categories).withLoading(loadingCount > 0)
                }
            }
            if (includesQuizzes) {
                val quizListResult = quizRepository.runRequest(
                    loginToken?.token,
                    "getQuizList"
                ) { it.getQuizList() }
                val quizListError = quizListResult.error
                // A quiz list failure also posts the error and clears loading; categories posted
                // earlier in the run stay in the state.
                if (quizListError != null) {
                    quizListState.postState(this) {
                        ChallengeListState(this).apply { error = quizListError }.withLoading(false)
                    }
                    return@launch
                }
                val quizList = quizListResult.value!!
                quizListState.postState(this) {
                    ChallengeListState(this).apply {
                        val details = ArrayList<QuizDetails>()
                        details.addAll(quizList)
                        quizDetails = details
                    }.withLoading(false)
                }
            } else {
                // When only categories were fetched, this posts a copy of the current state, which
                // already has loading cleared.
                quizListState.postState(this) {
                    ChallengeListState(this)
                }
            }
        }
    }

    /**
     * Looks up the chosen uuid in the loaded categories, so the result is null until categories
     * are loaded.
     */
    fun getChosenCategory() =
        quizListState.value?.chosenCategoryUuid?.let { findCategory(it) }

    /**
     * Applies a finished quiz's score and then always ends the launch. For example, with a
     * previous score of 7, a score of 5 only marks the quiz completed; with a previous score of 5,
     * a score of 7 also stores 7 as the previous score.
     */
    fun setQuizProgress(score: Int) {
        val quiz = launchState.value?.quiz ?: return
        val previousScore = quiz.quiz?.previousScore
        if (previousScore != null && previousScore >= score) {
            quiz.quiz?.withCompleted(true)
        } else {
            quiz.quiz?.let { quizDetailsObj ->
                quizDetailsObj.withPreviousScore(score)
                quizDetailsObj.withCompleted(true)
            }
            // The matching entry in the list state is changed to the same values, so screens
            // showing the list see the new score.
            quizListState.setState {
                val quizUuid = quiz.quiz?.uuid
                ChallengeListState(this).apply {
                    quizDetails.find { quizDetails ->
                        quizDetails.uuid == quizUuid
                    }?.let {
                        it.previousScore = score
                        it.completed = true
                    }
                }
            }
        }
        // The launch goes back to NO_LAUNCH and the quiz is cleared in both branches.
        launchState.setState {
            withPhase(LaunchState.Phase.NO_LAUNCH).apply { this.quiz = null }
        }
    }

    suspend fun getUpdatedQuizProgressAsync(): List<ProgressItem> = withContext(Dispatchers.IO) {
        // Runs on IO and lists the progress entries that are complete.
        quizRepository.listQuizzes(complete = true)
    }

    fun getUser(): User? = authRepository.loadCurrentUser()

    fun getCurrentUser(): User? = getUser()

    /**
     * Makes one fetchScore call and stores either the score or the error in the list state, each
     * in a new state built from the current one.
     */
    fun observeScoreResults() {
        authRepository.fetchScore({ score ->
            quizListState.setState {
                ChallengeListState(this).apply { this.score = score }
            }
        }, { err ->
            quizListState.setState {
                ChallengeListState(this).apply { error = err }
            }
        })
    }

    /**
     * Stores the Application hash on the first call and returns true. Later calls return true only
     * if the given Application has the same hash as the stored one.
     */
    fun isFirstLaunchOfInstall(app: Application): Boolean {
        val appHash = app.hashCode()
        val hashFromStorage = storage.getInt(LocalStorage.Key.FIRST_SIGNED_IN_APP_INSTANCE)
        if (hashFromStorage == null) {
            storage.edit { it.putInt(LocalStorage.Key.FIRST_SIGNED_IN_APP_INSTANCE.keyName, appHash) }
            return true
        }
        return (hashFromStorage == appHash)
    }

    val lastReviewRequestTime get() = storage.getLongPreference(LocalStorage.Key.LAST_APP_REVIEW_REQUEST_TIMESTAMP)

    /**
     * Left empty, so clearing the view model does no extra work.
     */
    override fun onCleared() {
    }

    fun observeQuizList(owner: LifecycleOwner, callback: Observer<ChallengeListState>) {
        quizListState.observe(owner, callback)
    }

    fun persistAuthToken() {
        // Passes the current login token, or null if there is none, to storage.postAdFailure.
        storage.postAdFailure(
            authRepository.loadLoginToken()?.token
        )
    }

    fun setFilterText(text: String) {
        // Changes the current state object in place, setting its error to a BlankMessageError with
        // the text, and then posts that same object; with no current state it posts null.
        quizListState.value.apply {
            this?.error = BlankMessageError(text)
        }.also {
            quizListState.postValue(it)
        }
    }

    fun clearLaunch() {
        // Ends the launch and drops its quiz without touching the list state.
        launchState.setState {
            withPhase(LaunchState.Phase.NO_LAUNCH).apply { quiz = null }
        }
    }

    fun markReturningFromLaunch() {
        // Only the phase changes, so the launched quiz is kept.
        launchState.setState {
            withPhase(LaunchState.Phase.RETURNING_FROM_LAUNCH)
        }
    }

    /** The name MainActivity and some fragments use for [Factory]. */
    class QuizSelectionViewModelFactory(activity: FragmentActivity) : Factory(activity)

    /**
     * create ignores modelClass and always builds a QuizSelectionViewModel, which is the only way
     * to build one because the constructor is private.
     */
    open class Factory(private val activity: FragmentActivity) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return QuizSelectionViewModel(
                activity
            ) as T
        }

        /**
         * Uses the activity's view model store, so every caller holding the same activity gets the
         * same instance.
         */
        fun get() = ViewModelProvider(activity.viewModelStore, this).get(
            QuizSelectionViewModel::class.java)
    }

}
