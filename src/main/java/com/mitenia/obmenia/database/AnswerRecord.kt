/*
 * A Room row for one answer, linked to its quiz row so that deleting the quiz deletes its answers,
 * and turned into the server's answer request by toApi.
 */
package com.mitenia.obmenia.database

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import org.openapitools.client.model.Item
import org.openapitools.client.model.ItemUsage
import org.openapitools.client.model.QuizAnswerRequest
import org.threeten.bp.OffsetDateTime
import java.util.UUID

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
/**
 * Times are kept as text. startedAt and answeredAt go out unchanged, while the item timestamp is
 * parsed by OffsetDateTime.parse. toApi sends one item usage when itemUse.used is true and an
 * empty list otherwise.
 */
data class AnswerRecord(
    @PrimaryKey(autoGenerate = true) val id: Long,
    var quizId: Long,
    val uuid: String,
    val timeRemaining: Int,
    val startedAt: String,
    val answeredAt: String,
    @Embedded(prefix = "item_") val itemUse: AnswerDetails,
) {
    /** The answer as the submit request carries it. */
    fun toApi(): QuizAnswerRequest = QuizAnswerRequest()
        .uuid(UUID.fromString(uuid))
        .timeRemaining(timeRemaining)
        .questionShownTimestamp(startedAt)
        .questionAnsweredTimestamp(answeredAt)
        .itemsUsed(if (itemUse.used) listOf(ItemUsage()
            .setName(Item.fromValue(itemUse.itemValue))
            .setTimeUsed(itemUse.timestamp?.let { OffsetDateTime.parse(it) })) else emptyList())
}
