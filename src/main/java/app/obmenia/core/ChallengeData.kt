/*
 * Base of the game-context types. The constructor parameters are copied into users and
 * quizSubmission, so those property names are the ones serialized. resolved turns a plain instance
 * back into the subclass its filled fields imply, and challengerScore works out an opponent score.
 */
package app.obmenia.core

import app.util.QuizHelper
import com.mitenia.obmenia.database.AnswerDetails
import com.mitenia.obmenia.database.AnswerRecord
import org.openapitools.client.model.Challenge
import org.openapitools.client.model.Quiz
import org.openapitools.client.model.SubmitQuizAnswersRequest
import org.openapitools.client.model.User

/**
 * What a game is played against: the users challenged, the opponent's answers, the challenge.
 * It travels as JSON (intent extra, progress row), which keeps only these fields.
 */
open class ChallengeData(
    userScoreItem: List<User>?,
    requestBody: SubmitQuizAnswersRequest?,
    val challenge: Challenge?,
    val totalTimeRemaining: Int?,
) {
    val users: List<User>? = userScoreItem
    val quizSubmission: SubmitQuizAnswersRequest? = requestBody

    /** The opponent's score: the challenge's, or (a random game) what their answers scored in [quiz]. */
    fun challengerScore(quiz: Quiz): Int? = challenge?.opponentScore ?: quizSubmission?.answers?.let { answers ->
        QuizHelper.scoreAnswers(quiz, answers.map {
            // Each answer becomes an AnswerRecord with zero ids, the answer (or else uuid) as
            // text, time remaining defaulting to 0, and an item flag with the first item's name.
            AnswerRecord(0L, 0L, (it.answer ?: it.uuid).toString(), it.timeRemaining ?: 0, it.questionShownTimestamp,
                it.questionAnsweredTimestamp, AnswerDetails(!it.itemsUsed.isNullOrEmpty(), it.itemsUsed?.firstOrNull()?.name?.value, null))
        })
    }

    /** The subclass these fields were built by, for data read back from JSON. */
    fun resolved(): ChallengeData {
        val user = users?.firstOrNull()
        return when {
            // An instance already of a subclass is returned unchanged.
            javaClass != ChallengeData::class.java -> this
            // Checked from most to least complete, so challenge plus user plus submission becomes
            // ChallengeQuizSubmission before a looser case can match.
            challenge != null && user != null && quizSubmission != null ->
                ChallengeQuizSubmission(user, challenge, quizSubmission)
            user != null && quizSubmission != null -> UserQuizSubmission(user, quizSubmission, totalTimeRemaining)
            users != null -> FriendChallengeData(users)
            else -> this
        }
    }
}
