package com.mitenia.obmenia.database

/** The power-up used on an answer, if any; embedded in [AnswerRecord]. */
data class AnswerDetails(
    val used: Boolean,
    val itemValue: String?,
    val timestamp: String?,
)
