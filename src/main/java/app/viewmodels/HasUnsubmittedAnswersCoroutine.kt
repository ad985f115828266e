/*
 * Suspending check that loads the stored submission for a quiz through the view model's repository
 * and reports whether it holds more answers than the quiz counts as answered.
 */
package app.viewmodels

import app.obmenia.core.ChallengeData
import org.openapitools.client.model.Quiz

internal class HasUnsubmittedAnswersCoroutine(
    val viewModel: QuizGameViewModel,
    private val quiz: Quiz,
    private val data: ChallengeData?
) {
    suspend operator fun invoke(): Boolean {
        val uuid = checkNotNull(quiz.quiz.uuid) { "quiz.quiz.uuid" }
        val submission =
            viewModel.quizRepository.fetchQuizById(
                uuid,
                data
            )
        // For example, 5 answers against an answeredCount of 3 gives true, and no stored
        // submission gives false.
        return submission != null && submission.answers.size > submission.quiz.answeredCount
    }
}
