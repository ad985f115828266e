/*
 * Holds the quiz-list screen's state as a mutable data class. The with and copy helpers build a
 * new instance through the copy constructor and change that, while setError and setChallengeTriple
 * change the instance they are called on. The copy constructor leaves submitPending out, so a
 * triple set on one state is dropped by the next copy.
 */
package app.viewmodels.state

import ads.ErrorPresenter
import app.obmenia.core.ChallengeData
import com.mitenia.obmenia.database.ProgressItem
import org.openapitools.client.model.Challenge
import org.openapitools.client.model.PerformanceUnit
import org.openapitools.client.model.Quiz
import org.openapitools.client.model.QuizCategory
import org.openapitools.client.model.QuizDetails
import org.openapitools.client.model.RandomChallengeResponse
import org.openapitools.client.model.Score
import org.openapitools.client.model.SubmitQuizAnswersRequest
import org.openapitools.client.model.User
import java.util.UUID

/**
 * The quiz-list state (QuizSelectionViewModel.quizListState): categories and quizzes, the
 * challenges with their local progress, the chosen category and subcategory, and the results of
 * the one-off requests made from the list screens.
 */
data class ChallengeListState(
    @JvmField var categories: List<QuizCategory> = emptyList(),
    @JvmField var quizDetails: List<QuizDetails> = emptyList(),
    @JvmField var challenges: List<Challenge>? = null,
    @JvmField var progresses: List<ProgressItem> = emptyList(),
    /** The profile to open (an opponent picked from a challenge row). */
    @JvmField var user: User? = null,
    @JvmField var score: Score? = null,
    @JvmField var error: ErrorPresenter? = null,
    @JvmField var loading: Boolean = false,
    @JvmField var challengesLoading: Boolean = false,
    @JvmField var chosenCategoryUuid: UUID? = null,
    @JvmField var chosenSubcategoryUuid: UUID? = null,
    @JvmField var performance: List<PerformanceUnit>? = null,
    @JvmField var randomChallenge: RandomChallengeResponse? = null,
    /** A challenge quiz ready to be played again. */
    @JvmField var launchPending: Pair<Quiz, ChallengeData>? = null,
    /** A finished challenge's quiz, challenge and gameplay, ready to be shown; acted on once, so no copy carries it. */
    @JvmField var submitPending: Triple<Quiz, Challenge, SubmitQuizAnswersRequest>? = null,
    /** Content was unlocked: the bubbles are drawn again. */
    @JvmField var flagged: Boolean = false,
) {
    /**
     * Lists are shared by reference, not duplicated; submitPending is passed as null to every
     * copy.
     */
    constructor(other: ChallengeListState) : this(
        other.categories, other.quizDetails, other.challenges, other.progresses, other.user,
        other.score, other.error, other.loading, other.challengesLoading, other.chosenCategoryUuid,
        other.chosenSubcategoryUuid, other.performance, other.randomChallenge, other.launchPending,
        null, other.flagged,
    )

    /**
     * Goes through the constructor, so copy { } drops submitPending, while the generated copy()
     * with no arguments keeps it.
     */
    fun copy(block: ChallengeListState.() -> Unit): ChallengeListState = ChallengeListState(this).apply(block)

    /**
     * Changes this instance in place, unlike withResult, which returns a copy.
     */
    fun setError(error: ErrorPresenter?) { this.error = error }
    fun withResult(error: ErrorPresenter?): ChallengeListState = ChallengeListState(this).apply { this.error = error }
    fun withLoading(loading: Boolean): ChallengeListState = ChallengeListState(this).apply { this.loading = loading }
    /**
     * Despite its name it returns a copy and leaves this state unchanged; the same holds for
     * setCategories.
     */
    fun setLoading(loading: Boolean): ChallengeListState = withLoading(loading)
    fun withChallengesLoading(loading: Boolean): ChallengeListState =
        ChallengeListState(this).apply { challengesLoading = loading }
    fun withCategories(categories: List<QuizCategory>): ChallengeListState =
        ChallengeListState(this).apply { this.categories = categories }
    fun setCategories(categories: List<QuizCategory>): ChallengeListState = withCategories(categories)
    /**
     * Sets the triple in place, without copying. It has to be set on the instance that is posted,
     * since any copy made after it drops the triple.
     */
    fun setChallengeTriple(quiz: Quiz, challenge: Challenge, gameplay: SubmitQuizAnswersRequest) {
        submitPending = Triple(quiz, challenge, gameplay)
    }

    /** Chooses a subcategory (its uuid as text). */
    fun setText(subcategoryUuid: String): ChallengeListState =
        ChallengeListState(this).apply { chosenSubcategoryUuid = UUID.fromString(subcategoryUuid) }
}
