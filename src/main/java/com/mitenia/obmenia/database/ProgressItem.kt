package com.mitenia.obmenia.database

import androidx.room.Embedded
import androidx.room.Relation

/** A quiz in progress with its answers. */
data class ProgressItem(
    @Embedded val quiz: QuizEntity,
    @Relation(parentColumn = "id", entityColumn = "quizId")
    val answers: List<AnswerRecord>,
)
