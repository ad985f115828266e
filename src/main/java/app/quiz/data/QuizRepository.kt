/*
 * Gives screens one place for quiz progress. It covers local Room reads and writes through
 * QuizDao, blocking remote quiz fetches through runRequest, and preference clearing through the
 * storage made at construction. Most database work goes through runInDatabase. That method gets
 * the DAO from a database and hands it to a query object such as ListQuizzesQuery or
 * InsertScoreQuery.
 */
package app.quiz.data

import android.content.Context
import ads.ApiService
import ads.ErrorPresenter
import androidx.room.Room
import app.obmenia.core.ApiResult
import app.obmenia.core.ChallengeData
import com.mitenia.obmenia.database.AnswerRecord
import com.mitenia.obmenia.database.AppDatabase
import com.mitenia.obmenia.database.DatabaseHolder
import com.mitenia.obmenia.database.ProgressItem
import com.mitenia.obmenia.database.QuizEntity
import com.mitenia.obmenia.database.dao.QuizDao
import com.mitenia.obmenia.traits.LocalStorage
import org.openapitools.client.api.ChallengesApi
import org.openapitools.client.model.Quiz
import java.util.UUID

class QuizRepository(context: Context) : ApiService, LocalStorage {
    override var storage: LocalStorage.Storage? = null

    init {
        storage = createStorage(this, context)
    }

    /**
     * Reuses the database in DatabaseHolder if one exists. Otherwise it builds the Room database
     * named tqdb and stores it there, so later repositories get the same instance.
     */
    val database: AppDatabase =
        DatabaseHolder.instance ?: Room.databaseBuilder(context, AppDatabase::class.java, "tqdb")
          .build().also { DatabaseHolder.instance = it }

    /**
     * Asks the database for its DAO on every access and does not cache it.
     */
    val progressDao: QuizDao get() = database.quizDao()

    /** All progress when [complete]; otherwise the challenge progress or the solo progress. */
    fun listQuizzes(challenged: Boolean = false, complete: Boolean = false): List<ProgressItem> {
        return runInDatabase(database, ListQuizzesQuery(challenged, complete))
    }

    fun fetchQuizRemote(token: String?, uuid: UUID): ApiResult<Quiz, ErrorPresenter> {
        return this.runRequest(token, "getQuiz", RemoteQuizQuery(uuid))
    }

    fun <T> executeRequest(token: String?, logTag: String, block: (ChallengesApi) -> T): ApiResult<T, ErrorPresenter> =
        runRequestRaw(token, logTag, block)

    fun fetchQuizById(quizUuid: UUID, challenge: ChallengeData?): ProgressItem? {
        return runInDatabase(database, QuizByIdQuery(quizUuid, challenge))
    }

    fun quizProgress(quizUuid: UUID, challenge: ChallengeData?): ProgressItem? = fetchQuizById(quizUuid, challenge)

    /**
     * Does nothing when storage or its preferences are null. apply writes the removal to disk
     * asynchronously.
     */
    fun clearPreference(key: LocalStorage.Key) {
        storage?.preferences?.edit()?.remove(key.keyName)?.apply()
    }

    fun insertScore(entity: QuizEntity): Long {
        return runInDatabase(database, InsertScoreQuery(entity))
    }

    fun insertAnswer(answer: AnswerRecord): Long {
        return runInDatabase(database, InsertAnswerQuery(answer))
    }

    fun deleteAnswer(answer: AnswerRecord) = progressDao.deleteAnswer(answer)

    /**
     * Runs against the database passed in, which need not be this repository's database.
     */
    fun updateQuiz(db: AppDatabase, call: UpdateQuizCall) = runInDatabase(db, call)

    fun <R> runDaoAction(dao: QuizDao, action: (QuizDao) -> R): R = action(dao)

    fun <R> runInDatabase(db: AppDatabase, block: (QuizDao) -> R): R {
        return block(db.quizDao())
    }

}
