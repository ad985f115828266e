/*
 * Plays the sample quiz through the server API as several registered users, then opens
 * MainActivity's leaderboard and challenge tabs as one of them and checks the rows shown. Each
 * correct answer scores 25 less its seconds, so (1 answer, 5 s) gives 20, (2, 0) gives 50 and (1,
 * 0) gives 25. Registration, friendship, opening tabs and waiting come from SocialScreens. The
 * tall screen qualifier lets every row of these short lists be laid out, so a RecyclerView's
 * children are all of its rows.
 */
package com.mitenia.obmenia.boards

import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.obmenia.R
import com.mitenia.obmenia.fragments.ChallengeListFragment
import com.mitenia.obmenia.fragments.LeaderboardFragment
import com.mitenia.obmenia.fragments.PerformanceFragment
import com.mitenia.obmenia.fragments.ViewOtherProfileFragment
import com.mitenia.obmenia.friends.SocialScreens
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.api.ChallengesApi
import org.openapitools.client.api.DefaultApi
import org.openapitools.client.model.InitiateChallengeRequest
import org.openapitools.client.model.QuizAnswerRequest
import org.openapitools.client.model.RegisterUserResponse
import org.openapitools.client.model.RespondChallengeRequest
import org.openapitools.client.model.SubmitQuizAnswersRequest
import org.openapitools.client.model.Challenge
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.threeten.bp.OffsetDateTime

