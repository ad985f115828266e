/*
 * A mutable snapshot of the game's server calls; reducers copy it through the copy constructor, so
 * status (the report) and phase (the submission) change independently. setError and acknowledge
 * change the instance in place.
 */
package app.viewmodels.state

import ads.ErrorPresenter
import app.powerup.LoadingStatus
import org.openapitools.client.model.QuizSubmissionResponse

/**
 * The game screen's server side: submitting the answers ([phase]), reporting a question
 * ([status]), the submission's response and score, and the last error.
 */
data class GameState(
    @JvmField var phase: LoadingStatus = LoadingStatus.NOT_SENT,
    @JvmField var status: LoadingStatus = LoadingStatus.NOT_SENT,
    @JvmField var response: QuizSubmissionResponse? = null,
    @JvmField var score: Int? = null,
    @JvmField var finished: Boolean = false,
    @JvmField var error: ErrorPresenter? = null,
) {
    constructor(other: GameState) : this(other.phase, other.status, other.response, other.score, other.finished, other.error)

    fun copy(block: GameState.() -> Unit): GameState = GameState(this).apply(block)

    fun setError(error: ErrorPresenter?) { this.error = error }
    /**
     * Changes only status, the report; phase, the submission, carries over.
     */
    fun withStatus(status: LoadingStatus): GameState = GameState(this).apply { this.status = status }

    /** The submit phase has been shown: it goes back to [status] so it is not handled again. */
    fun acknowledge(status: LoadingStatus) { phase = status }
}
