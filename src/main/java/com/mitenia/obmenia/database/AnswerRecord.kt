package com.mitenia.obmenia.database

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/** One answer of a quiz in progress; [uuid] is the chosen answer's uuid. */
@Entity(
    tableName = "answer",
    foreignKeys = [ForeignKey(
        entity = QuizEntity::class,
        parentColumns = ["id"],
        childColumns = ["quizId"],
        onDelete = ForeignKey.CASCADE,
    )],
    indices = [Index("quizId")],
)
data class AnswerRecord(
    @PrimaryKey(autoGenerate = true) val id: Long,
    var quizId: Long,
    val uuid: String,
    val timeRemaining: Int,
    val startedAt: String,
    val answeredAt: String,
    @Embedded(prefix = "item_") val itemUse: AnswerDetails,
)
