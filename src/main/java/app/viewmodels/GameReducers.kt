/*
 * Reducers for GameState, each returning a copy that advances either the question report (status)
 * or the answer submission (phase). The two are kept in separate fields, so a report in flight
 * never changes the submit phase. A submission goes to SENDING, then to SENT or FAILED, or back to
 * NOT_SENT with finished set when the server refuses it.
 */
package app.viewmodels

import app.powerup.LoadingStatus
import app.viewmodels.state.GameState
import org.openapitools.client.model.QuizSubmissionResponse

/** Status of a question report, applied to the game state. */
enum class ReportState(private val status: LoadingStatus) : (GameState) -> GameState {
    SENDING(LoadingStatus.SENDING),
    SENT(LoadingStatus.SENT),
    FAILED(LoadingStatus.FAILED);

    /**
     * Each constant carries its LoadingStatus, so ReportState.SENT(state) gives a copy whose
     * status is SENT.
     */
    override fun invoke(state: GameState) = state.withStatus(status)
}

object QuestionReportSuccessUpdate : (GameState) -> GameState {
    /**
     * Same result as ReportState.SENT.
     */
    override fun invoke(state: GameState) = state.withStatus(LoadingStatus.SENT)
}

/** Every answer had been sent already. */
object SubmitQuizBlockedUpdate : (GameState) -> GameState {
    override fun invoke(state: GameState) = GameState(state).apply { phase = LoadingStatus.SENT }
}

object SubmitQuizStartedUpdate : (GameState) -> GameState {
    /**
     * Clears the last error so a failed earlier submission is not shown while retrying.
     */
    override fun invoke(state: GameState) = GameState(state).apply { phase = LoadingStatus.SENDING; error = null }
}

/** The server refused the answers (HTTP 400): the local progress is gone and the quiz is over. */
object SubmitQuizRetryUpdate : (GameState) -> GameState {
    override fun invoke(state: GameState) = GameState(state).apply { phase = LoadingStatus.NOT_SENT; finished = true }
}

object SubmitQuizFailedUpdate : (GameState) -> GameState {
    override fun invoke(state: GameState) = GameState(state).apply { phase = LoadingStatus.FAILED }
}

/** A partial submission's response: marked sent, which moves the game on to the inventory update. */
class SubmitQuizSilentResponseUpdate(private val response: QuizSubmissionResponse) : (GameState) -> GameState {
    override fun invoke(state: GameState) = GameState(state).apply {
        // The qualified this is needed because inside apply, a bare response is the state's own
        // field.
        this.response = this@SubmitQuizSilentResponseUpdate.response
        phase = LoadingStatus.SENT
    }
}

class SubmitQuizResponseUpdate(private val response: QuizSubmissionResponse) : (GameState) -> GameState {
    override fun invoke(state: GameState) = GameState(state).apply {
        this.response = this@SubmitQuizResponseUpdate.response
        phase = LoadingStatus.SENT
    }
}
