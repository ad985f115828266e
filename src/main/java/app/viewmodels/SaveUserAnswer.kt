/*
 * Saves the user's answer for a quiz. It links the answer to the stored quiz entry or, when there
 * is none, to a newly inserted score entry, and then inserts the answer.
 */
package app.viewmodels

import com.mitenia.obmenia.database.AnswerRecord
import com.mitenia.obmenia.database.QuizEntity
import app.obmenia.core.ChallengeData
import org.openapitools.client.JSON
import org.openapitools.client.model.Quiz

class SaveUserAnswer(
    private val viewModel: QuizGameViewModel,
    private val quiz: Quiz,
    private val answerState: ChallengeData?,
    private val savedAnswer: AnswerRecord
) {
    suspend operator fun invoke() {
        val storedQuiz = viewModel.quizRepository.fetchQuizById(quiz.quiz.uuid, answerState)
        if (storedQuiz != null) {
            savedAnswer.quizId = storedQuiz.quiz.id
            // Deletes the earlier answer whose uuid matches the view model's quizUuid, so the new
            // record replaces it.
            val previousAnswer = storedQuiz.answers.firstOrNull { it.uuid == viewModel.quizUuid.toString() }
            if (previousAnswer != null) {
                viewModel.quizRepository.deleteAnswer(previousAnswer)
            }
        } else {
            savedAnswer.quizId = viewModel.quizRepository.insertScore(QuizEntity(0L, quiz.quiz.uuid.toString(), null, false, 0, answerState?.run {
                JSON().gson.toJson(this)
            }))
        }

        // Cleared before the insert, so the view model no longer refers to the answer just
        // handled.
        viewModel.quizUuid = null

        viewModel.quizRepository.insertAnswer(savedAnswer)
    }
}
