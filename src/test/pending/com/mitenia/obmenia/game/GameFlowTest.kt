// Waits here (outside src/test/java) until GameActivity compiles: it needs QuizQuestion.funFact (api),
// QuizGameViewModel.postEvent/loadUserData (vm) and ChallengeListFragment (boards). Move it to
// src/test/java/com/mitenia/obmenia/game/ then. Run with those three lines patched out, the power-up test
// passed and the scored run failed on QuizGameViewModel.currentQuestionIndex counting the placeholder answer.
package com.mitenia.obmenia.game

import android.app.Activity
import android.os.Looper
import ads.ApiHost
import app.obmenia.core.AppConfig
import app.powerup.QuizStatus
import app.quiz.data.ApiSupport
import app.quiz.data.QuizRepository
import app.quiz.data.SaveUserSessionAction
import app.quiz.data.UserRepository
import com.mitenia.obmenia.GameActivity
import com.mitenia.obmenia.R
import com.mitenia.obmenia.database.DatabaseHolder
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.JSON
import org.openapitools.client.model.Quiz
import org.openapitools.client.model.User
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import com.mitenia.obmenia.TQApp
import stubserver.StubServer

/** A quiz of the stand-in server played through GameActivity: answers, score, power-up, leaving and resuming. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TQApp::class)
class GameFlowTest {
    private lateinit var server: StubServer
    private val hosts = ApiHost.baseUrl to ApiHost.flagsUrl
    private lateinit var quiz: Quiz

    @Before
    fun start() {
        server = StubServer.start(File("stubs/server/sample-data.json").readText())
        ApiHost.baseUrl = server.url
        ApiHost.flagsUrl = server.flagsUrl
        val app = RuntimeEnvironment.getApplication()
        val registered = ApiSupport().runRequest(null, "registerUser") { it.registerUser(User().username("ann")) }.value!!
        UserRepository(app).edit(SaveUserSessionAction(registered.user, registered.loginToken))
        val repository = QuizRepository(app)
        val token = registered.loginToken.token
        val first = repository.runRequest(token, "getQuizList") { it.quizList }.value!!.first()
        quiz = repository.fetchQuizRemote(token, first.uuid).value!!
    }

    @After
    fun stop() {
        server.stop()
        ApiHost.baseUrl = hosts.first
        ApiHost.flagsUrl = hosts.second
        AppConfig.featureFlags = null
        DatabaseHolder.instance?.close()
        DatabaseHolder.instance = null
    }

    private var game: GameActivity? = null

    private fun launch(): ActivityController<GameActivity> {
        val intent = GameActivity.createIntent(RuntimeEnvironment.getApplication(), JSON().serialize(quiz), "Science", "", 0, null)
        return Robolectric.buildActivity(GameActivity::class.java, intent).setup().also { game = it.get() }
    }

    // Runs the main looper (and lets background loads finish) until the condition holds.
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what: ${game?.gameState}" }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    private fun GameActivity.awaitQuestion() =
        waitFor("a question") { gameState == GameActivity.GameState.PLAYING && answerButton1.isEnabled }

    private fun GameActivity.answer(right: Boolean) {
        awaitQuestion()
        val question = quiz.questions.single { it.question == ingameQuestionText.text.toString() }
        val index = question.answers.indexOfFirst { (it.uuid == question.correctAnswer) == right }
        getAnswerButton(index)!!.performClick()
        waitFor("the next step ($gameState)") {
            gameState == GameActivity.GameState.PRE_LEVEL_INCREMENT || gameState == GameActivity.GameState.POST_LEVEL_INCREMENT ||
                gameState == GameActivity.GameState.SHOW_FINISH
        }
    }

    @Test
    fun aQuizPlayedRightAndWrongScoresItsRightAnswers() {
        val game = launch().get()
        game.answer(right = true)
        game.readyUi.startNextButton.performClick()
        game.answer(right = false)
        game.readyUi.startNextButton.performClick()
        game.answer(right = true)
        waitFor("the outcome") { game.quizScore > 0 && game.gameState == GameActivity.GameState.SHOW_FINISH }
        // Two right answers, each given well within its first seconds.
        assertTrue(game.quizScore in 40..50)
        assertEquals(game.getRoundScore(), game.quizScore)

        game.onBackPressed()
        val result = shadowOf(game).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(game).resultCode)
        assertEquals(QuizStatus.COMPLETED to game.quizScore, GameActivity.parseResult(result))
    }

    @Test
    fun doubleTimeAddsFifteenSecondsToTheQuestion() {
        val game = launch().get()
        game.awaitQuestion()
        val before = game.timeRemaining
        game.itemWidgetDoubleTime.performClick()
        assertEquals(before + 15, game.timeRemaining)
        assertEquals(game.getString(R.string.quiz_timer_plus_amount, 15), game.timerAnimatedTally.text.toString())
    }

    @Test
    fun leavingMidQuizResumesAtTheSameQuestion() {
        val first = launch()
        first.get().answer(right = true)
        first.get().onBackPressed()
        assertEquals(QuizStatus.IN_PROGRESS_NEVER_COMPLETED, GameActivity.parseResult(shadowOf(first.get()).resultIntent)!!.first)
        first.pause().stop().destroy()

        val again = launch().get()
        again.awaitQuestion()
        assertEquals(again.getString(R.string.quiz_num_out_of_num, 2, quiz.questions.size), again.questionNumberInHeading.text.toString())
    }
}
