/*
 * Suspending wrapper that fetches the quiz submission for one uuid and challenge data, returning
 * the repository result unchanged.
 */
package app.viewmodels

import app.obmenia.core.ChallengeData
import java.util.UUID

internal class InProgressSubmissionCoroutine(
    val viewModel: QuizGameViewModel,
    private val uuid: UUID,
    private val data: ChallengeData?
) {
    suspend operator fun invoke() =
        viewModel.quizRepository.fetchQuizById(
            uuid,
            data
        )
}
