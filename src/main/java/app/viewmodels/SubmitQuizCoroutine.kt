/*
 * Submits the answers of a locally stored quiz that have not yet been sent, records the returned
 * session locally, and posts progress and result states. When silent is true, no started, blocked
 * or failed state is posted, quizzes are not relaunched and challenge follow-ups are not sent.
 * When silent is false, a challenge response or friend challenges may be sent on the view model's
 * scope.
 */
package app.viewmodels

import ads.ErrorResult
import androidx.lifecycle.viewModelScope
import app.quiz.data.SubmitAnswersCall
import app.quiz.data.UpdateQuizCall
import app.obmenia.core.ChallengeData
import com.mitenia.obmenia.database.QuizEntity
import app.obmenia.core.ChallengeQuizSubmission
import app.obmenia.core.FriendChallengeData
import app.obmenia.core.UserQuizSubmission
import app.util.postState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.openapitools.client.JSON
import org.openapitools.client.model.Quiz
import org.openapitools.client.model.QuizAnswerRequest
import org.openapitools.client.model.SubmitQuizAnswersRequest
import java.util.UUID

/** Submits a quiz's answers and handles the result + follow-ups. */
internal class SubmitQuizCoroutine(
    private val viewModel: QuizGameViewModel,
    private val quiz: Quiz,
    private val challengeData: ChallengeData?,
    private val silent: Boolean,
) {
    suspend fun run(scope: CoroutineScope) {
        // Returns with no state change when no local progress exists for this quiz and challenge.
        val quizProgress = viewModel.quizRepository.fetchQuizById(quiz.quiz.uuid, challengeData) ?: return

        // answeredCount counts answers already sent, so with 5 stored answers and answeredCount 5
        // there is nothing left to submit.
        if (quizProgress.quiz.answeredCount >= quizProgress.answers.size) {
            if (!silent) {
                // Every answer has already been submitted
                postState(viewModel.stateLiveData, scope, SubmitQuizBlockedUpdate)
                viewModel.launchQuiz(quiz, challengeData)
            }
            return
        }

        // In silent mode no started state is posted.
        if (!silent) {
            postState(viewModel.stateLiveData, scope, SubmitQuizStartedUpdate)
        }

        val token = viewModel.storage.loadLoginToken()?.token
        val total = quizProgress.answers.size
        val answers = ArrayList<QuizAnswerRequest>()
        quizProgress.answers.forEach { entity -> answers.add(entity.toApi()) }
        val quizSubmission = SubmitQuizAnswersRequest()
        quizSubmission.quizUuid = UUID.fromString(quizProgress.quiz.quizUuid)
        quizSubmission.sessionUuid = quizProgress.quiz.sessionUuid?.let { UUID.fromString(it) }
        quizSubmission.answers = answers
        // Only the answers that were not submitted yet are sent
        quizSubmission.answers = quizSubmission.answers.subList(quizProgress.quiz.answeredCount, total)
        val result = viewModel.quizRepository.runRequest(token, "submitQuizAnswers", SubmitAnswersCall(quizSubmission))
        if (result.error != null) {
            if (!silent) {
                // An HTTP 400 error relaunches the quiz and posts the retry state instead of the
                // failure state; the cast requires the error to be an ErrorResult.
                if ((result.error as ErrorResult).code == 400) {
                    viewModel.launchQuiz(quiz, challengeData)
                    postState(viewModel.stateLiveData, scope, SubmitQuizRetryUpdate)
                    return
                }
                postState(viewModel.stateLiveData, scope, SubmitQuizFailedUpdate)
            }
            return
        }
        val response = result.value!!
        // Update the local session
        response.sessionUuid?.let {
            // The quiz is re-read here rather than taken from quizProgress.
            val existing = viewModel.quizRepository.fetchQuizById(quiz.quiz.uuid, challengeData)?.quiz
            if (existing != null) {
                existing.sessionUuid = it.toString()
                // Setting answeredCount to total means a later run treats every answer as
                // submitted.
                existing.answeredCount = total
                viewModel.quizRepository.updateQuiz(viewModel.quizRepository.database, UpdateQuizCall(existing))
            } else {
                // With no existing row, a new QuizEntity is inserted with id 0L and the challenge
                // data serialized to JSON with Gson, or null when there is none.
                viewModel.quizRepository.insertScore(
                    QuizEntity(
                        0L,
                        quiz.quiz.uuid.toString(),
                        it.toString(),
                        false,
                        total,
                        challengeData?.let { d -> JSON().getGson().toJson(d) },
                    )
                )
            }
        }
        if (!silent) {
            response.sessionUuid?.let { sessionUuid ->
                when (challengeData) {
                    is ChallengeQuizSubmission -> {
                        val challenge = challengeData.challenge
                        challenge?.uuid?.let {
                            val challengeId = it
                            val token: String? = viewModel.storage.loadLoginToken()?.token
                            // Follow-ups launch in viewModelScope on Dispatchers.IO, not in scope,
                            // and are not awaited before launchQuiz.
                            viewModel.viewModelScope.launch(Dispatchers.IO) {
                                SendChallengeResponse(viewModel, token, challengeId, sessionUuid).run(this)
                            }
                        }
                    }
                    is UserQuizSubmission -> {
                        // For a random challenge, the submission's session UUID is used as the
                        // challenge id.
                        val challengeId = challengeData.quizSubmission?.sessionUuid
                        challengeId?.let {
                            val token: String? = viewModel.storage.loadLoginToken()?.token
                            viewModel.viewModelScope.launch(Dispatchers.IO) {
                                SendRandomChallengeResponse(viewModel, token, sessionUuid, challengeId).run(this)
                            }
                        }
                    }
                    is FriendChallengeData -> {
                        // Send challenges to the selected friends
                        challengeData.users?.let {
                            val token: String? = viewModel.storage.loadLoginToken()?.token
                            viewModel.viewModelScope.launch(Dispatchers.IO) {
                                SendChallengesToFriends(viewModel, token, sessionUuid, it).run(this)
                            }
                        }
                    }
                }
            }
            // The quiz is relaunched whether or not the response contained a session UUID.
            viewModel.launchQuiz(quiz, challengeData)
        }
        // Both modes end by posting the response, through separate update types.
        if (silent) {
            postState(viewModel.stateLiveData, scope, SubmitQuizSilentResponseUpdate(response))
        } else {
            postState(viewModel.stateLiveData, scope, SubmitQuizResponseUpdate(response))
        }
    }
}
