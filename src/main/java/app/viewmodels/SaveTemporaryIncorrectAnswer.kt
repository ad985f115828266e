/*
 * Stores an answer record under a locally saved quiz. It looks the quiz up by uuid and answer
 * state, links the answer to that quiz's id and inserts it.
 */
package app.viewmodels

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import com.mitenia.obmenia.database.AnswerRecord
import com.mitenia.obmenia.database.QuizEntity
import app.obmenia.core.ChallengeData
import org.openapitools.client.JSON
import org.openapitools.client.model.Quiz

class SaveTemporaryIncorrectAnswer(
    private val viewModel: QuizGameViewModel,
    private val quiz: Quiz,
    private val answerState: ChallengeData?,
    private val savedAnswer: AnswerRecord,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val storedQuiz = viewModel.quizRepository.fetchQuizById(quiz.quiz.uuid, answerState)
        // When no quiz is found, the id comes from insertScore on a new entity. Its answer state
        // is stored as Gson JSON, or null when answerState is null.
        savedAnswer.quizId = storedQuiz?.quiz?.id ?: run {
            viewModel.quizRepository.insertScore(QuizEntity(0L, quiz.quiz.uuid.toString(), null, false, 0, answerState?.run {
                JSON().gson.toJson(this)
            }))
        }

        viewModel.quizRepository.insertAnswer(savedAnswer)
    }
}