/** The leaderboard and challenge tabs between two friends, from MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class BoardsServerTest : SocialScreens() {
    /**
     * This is the quiz whose question and answer pairs are listed in correct, and play submits
     * every session to it.
     */
    private val quiz = UUID.fromString("dd297ca5-2b76-50af-aa91-a10e5d0cd73c")
    /** The sample quiz's questions and their correct answers. */
    private val correct = listOf(
        "f233e926-37f8-5517-8e6e-9a4cc54ae570" to "77307a54-2668-5f01-a2b0-5c2cb0d0cc86",
        "20ad7801-3ce6-5227-a62d-17bd6456a207" to "1d53de36-bf16-5ba1-8fdf-aa20b5877845",
    )

    /** Plays the sample quiz: [answers] correct answers, [seconds] each (25 points less the seconds). */
    private fun play(account: RegisterUserResponse, answers: Int, seconds: Long): UUID {
        val shown = OffsetDateTime.now()
        // take(answers) submits the first one or two pairs. Every answer shares one shown time and
        // is answered the given number of seconds later, with timeRemaining set to 0.
        val request = SubmitQuizAnswersRequest().quizUuid(quiz).answers(correct.take(answers).map { (question, answer) ->
            QuizAnswerRequest().uuid(UUID.fromString(question)).answer(UUID.fromString(answer)).timeRemaining(0)
                .questionShownTimestamp(shown.toString()).questionAnsweredTimestamp(shown.plusSeconds(seconds).toString())
        })
        // The returned session UUID is what a challenge is sent with or answered with.
        return DefaultApi(client(account)).submitQuizAnswers(request).sessionUuid
    }

    /**
     * Reads the label with the given id from each child, in child order.
     */
    private fun RecyclerView.texts(label: Int) = children.map { it.findViewById<TextView>(label).text.toString() }.toList()

    @Test
    fun friendsBoardRanksBySubmittedScoresAndTheToggleSwitchesBoards() {
        val ann = register("ann")
        val bob = register("bob")
        val cid = register("cid")
        befriend(ann, bob)
        // ann scores 20, bob 50 and cid 25, and only ann and bob are friends.
        play(ann, answers = 1, seconds = 5)
        play(bob, answers = 2, seconds = 0)
        play(cid, answers = 1, seconds = 0)

        val board = openTab<LeaderboardFragment>(ann, R.id.nav_tab_leaderboard)
        val rows = board.leaderboardListView.leadersList
        // The global board comes first, with all three names in any order.
        waitFor { rows.texts(R.id.username).containsAll(listOf("bob", "cid", "ann")) }
        board.friendsToggle.performClick()
        // The friends board keeps only ann and bob, with bob first on 50.
        waitFor { rows.texts(R.id.username) == listOf("bob", "ann") }
        // Only the digits are compared, so any formatting around the points does not matter: 50
        // for bob and 20 for ann.
        assertEquals(listOf("50", "20"), rows.texts(R.id.points).map { it.filter(Char::isDigit) })
        // Among her friends, ann ranks second, behind bob's 50.
        assertEquals("2", board.myRankingView.findViewById<TextView>(R.id.rank_label).text.toString().filter(Char::isDigit))
        // The toggle for the board that is already showing is disabled.
        assertEquals(false, board.friendsToggle.isEnabled)

        board.globalToggle.performClick()
        waitFor { "cid" in rows.texts(R.id.username) }
        // Tapping cid's name on the global board opens cid's profile.
        rows.row("cid", R.id.username)!!.findViewById<View>(R.id.username).performClick()
        idle()
        assertEquals("cid", shown<ViewOtherProfileFragment>().requireView().findViewById<TextView>(R.id.username_field).text.toString())

        // cid has no friends, so his friends board shows the empty message instead of rows.
        val lonely = openTab<LeaderboardFragment>(cid, R.id.nav_tab_leaderboard)
        waitFor { "cid" in lonely.leaderboardListView.leadersList.texts(R.id.username) }
        lonely.friendsToggle.performClick()
        waitFor { lonely.noFriendsMessage.isShown && lonely.noFriendsMessage.text.isNotBlank() }
    }

    @Test
    fun challengeFromAFriendShowsInTheListAndOncePlayedBothScores() {
        // Ann signed up on the screen, without a picture.
        val ann = signUp("ann")
        val bob = register("bob")
        befriend(ann, bob)
        // bob's session scores 50, and its UUID is what the challenge sent to ann carries.
        val sent = play(bob, answers = 2, seconds = 0)
        ChallengesApi(client(bob)).sendChallenge(InitiateChallengeRequest().setSessionUuid(sent).setUsers(listOf(ann.user.uuid)))

        var list = openTab<ChallengeListFragment>(ann, R.id.nav_tab_challenges)
        var rows = list.requireView().findViewById<RecyclerView>(R.id.list_recycler)
        waitFor { rows.childCount == 1 }
        // A challenge that ann has not yet answered offers her the play button.
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById<View>(R.id.play_challenge_button).visibility)

        val challenge = list.challengeAdapter!!.challenges.single()
        // ann answers with her own session worth 20 points, and respondChallenge links that
        // session to the challenge.
        val answer = play(ann, answers = 1, seconds = 5)
        ChallengesApi(client(ann)).respondChallenge(RespondChallengeRequest().setChallengeUuid(challenge.uuid).setSessionUuid(answer))
        list = openTab(ann, R.id.nav_tab_challenges)
        rows = list.requireView().findViewById(R.id.list_recycler)
        // The tab is opened again and waited on until the challenge's status differs from before,
        // so the row shows the answered challenge.
        waitFor { list.challengeAdapter!!.challenges.singleOrNull()?.status != challenge.status && rows.childCount == 1 }
        // Both scores show, 50 for bob and 20 for ann, compared as a set so the side each one sits
        // on does not matter.
        assertEquals(setOf("20", "50"), setOf(rows.texts(R.id.left_score_label).single(), rows.texts(R.id.right_score_label).single()))
    }

    @Test
    fun aDeclinedChallengeDismissedFromTheListIsGone() {
        val ann = register("ann")
        val bob = register("bob")
        befriend(ann, bob)
        // ann dismisses the challenge bob sent her before either of them opens a screen.
        ChallengesApi(client(bob)).sendChallenge(InitiateChallengeRequest().setSessionUuid(play(bob, answers = 2, seconds = 0)).setUsers(listOf(ann.user.uuid)))
        ChallengesApi(client(ann)).dismissChallenge(ChallengesApi(client(ann)).challenges.single().uuid)

        val list = openTab<ChallengeListFragment>(bob, R.id.nav_tab_challenges)
        val rows = list.requireView().findViewById<RecyclerView>(R.id.list_recycler)
        waitFor { rows.childCount == 1 }
        // bob still sees his challenge, now in the status that follows ann's dismissal.
        assertEquals(Challenge.StatusEnum.NUMBER_3, list.challengeAdapter!!.challenges.single().status)
        rows.getChildAt(0).findViewById<View>(R.id.dismiss_button).performClick()
        // bob's own dismissal removes both the row and the challenge on the server.
        waitFor { rows.childCount == 0 && ChallengesApi(client(bob)).challenges.isEmpty() }
    }

    @Test
    fun anotherUsersPerformanceListsTheirScorePerCategory() {
        val ann = register("ann")
        val bob = register("bob")
        // bob scores 50 and cid 20; ann only views their results.
        play(bob, answers = 2, seconds = 0)
        play(register("cid"), answers = 1, seconds = 5)

        openTab<LeaderboardFragment>(ann, R.id.nav_tab_leaderboard)
        /** Opens [name]'s profile from the board, then their performance. */
        fun performanceOf(name: String): RecyclerView {
            // The board is looked up on each call, since the shown fragment changes between calls.
            val rows = shown<LeaderboardFragment>().leaderboardListView.leadersList
            waitFor { rows.row(name, R.id.username) != null }
            rows.row(name, R.id.username)!!.findViewById<View>(R.id.username).performClick()
            idle()
            shown<ViewOtherProfileFragment>().requireView().findViewById<View>(R.id.performance_button).performClick()
            idle()
            return shown<PerformanceFragment>().requireView().findViewById(R.id.performance_list)
        }
        val categories = performanceOf("bob")
        waitFor { categories.childCount == 2 }
        // All of bob's 50 points fall under Science, while Geography is listed with 0.
        assertEquals(listOf("Science", "Geography"), categories.texts(R.id.category_name))
        assertEquals(listOf("50", "0"), categories.texts(R.id.category_score))
        // Back to the board: cid's performance shows cid's rows, not bob's.
        repeat(2) { shown<Fragment>().requireActivity().onBackPressedDispatcher.onBackPressed(); idle() }
        val cids = performanceOf("cid")
        // cid's 20 replaces bob's 50, which shows the list is not carried over from the previous
        // profile.
        waitFor { cids.texts(R.id.category_score) == listOf("20", "0") }
    }
}
