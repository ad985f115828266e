/*
 * Runs as a suspend lambda on a CoroutineScope supplied by the caller, and makes a chain of
 * repository calls whose results all end up in the view model's quizListState. Each step that
 * fails posts its own private error updater and returns, so one run posts exactly one update. On
 * success it picks one of two updaters, depending on whether categories had to be fetched. Every
 * updater starts from state.setLoading(false), so any outcome ends the loading flag.
 */
package app.viewmodels

import app.util.postState
import app.quiz.data.GetChallengeRequest
import app.quiz.data.GetQuizCategoriesAction
import ads.BlankMessageError
import ads.PresentableError
import app.viewmodels.state.ChallengeListState
import java.util.UUID
import org.openapitools.client.model.Challenge
import org.openapitools.client.model.Quiz
import org.openapitools.client.model.QuizCategory
import org.openapitools.client.model.SubmitQuizAnswersRequest
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Coroutine worker for [QuizSelectionViewModel.loadChallengeGameplayLogs]. Looks up the challenge,
 * loads its gameplay logs and quiz, and posts them to the quiz list state.
 */
internal class LoadChallengeGameplayLogs(
    private val viewModel: QuizSelectionViewModel,
    private val challengeUuid: UUID,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Set by invoke before run is called. run posts every update through it, so calling run
     * directly without invoke fails when this lateinit is read.
     */
    private lateinit var scope: CoroutineScope

    override suspend fun invoke(scope: CoroutineScope) {
        this.scope = scope
        run()
    }

    /**
     * Not a suspend function, so each repository call here returns its result directly. A missing
     * login token gives a null userToken, which is still passed to every request.
     */
    fun run() {
        val authToken = viewModel.authRepository.loadLoginToken()
        val userToken = authToken?.token

        // Find the challenge among the loaded ones
        val challenge = viewModel.quizListState.value
            ?.challenges
            ?.find { it.uuid == challengeUuid }
            ?: run {
                // Also taken when quizListState has no value yet or no challenges list. The early
                // return skips every request.
                viewModel.quizListState.postState(scope, ChallengeNotFoundUpdater)
                return
            }

        // Fetch the gameplay and questions
        val challengeResult = viewModel.quizRepository
            .runRequestRaw(userToken, "randomChllgr", GetChallengeRequest(challenge))
        if (challengeResult.isFailure()) {
            viewModel.quizListState.postState(scope, UnattainableLogsUpdater)
            return
        }

        val challengeData = challengeResult.value!!
        val gameplay = challengeData.gameplay
        // An empty questions list counts as absent. For example, a challenge response with []
        // takes the else branch and loads the quiz remotely by gameplay.quizUuid instead.
        val questions = challengeData.questions?.takeIf { it.isNotEmpty() }

        // When questions are present, the quiz is assembled locally from the challenge's
        // quizDetails, those questions and the user's inventory, so the inventory request must
        // succeed first.
        val quiz = if (questions != null) {
            val userInventoryResult = viewModel.launchRepository.getInventory(userToken)
            if (userInventoryResult.isFailure()) {
                viewModel.quizListState.postState(
                    scope,
                    ShowErrorFunctionHolder(userInventoryResult.error!!)
                )
                return
            }

            Quiz().apply {
                quiz = challenge.quizDetails
                this.questions = questions
                inventory = userInventoryResult.value!!
            }
        } else {
            // Without usable questions, the whole quiz comes from the remote fetch, keyed by the
            // gameplay's quizUuid rather than by the challenge.
            val quizUuid = gameplay.quizUuid
            val quizResult = viewModel.quizRepository
                .fetchQuizRemote(userToken, quizUuid)
            if (quizResult.isFailure()) {
                viewModel.quizListState.postState(
                    scope,
                    ShowQuizLogsErrorUpdater(quizResult.error!!)
                )
                return
            }

            quizResult.value!!
        }

        // Fetch the quiz categories only when none are loaded yet
        val quizListState = viewModel.quizListState.value
        // Reads the current value again instead of reusing the earlier lookup. A null state, or
        // categories that are null or empty, trigger the request; otherwise no request is made.
        val categories = if (quizListState == null || quizListState.categories.isNullOrEmpty()) {
            val categoriesResult = viewModel.quizRepository
                .runRequest(userToken, "getQuizCategories", GetQuizCategoriesAction)
            if (categoriesResult.isFailure()) {
                viewModel.quizListState.postState(
                    scope,
                    ShowCategoriesErrorUpdater(categoriesResult.error!!)
                )
                return
            }

            categoriesResult.value!!
        } else {
            null
        }

        // Null here means categories were already loaded. Only the quiz, challenge and gameplay
        // are then set, and this updater does not replace the categories.
        if (categories != null) {
            viewModel.quizListState.postState(
                scope,
                ShowQuizResultsUpdater(categories, quiz, challenge, gameplay)
            )
        } else {
            viewModel.quizListState.postState(
                scope,
                ShowQuizUpdater(quiz, challenge, gameplay)
            )
        }
    }

    /**
     * This updater and UnattainableLogsUpdater build a BlankMessageError with a fixed message. The
     * other error updaters pass on the repository's PresentableError as received.
     */
    private object ChallengeNotFoundUpdater : ChallengeListStateUpdater {
        override fun invoke(state: ChallengeListState): ChallengeListState {
            return state.setLoading(false).apply {
                setError(BlankMessageError("Challenge not found"))
            }
        }
    }

    private class ShowErrorFunctionHolder(
        private val error: PresentableError,
    ) : ChallengeListStateUpdater {
        override fun invoke(state: ChallengeListState): ChallengeListState {
            return state.setLoading(false).apply { setError(this@ShowErrorFunctionHolder.error) }
        }
    }

    private class ShowQuizLogsErrorUpdater(
        private val error: PresentableError,
    ) : ChallengeListStateUpdater {
        override fun invoke(state: ChallengeListState): ChallengeListState {
            return state.setLoading(false).apply { setError(this@ShowQuizLogsErrorUpdater.error) }
        }
    }

    private class ShowCategoriesErrorUpdater(
        private val error: PresentableError,
    ) : ChallengeListStateUpdater {
        override fun invoke(state: ChallengeListState): ChallengeListState {
            return state.setLoading(false).apply { setError(this@ShowCategoriesErrorUpdater.error) }
        }
    }

    private class ShowQuizUpdater(
        private val quiz: Quiz,
        private val challenge: Challenge,
        private val gameplay: SubmitQuizAnswersRequest,
    ) : ChallengeListStateUpdater {
        override fun invoke(state: ChallengeListState): ChallengeListState {
            return state.setLoading(false).apply {
                setChallengeTriple(quiz, challenge, gameplay)
            }
        }
    }

    /**
     * Used only when categories were fetched in this run. It chains setLoading and setCategories,
     * then sets the quiz, challenge and gameplay on the resulting state.
     */
    private class ShowQuizResultsUpdater(
        private val categories: List<QuizCategory>,
        private val quiz: Quiz,
        private val challenge: Challenge,
        private val gameplay: SubmitQuizAnswersRequest,
    ) : ChallengeListStateUpdater {
        override fun invoke(state: ChallengeListState): ChallengeListState {
            return state.setLoading(false)
                .setCategories(categories).apply {
                    setChallengeTriple(quiz, challenge, gameplay)
                }
        }
    }

    private object UnattainableLogsUpdater : ChallengeListStateUpdater {
        override fun invoke(state: ChallengeListState): ChallengeListState {
            return state.setLoading(false).apply {
                setError(BlankMessageError("Challenge logs unattainable"))
            }
        }
    }
}
