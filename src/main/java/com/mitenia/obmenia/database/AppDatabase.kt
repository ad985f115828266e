/*
 * Room database of the quiz and answer tables, reached through quizDao, with no schema file
 * exported.
 */
package com.mitenia.obmenia.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.mitenia.obmenia.database.dao.QuizDao

@Database(entities = [QuizEntity::class, AnswerRecord::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun quizDao(): QuizDao

    companion object {
        const val NAME = "tqdb"
    }
}
