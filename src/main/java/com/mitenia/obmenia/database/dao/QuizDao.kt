/*
 * Room access to quiz progress rows and their answers; the reads run in transactions so each quiz
 * is loaded with its related answers.
 */
package com.mitenia.obmenia.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.mitenia.obmenia.database.AnswerRecord
import com.mitenia.obmenia.database.ProgressItem
import com.mitenia.obmenia.database.QuizEntity

@Dao
interface QuizDao {
    /** All rows when [complete]; otherwise the challenge rows or the solo rows. */
    @Transaction
    @Query("SELECT * FROM quiz_progress WHERE :complete OR (challengeData IS NOT NULL) = :challenged")
    fun listProgress(challenged: Boolean, complete: Boolean): List<ProgressItem>

    /**
     * IS treats two nulls as equal, so a null challengeData finds the quiz's solo row. LIMIT 1
     * returns a single row even if several match.
     */
    @Transaction
    @Query("SELECT * FROM quiz_progress WHERE quizUuid = :quizUuid AND challengeData IS :challengeData LIMIT 1")
    fun progressFor(quizUuid: String, challengeData: String?): ProgressItem?

    @Insert
    fun insertProgress(progress: QuizEntity): Long

    @Update
    fun updateProgress(progress: QuizEntity)

    @Delete
    fun deleteProgress(progress: QuizEntity)

    /**
     * Deletes every quiz row, and the cascading foreign key removes all answers with them.
     */
    @Query("DELETE FROM quiz_progress")
    fun deleteAllProgress()

    @Insert
    fun insertAnswer(answer: AnswerRecord): Long

    @Insert
    fun insertAnswers(answers: List<AnswerRecord>)

    @Delete
    fun deleteAnswer(answer: AnswerRecord)
}
