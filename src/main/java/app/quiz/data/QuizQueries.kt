/*
 * Packages remote quiz fetches and local quiz-progress database operations as function objects.
 * Each object captures its arguments, and invoke runs one DefaultApi or QuizDao method on the
 * instance it is given. A progress row is looked up by the quiz uuid as a string together with the
 * JSON of its challenge data; toJson gives null when there is no challenge.
 */
package app.quiz.data

import app.obmenia.core.ChallengeData
import com.mitenia.obmenia.database.AnswerRecord
import com.mitenia.obmenia.database.ProgressItem
import com.mitenia.obmenia.database.QuizEntity
import com.mitenia.obmenia.database.dao.QuizDao
import org.openapitools.client.JSON
import org.openapitools.client.api.DefaultApi
import org.openapitools.client.model.Quiz
import java.util.UUID

/** The progress rows of a challenge are told apart by its data, stored as JSON. */
internal fun ChallengeData?.toJson(): String? = this?.let { JSON().gson.toJson(it) }

class RemoteQuizQuery(private val uuid: UUID) : (DefaultApi) -> Quiz {
    override fun invoke(api: DefaultApi): Quiz = api.getQuiz(uuid)
}

class ListQuizzesQuery(private val challenged: Boolean, private val complete: Boolean) : (QuizDao) -> List<ProgressItem> {
    override fun invoke(dao: QuizDao): List<ProgressItem> = dao.listProgress(challenged, complete)
}

class QuizByIdQuery(private val uuid: UUID, private val challenge: ChallengeData?) : (QuizDao) -> ProgressItem? {
    /**
     * Both key parts must match what was stored. The uuid is compared in its string form and the
     * challenge in the same JSON shape, so a change to ChallengeData's serialized fields changes
     * the key.
     */
    override fun invoke(dao: QuizDao): ProgressItem? = dao.progressFor(uuid.toString(), challenge.toJson())
}

class InsertScoreQuery(private val entity: QuizEntity) : (QuizDao) -> Long {
    override fun invoke(dao: QuizDao): Long = dao.insertProgress(entity)
}

class InsertAnswerQuery(private val answer: AnswerRecord) : (QuizDao) -> Long {
    override fun invoke(dao: QuizDao): Long = dao.insertAnswer(answer)
}

class UpdateQuizCall(private val entity: QuizEntity) : (QuizDao) -> Unit {
    override fun invoke(dao: QuizDao) = dao.updateProgress(entity)
}

/** Deletes a quiz's progress row; its answers go with it. */
class RemoveQuizProgressAction(private val progress: ProgressItem?) : (QuizDao) -> Unit {
    override fun invoke(dao: QuizDao) {
        // A null progress means nothing is stored, so the call does nothing.
        progress?.let { dao.deleteProgress(it.quiz) }
    }
}

/** Flags the quiz's progress as retried, starting a row for it when it has none yet. */
class MarkQuestionRetriedAction(
    private val progress: ProgressItem?,
    private val quizUuid: UUID,
    private val state: ChallengeData?,
) : (QuizDao) -> Unit {
    override fun invoke(dao: QuizDao) {
        if (progress != null) {
            // copy keeps every other field of the stored row and changes only hasRetried.
            dao.updateProgress(progress.quiz.copy(hasRetried = true))
        } else {
            // Builds a fresh row for this uuid and challenge key with the retried flag set and
            // zero or null elsewhere, so a later QuizByIdQuery with the same uuid and challenge
            // finds it.
            dao.insertProgress(QuizEntity(0L, quizUuid.toString(), null, true, 0, state.toJson()))
        }
    }
}
