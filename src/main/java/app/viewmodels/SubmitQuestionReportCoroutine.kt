/*
 * Reports a question by its UUID through the quiz game view model's repository and posts the
 * outcome into its stateLiveData. A failure sets the game status to FAILED and stores the error,
 * while success applies QuestionReportSuccessUpdate. The continuation parameter is not used.
 */
package app.viewmodels

import kotlin.coroutines.Continuation
import ads.ApiService
import app.util.postState
import app.powerup.LoadingStatus
import app.quiz.data.ReportQuestionAction
import app.viewmodels.state.GameState
import kotlinx.coroutines.CoroutineScope
import org.openapitools.client.model.ReportRequestBody
import java.util.UUID

class SubmitQuestionReportCoroutine(
    private val viewModel: QuizGameViewModel,
    private val token: String?,
    private val questionUuid: UUID,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val quizRepository = viewModel.quizRepository
        val loginToken = this.token
        // The request body carries only the question UUID, as a string.
        val reportRequest = ReportRequestBody().apply {
            setQuestionUuid(questionUuid.toString())
        }
        val result = ApiService.ApiCalls.runRequest(
            quizRepository,
            loginToken,
            "questionReportPost",
            ReportQuestionAction(reportRequest),
        )
        val error = result.error
        if (error != null) {
            postState(viewModel.stateLiveData, scope) { currentState: GameState ->
                currentState.withStatus(LoadingStatus.FAILED).apply {
                    setError(error)
                }
            }
            return
        }
        // The value itself is not used; this throws if the result holds neither an error nor a
        // value.
        result.value!!
        postState(viewModel.stateLiveData, scope, QuestionReportSuccessUpdate)
    }
}
