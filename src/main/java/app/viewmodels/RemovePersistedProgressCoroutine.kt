/*
 * Looks up the progress record from the quiz's nested quiz.uuid together with the optional
 * ChallengeData. It then passes a RemoveQuizProgressAction for that record to runDaoAction on the
 * progress DAO. Both calls run in order inside invoke, so the removal targets the record just
 * resolved.
 */
package app.viewmodels

import app.quiz.data.RemoveQuizProgressAction
import app.obmenia.core.ChallengeData
import kotlinx.coroutines.CoroutineScope
import org.openapitools.client.model.Quiz

/**
 * Coroutine worker for [QuizGameViewModel.removePersistedQuizProgress]. Removes the saved progress
 * of the given quiz.
 */
internal class RemovePersistedProgressCoroutine(
    private val viewModel: QuizGameViewModel,
    private val quiz: Quiz,
    private val progressState: ChallengeData?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val repository = viewModel.quizRepository
        val progress = repository.quizProgress(quiz.quiz.uuid, progressState)
        repository.runDaoAction(repository.progressDao, RemoveQuizProgressAction(progress))
    }
}
