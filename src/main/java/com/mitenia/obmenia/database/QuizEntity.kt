/*
 * A Room row for one quiz being played, with its challenge data stored as a JSON string and
 * rebuilt only when asked for.
 */
package com.mitenia.obmenia.database

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import app.obmenia.core.ChallengeData
import org.openapitools.client.JSON

/**
 * One quiz being played: solo (no challenge data) or for a challenge, whose data is kept as
 * JSON and, with the quiz uuid, tells the rows apart.
 */
@Entity(tableName = "quiz_progress", indices = [Index("quizUuid")])
data class QuizEntity(
    @PrimaryKey(autoGenerate = true) val id: Long,
    val quizUuid: String,
    var sessionUuid: String?,
    var hasRetried: Boolean,
    var answeredCount: Int,
    val challengeData: String?,
) {
    /**
     * Parses the stored JSON anew on every call and returns its resolved form. A null column, the
     * solo case, gives null.
     */
    fun challengeData(): ChallengeData? =
        challengeData?.let { JSON().deserialize<ChallengeData>(it, ChallengeData::class.java).resolved() }
}
