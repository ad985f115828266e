/*
 * Loads performance data for one user into the quiz selection list state. run sends a
 * PerformanceCall through the shared request helper with the given token. It then posts a state
 * with loading off and either the error or the list.
 */
package app.viewmodels

import ads.ApiService
import app.quiz.data.PerformanceCall
import app.util.postState
import kotlinx.coroutines.CoroutineScope
import org.openapitools.client.model.PerformanceUnit
import java.util.UUID

class GetPerformanceCoroutine(
    private val scope: CoroutineScope,
    private val viewModel: QuizSelectionViewModel,
    private val token: String?,
    private val userUuid: UUID
) {
    suspend fun run() {
        val result = ApiService.ApiCalls.runRequest(
            viewModel.authRepository,
            token,
            "performanceGet",
            PerformanceCall(userUuid)
        )
        val err = result.error
        if (err != null) {
            viewModel.quizListState.postState(scope) {
                withLoading(false).also { it.setError(err) }
            }
        } else {
            // A successful result is assumed to hold a list of PerformanceUnit.
            val list = result.value as List<PerformanceUnit>
            viewModel.quizListState.postState(scope) {
                withLoading(false).also { it.performance = list }
            }
        }
    }
}
