/*
 * Drives QuizRepository through one quiz the way the game stores it, on a Room database under
 * Robolectric. It creates a solo row and a friends-challenge row for the same quiz UUID, each with
 * its own answers, then sets the challenge row's retry flag and removes that row. Rows are looked
 * up by quiz UUID together with challenge data, so passing null or the FriendChallengeData value
 * selects a different row. Progress actions go through runDaoAction with the repository's
 * progressDao.
 */
package app.quiz.data

import app.obmenia.core.FriendChallengeData
import com.mitenia.obmenia.database.AnswerDetails
import com.mitenia.obmenia.database.AnswerRecord
import com.mitenia.obmenia.database.DatabaseHolder
import com.mitenia.obmenia.database.QuizEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.JSON
import org.openapitools.client.model.Item
import org.openapitools.client.model.User
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class QuizRepositoryTest {
    private val repository = QuizRepository(RuntimeEnvironment.getApplication())

    @After
    fun closeDatabase() {
        // The open database is kept in DatabaseHolder.instance; closing it and clearing the field
        // stops the next test from reusing this instance and its rows.
        DatabaseHolder.instance?.close()
        DatabaseHolder.instance = null
    }

    /**
     * With a null item, the details record no item used and no item time, which is how the
     * placeholder answer is built; with an item, the flag is true and a use time is set.
     */
    private fun answer(quizId: Long, uuid: String, item: String? = null) = AnswerRecord(
        0L, quizId, uuid, 10, "2024-03-01T10:00:00Z", "2024-03-01T10:00:05Z",
        AnswerDetails(item != null, item, item?.let { "2024-03-01T10:00:02Z" }),
    )

    // Room refuses the main thread, as the game's coroutines do not use it
    @Test
    fun quizProgressAndAnswersAsTheGameKeepsThem(): Unit = runBlocking(Dispatchers.IO) {
        val quizUuid = UUID.randomUUID()
        val friends = FriendChallengeData(listOf(User().username("bob")))
        val (a1, a2, a3) = List(3) { UUID.randomUUID().toString() }
        // a question shows: no progress yet, so a row is started and a placeholder answer logged
        assertNull(repository.fetchQuizById(quizUuid, null))
        // A QuizEntity with null challenge data is the solo row, and the id that insertScore
        // returns is what the placeholder answer points to.
        val soloId = repository.insertScore(QuizEntity(0L, quizUuid.toString(), null, false, 0, null))
        repository.insertAnswer(answer(soloId, a1))
        // the chosen answer replaces the placeholder
        val solo = repository.fetchQuizById(quizUuid, null)!!
        // The call single() also checks that exactly one answer, the placeholder, is stored at
        // this point.
        repository.deleteAnswer(solo.answers.single())
        repository.insertAnswer(answer(solo.quiz.id, a2, Item.DOUBLETIMER.value))
        // the same quiz played as a friends challenge keeps a row of its own
        val challengeId = repository.insertScore(QuizEntity(0L, quizUuid.toString(), null, false, 0, JSON().gson.toJson(friends)))
        repository.insertAnswer(answer(challengeId, a3))

        val soloAnswer = repository.fetchQuizById(quizUuid, null)!!.answers.single()
        // The stored item value has to come back through toApi as the DOUBLETIMER enum, not only
        // as its string.
        assertEquals(Item.DOUBLETIMER, soloAnswer.toApi().itemsUsed.single().name)
        // Only the friends row counts as challenged, and it holds a3 alone, so answers are not
        // mixed between the two rows.
        val challenged = repository.listQuizzes(challenged = true).single()
        assertEquals(listOf(a3), challenged.answers.map { it.uuid })
        assertTrue(challenged.quiz.challengeData() is FriendChallengeData)
        // Both rows are listed as complete here: the solo row plus the challenge row make 2.
        assertEquals(2, repository.listQuizzes(complete = true).size)

        // quizProgress(quizUuid, friends) selects the challenge row, and the retry flag is then
        // read back through that same key.
        repository.runDaoAction(repository.progressDao, MarkQuestionRetriedAction(repository.quizProgress(quizUuid, friends), quizUuid, friends))
        assertTrue(repository.fetchQuizById(quizUuid, friends)!!.quiz.hasRetried)
        // the finished challenge's progress goes, with its answers
        repository.runDaoAction(repository.progressDao, RemoveQuizProgressAction(repository.quizProgress(quizUuid, friends)))
        assertNull(repository.fetchQuizById(quizUuid, friends))
        assertEquals(listOf(a2), repository.listQuizzes(complete = true).single().answers.map { it.uuid })
        repository.database.query("SELECT COUNT(*) FROM answer", null).use { it.moveToFirst(); assertEquals(1, it.getInt(0)) }
    }
}
