package com.mitenia.obmenia.boards

import ads.ApiHost
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.quiz.data.ApiSupport
import app.quiz.data.SaveUserSessionAction
import app.quiz.data.UserRepository
import app.viewmodels.FriendsViewModel
import app.viewmodels.LeaderboardViewModel
import app.viewmodels.QuizSelectionViewModel
import app.viewmodels.SendChallengeCoroutine
import java.io.File
import java.util.UUID
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.model.Challenge
import org.openapitools.client.model.QuizAnswerRequest
import org.openapitools.client.model.RegisterUserResponse
import org.openapitools.client.model.RespondChallengeRequest
import org.openapitools.client.model.SubmitQuizAnswersRequest
import org.openapitools.client.model.User
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.threeten.bp.OffsetDateTime
import stubserver.StubServer

/** Leaderboards and challenges between two users, through the view models as the screens call them. */
@RunWith(RobolectricTestRunner::class)
class BoardsServerTest {
    private lateinit var server: StubServer
    private val host = ApiHost.baseUrl
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val quiz = UUID.fromString("dd297ca5-2b76-50af-aa91-a10e5d0cd73c")
    /** The sample quiz's questions and their correct answers. */
    private val correct = listOf(
        "f233e926-37f8-5517-8e6e-9a4cc54ae570" to "77307a54-2668-5f01-a2b0-5c2cb0d0cc86",
        "20ad7801-3ce6-5227-a62d-17bd6456a207" to "1d53de36-bf16-5ba1-8fdf-aa20b5877845",
    )

    @Before
    fun start() {
        server = StubServer.start(File("stubs/server/sample-data.json").readText())
        ApiHost.baseUrl = server.url
    }

    @After
    fun stop() {
        server.stop()
        ApiHost.baseUrl = host
    }

    private fun register(name: String): RegisterUserResponse =
        ApiSupport().runRequest(null, "registerUser") { it.registerUser(User().username(name).pictureUrl("$name.png")) }.value!!

    private fun signIn(account: RegisterUserResponse) =
        UserRepository(RuntimeEnvironment.getApplication()).edit(SaveUserSessionAction(account.user, account.loginToken))

    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        assert(done())
    }

    /** Plays the sample quiz: [answers] correct answers, [seconds] each (25 points less the seconds). */
    private fun play(account: RegisterUserResponse, answers: Int, seconds: Long): UUID {
        val shown = OffsetDateTime.now()
        val request = SubmitQuizAnswersRequest().quizUuid(quiz).answers(correct.take(answers).map { (question, answer) ->
            QuizAnswerRequest().uuid(UUID.fromString(question)).answer(UUID.fromString(answer)).timeRemaining(0)
                .questionShownTimestamp(shown.toString()).questionAnsweredTimestamp(shown.plusSeconds(seconds).toString())
        })
        return ApiSupport().runRequest(account.loginToken.token, "submit") { it.submitQuizAnswers(request) }.value!!.sessionUuid
    }

    private fun befriend(ann: RegisterUserResponse, bob: RegisterUserResponse) {
        val friends = FriendsViewModel.FriendsViewModelFactory(activity).obtainViewModel().apply { isOnline = true }
        signIn(ann)
        friends.sendFriendRequest(bob.user)
        await { friends.state.value!!.addedUser?.uuid == bob.user.uuid && !friends.state.value!!.loading }
        signIn(bob)
        friends.refreshAll()
        await { friends.state.value!!.friendRequests.size == 1 }
        friends.acceptFriendRequest(friends.state.value!!.friendRequests[0].requestId)
        await { friends.state.value!!.refreshRequested }
    }

    @Test
    fun friendsLeaderboardRanksBySubmittedScores() {
        val ann = register("ann")
        val bob = register("bob")
        befriend(ann, bob)
        play(ann, answers = 1, seconds = 5)
        play(bob, answers = 2, seconds = 0)

        signIn(ann)
        val board = ViewModelProvider(activity, LeaderboardViewModel.LeaderboardViewModelFactory(activity))[LeaderboardViewModel::class.java]
        board.loadFriendsLeaderboard()
        await { board.state.value!!.friendsLeaderboard != null }
        val friendsBoard = board.state.value!!.friendsLeaderboard!!
        assertEquals(listOf("bob" to 50, "ann" to 20), friendsBoard.leaders.map { it.user.username to it.score })
        assertEquals(listOf(1, 2), friendsBoard.leaders.map { it.rank })
        assertEquals(2, friendsBoard.activeUser.rank)
    }

    @Test
    fun sentChallengeShowsInTheOthersListWithBothScores() {
        val ann = register("ann")
        val bob = register("bob")
        befriend(ann, bob)
        val session = play(ann, answers = 1, seconds = 5)
        signIn(ann)
        val friends = FriendsViewModel.FriendsViewModelFactory(activity).obtainViewModel()
        val send = friends.viewModelScope.launch(Dispatchers.IO) { SendChallengeCoroutine(friends, ann.loginToken.token, session, bob.user.uuid).run(this) }
        await { send.isCompleted }

        signIn(bob)
        val quizzes = QuizSelectionViewModel.QuizSelectionViewModelFactory(activity).get()
        quizzes.loadChallenges()
        await { quizzes.quizListState.value!!.challenges != null }
        val received = quizzes.quizListState.value!!.challenges!!.single()
        assertEquals("ann", received.user.username)
        assertEquals(false, received.isSent)
        assertEquals(Challenge.StatusEnum.NUMBER_1, received.status)

        val answer = play(bob, answers = 2, seconds = 0)
        ApiSupport().runRequestRaw(bob.loginToken.token, "respond") {
            it.respondChallenge(RespondChallengeRequest().setChallengeUuid(received.uuid).setSessionUuid(answer))
        }
        quizzes.loadChallenges()
        await { quizzes.quizListState.value!!.challenges != null }
        val played = quizzes.quizListState.value!!.challenges!!.single()
        assertEquals(Challenge.StatusEnum.NUMBER_2, played.status)
        assertEquals(50 to 20, played.score to played.opponentScore)
    }
}
