package app.quiz.data

import android.content.Context
import ads.ApiService
import ads.ErrorPresenter
import androidx.room.Room
import app.obmenia.core.ApiResult
import app.obmenia.core.ChallengeData
import com.mitenia.obmenia.database.AppDatabase
import com.mitenia.obmenia.traits.LocalStorage
import dao.QuizDao
import database.DatabaseHolder
import entity.AnswerRecord
import entity.ProgressItem
import entity.QuizEntity
import org.openapitools.client.model.Quiz
import java.util.UUID

class QuizRepository(context: Context) : ApiService, LocalStorage {
    override var storage: LocalStorage.Storage? = null

    init {
        storage = createStorage(this, context)
    }

    /**
     * The first repository to run builds the "tqdb" database and stores it in DatabaseHolder, and
     * later instances reuse it. This check is not synchronised, so two instances created at the
     * same moment could each build one.
     */
    private val database: AppDatabase =
        DatabaseHolder.instance ?: Room.databaseBuilder(context, AppDatabase::class.java, "tqdb")
          .build().also { DatabaseHolder.instance = it }

    fun listQuizzes(onlyActive: Boolean = false, withProgress: Boolean = false): List<Quiz> {
        return withDao(database, ListQuizzesQuery(onlyActive, withProgress))
    }

    fun fetchQuizRemote(token: String, uuid: UUID): ApiResult<Quiz, ErrorPresenter> {
        return this.runRequest(token, "getQuiz", RemoteQuizQuery(uuid))
    }

    fun fetchQuizById(quizUuid: UUID, challenge: ChallengeData): ProgressItem {
        return withDao(database, QuizByIdQuery(quizUuid, challenge))
    }

    fun clearPreference(key: LocalStorage.Key) {
        // If storage or its preferences are null, nothing is removed. apply() writes
        // asynchronously.
        storage?.preferences?.edit()?.remove(key.keyName)?.apply()
    }

    fun insertScore(entity: QuizEntity): Long {
        return withDao(database, InsertScoreQuery(entity))
    }

    fun insertAnswer(answer: AnswerRecord): Long {
        return withDao(database, InsertAnswerQuery(answer))
    }

    /**
     * Each call gets the DAO again from the same database, and the block runs on the caller's
     * thread.
     */
    fun <R> withDao(db: AppDatabase, block: (QuizDao) -> R): R {
        return block(db.quizDao())
    }

}
