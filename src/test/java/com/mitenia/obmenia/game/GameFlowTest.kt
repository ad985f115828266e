/*
 * Plays a quiz from the sample data through GameActivity against a StubServer in Robolectric
 * tests. The tests cover right and wrong answers, scoring, sharing, reporting questions, fun
 * facts, retry and interstitial ads, challenges to friends or a random player, and leaving or
 * losing a game mid-quiz and resuming it. Each test calls start to launch the server, optionally
 * edit its JSON and usually sign ann in. It then drives MainActivity through the quiz bubbles with
 * open and playPlanets, which builds the requested GameActivity and keeps it in game. waitFor
 * polls state while idling the main looper, and stop resets the shared static, config and database
 * state.
 */
package com.mitenia.obmenia.game

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.mitenia.obmenia.MainActivity
import app.adapters.FriendAdapter
import app.ui.ChallengeFriendsFragment
import ads.ApiHost
import app.obmenia.core.AppConfig
import app.powerup.QuizStatus
import app.quiz.data.ApiSupport
import app.quiz.data.QuizRepository
import app.quiz.data.SaveUserSessionAction
import app.quiz.data.UserRepository
import com.mitenia.obmenia.GameActivity
import com.mitenia.obmenia.R
import com.mitenia.obmenia.fragments.PreGameFragment
import com.mitenia.obmenia.fragments.ScoreSystemFragment
import com.mitenia.obmenia.widgets.UsernameAvailabilityView
import com.mitenia.obmenia.database.DatabaseHolder
import java.io.File
import java.util.UUID
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.obmenia.fragments.ChallengeListFragment
import org.openapitools.client.model.InitiateChallengeRequest
import java.net.ServerSocket
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.mitenia.obmenia.traits.LocalStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.ApiClient
import org.openapitools.client.JSON
import org.openapitools.client.api.ChallengesApi
import org.openapitools.client.api.DefaultApi
import org.openapitools.client.model.QuizAnswerRequest
import org.openapitools.client.model.SubmitQuizAnswersRequest
import org.threeten.bp.OffsetDateTime
import org.openapitools.client.api.FriendsApi
import org.openapitools.client.auth.HttpBearerAuth
import org.openapitools.client.model.FriendRequestApproval
import org.openapitools.client.model.UserUuid
import org.openapitools.client.model.User
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import com.mitenia.obmenia.TQApp
import com.mitenia.obmenia.startAppProcess
import stubserver.StubServer

/** A quiz of the stand-in server played through GameActivity: answers, score, power-up, leaving and resuming. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TQApp::class)
class GameFlowTest {
    private lateinit var server: StubServer
    /**
     * Hosts in effect when the test instance is made, put back in stop.
     */
    private val hosts = ApiHost.baseUrl to ApiHost.flagsUrl

    /** Starts the stand-in with the sample data (less the promotion and the achievements, whose dialogs would cover the quiz list) and, if [signIn], signs a user in. */
    private fun start(signIn: Boolean = true, edit: JsonObject.() -> Unit = {}) {
        // Parses the sample data into a JsonObject so keys can be removed and the caller's edit
        // applied before the server starts with the result.
        val data = JsonParser.parseString(File("stubs/server/sample-data.json").readText()).asJsonObject
        data.remove("promotion")
        data.remove("achievements")
        // A test can use this to add a funFact to the first quiz's questions or to set
        // showRetryAds or interstitialAdFrequency in the android feature flags.
        data.edit()
        server = StubServer.start(data.toString())
        ApiHost.baseUrl = server.url
        ApiHost.flagsUrl = server.flagsUrl
        // The app process starts only after ApiHost points at the server, so the app's requests go
        // there.
        startAppProcess()
        if (!signIn) return
        // Registers ann through the app's ApiSupport with no token; value!! fails the test at once
        // if registration gave no response.
        val registered = ApiSupport().runRequest(null, "registerUser") { it.registerUser(User().username("ann")) }.value!!
        // Saving the session makes ann the signed-in user for every MainActivity built afterwards
        // in the test.
        UserRepository(RuntimeEnvironment.getApplication()).edit(SaveUserSessionAction(registered.user, registered.loginToken))
    }

    @After
    fun stop() {
        server.stop()
        // FileProvider keeps the cache root of the first test that shared; each test has its own data dir.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        ApiHost.baseUrl = hosts.first
        ApiHost.flagsUrl = hosts.second
        // Clears the feature flags, because one test waits for them to become non-null and must
        // not see the previous test's values.
        AppConfig.featureFlags = null
        AppConfig.currentUser = null
        // Closes the database singleton and drops it, so the next test opens its own.
        DatabaseHolder.instance?.close()
        DatabaseHolder.instance = null
    }

    /**
     * The GameActivity last built by startedGame or the interstitial test; waitFor puts its state
     * in the timeout message.
     */
    private var game: GameActivity? = null

    // Runs the main looper, unless [looper] is false (the game's clocks then stand still), and lets background loads finish until the condition holds.
    private fun waitFor(what: String, looper: Boolean = true, condition: () -> Boolean) {
        // Every wait gets twenty seconds, after which check throws with the description and the
        // game's current state.
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what: ${game?.gameState}" }
            if (looper) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
            // Sleeps briefly between looper steps so background threads and the server's threads
            // can make progress.
            Thread.sleep(5)
        }
    }

    private fun GameActivity.awaitQuestion() =
        waitFor("a question") { gameState == GameActivity.GameState.PLAYING && answerButton1.isEnabled }

    private fun GameActivity.answer(right: Boolean) {
        awaitQuestion()
        // Finds the displayed question by matching its text; single throws if no question, or more
        // than one, has that text.
        val question = this.quiz.questions.single { it.question == ingameQuestionText.text.toString() }
        // Picks the first answer whose correctness equals right. If the second answer is correct,
        // right true picks index 1 and right false picks index 0.
        val index = question.answers.indexOfFirst { (it.uuid == question.correctAnswer) == right }
        // The answer's index in the list selects which answer button is clicked.
        getAnswerButton(index)!!.performClick()
        // Any of these states shows the answer was taken: the ready sheet before or after the
        // level increment, the submit, the finish, or the retry prompt when retry ads are on.
        waitFor("the next step ($gameState)") {
            gameState == GameActivity.GameState.PRE_LEVEL_INCREMENT || gameState == GameActivity.GameState.POST_LEVEL_INCREMENT ||
                gameState == GameActivity.GameState.SUBMITTING || gameState == GameActivity.GameState.SHOW_FINISH ||
                gameState == GameActivity.GameState.RETRY_PROMPT_SHOWN
        }
    }

    /** Whether [top] is drawn over each of [under] (later in the game screen's root frame). */
    private fun GameActivity.drawnOver(top: View, vararg under: View): Boolean {
        val root = findViewById<ViewGroup>(R.id.root_view)
        // Child order in the root frame is draw order, so a higher index is drawn on top; a view
        // that is not a child gets index -1 and counts as underneath.
        return under.all { root.indexOfChild(top) > root.indexOfChild(it) }
    }

    private fun open(main: MainActivity, name: String) {
        // Bubbles appear only after the list loads, so the click waits for the bubble to exist.
        waitFor("the bubble $name") { bubble(main, name) != null }
        bubble(main, name)!!.performClick()
    }

    private fun bubble(main: MainActivity, name: String): View? {
        val layout = main.findViewById<ViewGroup>(R.id.bubbles_container) ?: return null
        // Bubbles are matched by content description, which holds the category or quiz name that
        // open is given.
        return (0 until layout.childCount).map { layout.getChildAt(it) }.firstOrNull { it.contentDescription == name }
    }

    /** Signs [name] up on the sign-up screen, without a picture. */
    private fun signUp(main: MainActivity, name: String) {
        // The input must be shown, not just present, before the name is typed.
        waitFor("the sign-up screen") { main.findViewById<View>(R.id.username_input)?.isShown == true }
        main.findViewById<EditText>(R.id.username_input).setText(name)
        waitFor("the name's check") { main.findViewById<UsernameAvailabilityView>(R.id.username_widget).isValid }
        main.findViewById<View>(R.id.create_button).performClick()
    }

    /** Taps Planets in the quiz list (Science, Space first unless [inSpace]) and starts the game the app asks for. */
    private fun playPlanets(main: MainActivity, inSpace: Boolean = false, preGame: Boolean = true, pick: () -> Unit = {}): Pair<ActivityController<GameActivity>, Intent> {
        // inSpace is true when the list already shows Space's contents, as after coming back from
        // a game that was opened there.
        if (!inSpace) {
            open(main, "Science")
            open(main, "Space")
        }
        open(main, "Planets")
        // pick runs on the pre-game screen before Start, where tests choose opponents. preGame
        // false is for a quiz with saved progress, which opens the game without that screen.
        if (preGame) {
            waitFor("the pre-game screen") { main.findViewById<View>(R.id.start_button)?.isShown == true }
            pick()
            main.findViewById<View>(R.id.start_button).performClick()
        }
        return startedGame(main)
    }

    /** Starts the game MainActivity asks for. */
    private fun startedGame(main: MainActivity): Pair<ActivityController<GameActivity>, Intent> {
        // Robolectric only records the activity MainActivity starts for a result, so the test
        // builds GameActivity from that intent and keeps the intent to deliver the result back
        // later.
        waitFor("the game to start") { shadowOf(main).peekNextStartedActivityForResult() != null }
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(GameActivity::class.java, intent).setup().also { game = it.get() } to intent
    }

    /**
     * The screen on display is the primary navigation fragment of the host fragment's child
     * manager.
     */
    private fun shown(main: MainActivity) = main.supportFragmentManager.findFragmentById(R.id.host_fragment)!!.childFragmentManager.primaryNavigationFragment

    /** Bob, registered, has played Planets: all right, five seconds a question (20 points each). */
    private fun bobPlaysPlanets(): Pair<String, UUID> {
        // bob registers through the app's ApiSupport, and only his token is kept.
        val bob = ApiSupport().runRequest(null, "registerUser") { it.registerUser(User().username("bob").pictureUrl("bob.png")) }.value!!.loginToken.token
        val planets = DefaultApi(client(bob)).let { api -> api.getQuiz(api.quizList.single { it.name == "Planets" }.uuid) }
        // withNano(0) drops the fraction of a second from the timestamps that are sent.
        val now = OffsetDateTime.now().withNano(0)
        // Returns bob's token and the session id of his play, from which a challenge can be sent.
        return bob to DefaultApi(client(bob)).submitQuizAnswers(SubmitQuizAnswersRequest().apply {
            quizUuid = planets.quiz.uuid
            answers = planets.questions.map {
                QuizAnswerRequest().uuid(it.correctAnswer).timeRemaining(10).questionShownTimestamp(now.minusSeconds(5).toString()).questionAnsweredTimestamp(now.toString())
            }
        }).sessionUuid
    }

    @Test
    fun theScoreSystemOpensFromThePreGameScreenAndItsCloseGoesBack() {
        start()
        annsFriends("bob", "bea")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val shown = { shown(main) }
        val opponents = { main.findViewById<TextView>(R.id.their_username).text.toString() }
        listOf("Science", "Space", "Planets").forEach { open(main, it) }
        // Both friends from annsFriends must appear as rows of the pre-game friends list before
        // any of them is tapped.
        waitFor("bob and bea on the pre-game screen") { main.findViewById<ViewGroup>(R.id.friends_list_container)?.childCount == 2 }
        val friends = main.findViewById<ViewGroup>(R.id.friends_list_container)
        friends.getChildAt(0).performClick()
        waitFor("one opponent") { opponents().isNotEmpty() }
        friends.getChildAt(1).performClick()
        // The opponent names are joined with a comma, so a comma shows that the second pick was
        // added.
        waitFor("two opponents") { opponents().contains(", ") }
        val picked = opponents()
        main.findViewById<View>(R.id.score_system_button).performClick()
        waitFor("the score system") { shown() is ScoreSystemFragment && shown()!!.view != null }
        assertTrue(shown()!!.requireView().findViewById<TextView>(R.id.score_system_rules).text.isNotBlank())
        shown()!!.requireView().findViewById<View>(R.id.back_button).performClick()
        waitFor("the pre-game screen again") { shown() is PreGameFragment && main.findViewById<View>(R.id.start_button)?.isShown == true }
        // The screen made again still shows both friends picked, each with their picture.
        waitFor("the same opponents again") { opponents() == picked }
        assertEquals(2, main.findViewById<ViewGroup>(R.id.their_profile_image_container).childCount)
    }

    @Test
    fun aQuizPlayedFromTheQuizListShowsItsScoreOnTheResultsAndOnItsBubble() {
        // No one is signed in here, so MainActivity opens on sign-up and ann is created through
        // the screen.
        start(signIn = false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        signUp(main, "ann")
        val (controller, intent) = playPlanets(main)
        val game = controller.get()
        // Three questions are answered right, wrong, right, with Next tapped between them; after
        // the third the game submits and shows the results.
        game.answer(right = true)
        game.readyUi.startNextButton.performClick()
        game.answer(right = false)
        game.readyUi.startNextButton.performClick()
        game.answer(right = true)
        val shown = { game.findViewById<TextView>(R.id.endgame_quiz_score)?.text?.toString() }
        waitFor("the results") { game.quizScore > 0 && shown() == game.quizScore.toString() }
        assertTrue(game.quizScore in 40..50)
        // Sharing the result: the share sheet carries the score.
        val share = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "share.app"; name = "Share" } }
        shadowOf(game.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("image/jpg"), share)
        game.outcomeUi.shareButton.performClick()
        // The share starts a chooser whose EXTRA_INTENT carries the send intent with the subject.
        val shared = shadowOf(game).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(game.getString(R.string.share_quiz_score, game.quizScore, "Planets"), shared.getStringExtra(Intent.EXTRA_SUBJECT))
        // Leaving the results sets the activity result, which parseResult turns into a status and
        // a score.
        game.onBackPressed()
        assertEquals(QuizStatus.COMPLETED to game.quizScore, GameActivity.parseResult(shadowOf(game).resultIntent))
        // Robolectric does not deliver results by itself, so the game's result goes to
        // MainActivity by hand, with the intent that started the game.
        shadowOf(main).receiveResult(intent, shadowOf(game).resultCode, shadowOf(game).resultIntent)
        // Back leaves the pre-game screen for the quiz list, whose Planets bubble then shows the
        // score.
        main.onBackPressedDispatcher.onBackPressed()
        waitFor("the score on the bubble") {
            bubble(main, "Planets")?.findViewById<TextView>(R.id.score_text)?.text?.toString() == game.quizScore.toString()
        }
    }

    @Test
    fun aFailedSubmitOffersAResendThatShowsTheResults() {
        start()
        val game = playPlanets(Robolectric.buildActivity(MainActivity::class.java).setup().get()).first.get()
        game.answer(right = true)
        game.readyUi.startNextButton.performClick()
        game.answer(right = true)
        game.readyUi.startNextButton.performClick()
        // A port nobody listens on: the last answer's submit fails.
        ApiHost.baseUrl = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort }
        game.answer(right = true)
        waitFor("the send-failed dialog") { game.sendFailedLayout.visibility == View.VISIBLE }
        // The real address is restored before resend, so the second try reaches the server.
        ApiHost.baseUrl = server.url
        game.resendButton.performClick()
        waitFor("the results") { game.quizScore > 0 && game.findViewById<TextView>(R.id.endgame_quiz_score).text.toString() == game.quizScore.toString() }
        // The outcome's REPORT button reports the last question.
        game.outcomeUi.endgameQuestionButton.performClick()
        // The submit button must be enabled as well as the dialog shown before it is tapped.
        waitFor("the report dialog") { game.disputeQuestionUi.visibility == View.VISIBLE && game.submitQuestionDisputeButton.isEnabled }
        game.submitQuestionDisputeButton.performClick()
        waitFor("the report to be sent") { server.backend.reports.isNotEmpty() }
        // The report names the last question, the one answered just before the results.
        assertEquals(game.quiz.questions.last().uuid.toString(), server.backend.reports.single().get("questionUuid").asString)
    }

    @Test
    fun aQuestionReportedAfterItsAnswerReachesTheServer() {
        start()
        val game = playPlanets(Robolectric.buildActivity(MainActivity::class.java).setup().get()).first.get()
        game.answer(right = false)
        // The ready sheet's dispute button reports the question just answered, the first one.
        game.readyUi.disputeButton.performClick()
        waitFor("the report dialog") { game.disputeQuestionUi.visibility == View.VISIBLE }
        game.submitQuestionDisputeButton.performClick()
        // The submit button turning disabled shows the dialog has handled the send.
        waitFor("the report to be sent") { server.backend.reports.isNotEmpty() && !game.submitQuestionDisputeButton.isEnabled }
        assertEquals(game.quiz.questions[0].uuid.toString(), server.backend.reports.single().get("questionUuid").asString)
    }

    @Test
    fun aFunFactShowsAfterTheAnswerAndClosingItGoesOn() {
        // Adds the same fun fact to every question of the first quiz in the data.
        start { getAsJsonArray("quizzes")[0].asJsonObject.getAsJsonArray("questions").forEach { it.asJsonObject.addProperty("funFact", "Venus spins backwards.") } }
        val game = playPlanets(Robolectric.buildActivity(MainActivity::class.java).setup().get()).first.get()
        game.awaitQuestion()
        // Any answer leads to the fun fact, so the first button is enough.
        game.answerButton1.performClick()
        waitFor("the fun fact") { game.gameState == GameActivity.GameState.FUN_FACT_SHOWN }
        assertEquals("Venus spins backwards.", game.funFactText.text.toString())
        game.funFactReadyButton.performClick()
        // Closing the fun fact moves on to the ready sheet after the level increment.
        waitFor("the next question's sheet") { game.gameState == GameActivity.GameState.POST_LEVEL_INCREMENT }
    }

    @Test
    fun aWrongAnswerIsPlayedAgainAfterTheRewardedAdAndTheRightOneScores() {
        start { getAsJsonObject("featureFlags").getAsJsonObject("android").addProperty("showRetryAds", true) }
        val game = playPlanets(Robolectric.buildActivity(MainActivity::class.java).setup().get()).first.get()
        // The game loads the feature flags as it starts; they are awaited with the main looper, and so the question's clock, stopped.
        waitFor("the feature flags", looper = false) { AppConfig.featureFlags != null }
        game.awaitQuestion()
        // Keeps the question text to check that the retry shows the same question.
        val question = game.ingameQuestionText.text.toString()
        game.answer(right = false)
        assertEquals(GameActivity.GameState.RETRY_PROMPT_SHOWN, game.gameState)
        // The retry prompt must be drawn above both the incorrect-answer overlay and the grey
        // overlay.
        assertTrue(game.drawnOver(game.retryPromptUi, game.incorrectAnswerOverlay, game.greyOverlay))
        game.retryPromptWatchAdButton.performClick()
        waitFor("the ready sheet") { game.gameState == GameActivity.GameState.PRE_LEVEL_INCREMENT }
        assertTrue(game.drawnOver(game.readyUi, game.correctAnswerOverlay, game.incorrectAnswerOverlay, game.greyOverlay))
        game.readyUi.startNextButton.performClick()
        game.awaitQuestion()
        assertEquals(question, game.ingameQuestionText.text.toString())
        game.answer(right = true)
        // A positive round score shows that the retried right answer scored.
        assertTrue(game.getRoundScore() > 0)
    }

    private fun client(token: String) = ApiClient().apply {
        basePath = server.url
        (authentications["BearerAuth"] as HttpBearerAuth).bearerToken = token
    }

    /** Users [names], registered and befriended by ann: their login tokens. */
    private fun annsFriends(vararg names: String): List<String> {
        // Reads ann's token from the session that start saved, so the test must have signed in.
        val ann = UserRepository(RuntimeEnvironment.getApplication()).loadLoginToken()!!.token
        // For each name, registers the user, has ann request friendship and approves it with the
        // new user's token; tokens come back in the order of the names.
        return names.map { name ->
            val registered = ApiSupport().runRequest(null, "registerUser") { it.registerUser(User().username(name)) }.value!!
            val request = FriendsApi(client(ann)).sendFriendRequest(UserUuid().uuid(registered.user.uuid))
            FriendsApi(client(registered.loginToken.token)).respondFriendRequest(request.id, FriendRequestApproval().apply { status = FriendRequestApproval.StatusEnum.APPROVED })
            registered.loginToken.token
        }
    }

    @Test
    fun aQuizPlayedAgainstFriendsPickedBeforehandSendsThemTheChallenge() {
        start()
        val (bob, bea) = annsFriends("bob", "bea")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Finds a friend's row on the pre-game screen by username; single throws if no row, or
        // more than one, matches.
        val friend = { name: String -> main.findViewById<ViewGroup>(R.id.friends_list_container).children.single { it.findViewById<TextView>(R.id.friend_profile_username).text.toString() == name } }
        val opponents = { main.findViewById<TextView>(R.id.their_username).text.toString() }
        val game = playPlanets(main) {
            waitFor("bob and bea on the pre-game screen") { main.findViewById<ViewGroup>(R.id.friends_list_container)?.childCount == 2 }
            friend("bob").performClick()
            waitFor("bob as the opponent") { opponents() == "bob" }
            // A second friend tapped joins the first.
            friend("bea").performClick()
            waitFor("bob and bea as the opponents") { opponents() == "bob, bea" }
        }.first.get()
        // The second opponent picture in the score header shows the game took both picks.
        assertTrue(game.findViewById<View>(R.id.opponent_score_header_profile_pic_2).isShown)
        repeat(3) {
            game.answer(right = true)
            game.readyUi.startNextButton.performClick()
        }
        // Polls each friend's challenges through the API until one from ann is there.
        waitFor("the challenge sent to bob and bea") { listOf(bob, bea).all { token -> ChallengesApi(client(token)).challenges.any { it.user?.username == "ann" } } }
    }

    @Test
    fun aFriendPickedWithTheFilterOnTheSoloOutcomeGetsTheChallenge() {
        start()
        val (bob, bea) = annsFriends("bob", "bea")
        val game = playPlanets(Robolectric.buildActivity(MainActivity::class.java).setup().get()).first.get()
        game.answer(right = true)
        game.readyUi.startNextButton.performClick()
        game.answer(right = true)
        game.readyUi.startNextButton.performClick()
        game.answer(right = true)
        waitFor("the results") { game.outcomeUi.challengeButton.isShown }
        game.outcomeUi.challengeButton.performClick()
        // Waits until the challenge fragment exists and its list has laid out both friends.
        waitFor("the friends") { game.supportFragmentManager.fragments.filterIsInstance<ChallengeFriendsFragment>().singleOrNull()?.recyclerView?.childCount == 2 }
        val pick = game.supportFragmentManager.fragments.filterIsInstance<ChallengeFriendsFragment>().single()
        // The picker's container must be drawn above the outcome and the grey overlay.
        assertTrue(game.drawnOver(game.fragmentContainer, game.outcomeUi, game.greyOverlay))
        pick.textInput.setText("bo")
        // Typing bo must leave only bob, both in the adapter's data and among the laid-out rows.
        waitFor("bob alone") { (pick.recyclerView.adapter as FriendAdapter).friends.map { it.username } == listOf("bob") && pick.recyclerView.childCount == 1 }
        pick.recyclerView.getChildAt(0).findViewById<View>(R.id.send_request_button).performClick()
        waitFor("the challenge sent to bob") { ChallengesApi(client(bob)).challenges.any { it.user?.username == "ann" } }
        // bea was filtered out, so nothing reached her.
        assertTrue(ChallengesApi(client(bea)).challenges.isEmpty())
    }

    @Test
    fun aRandomChallengerFoundBeforehandGetsTheAnswerToTheirGame() {
        start()
        val bob = bobPlaysPlanets().first
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val game = playPlanets(main) {
            // Random challenge must find bob, who played Planets in bobPlaysPlanets.
            main.findViewById<View>(R.id.random_challenge_button).performClick()
            waitFor("bob as the random challenger") { main.findViewById<TextView>(R.id.their_username).text.toString() == "bob" }
        }.first.get()
        repeat(3) {
            game.answer(right = true)
            game.readyUi.startNextButton.performClick()
        }
        // ann's game answers bob's session and appears in bob's challenges as coming from ann.
        waitFor("the challenge answered") { ChallengesApi(client(bob)).challenges.any { it.user?.username == "ann" } }
        // The outcome shows bob's score as the server holds it.
        waitFor("bob's score on the outcome") { game.findViewById<TextView>(R.id.their_endgame_quiz_score)?.text?.toString() == "60" }
    }

    @Test
    fun aChallengeLeftMidQuizIsResumedFromTheChallengeList() {
        start()
        val (bob, session) = bobPlaysPlanets()
        // bob challenges ann from his played session; ann's uuid comes from the session saved by
        // start.
        ChallengesApi(client(bob)).sendChallenge(InitiateChallengeRequest().setSessionUuid(session).setUsers(listOf(UserRepository(RuntimeEnvironment.getApplication()).loadCurrentUser()!!.uuid)))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.nav_tab_challenges).performClick()
        // The play button of the challenge list's first row; it is null until the list has a row.
        val play = { main.findViewById<RecyclerView>(R.id.list_recycler)?.getChildAt(0)?.findViewById<View>(R.id.play_challenge_button) }
        waitFor("bob's challenge") { play()?.isShown == true }
        play()!!.performClick()
        waitFor("the pre-game screen") { main.findViewById<View>(R.id.start_button)?.isShown == true }
        main.findViewById<View>(R.id.start_button).performClick()
        val (first, intent) = startedGame(main)
        first.get().answer(right = true)
        // Back after one answer leaves the game, and its result goes back to MainActivity as a
        // real return would.
        first.get().onBackPressed()
        first.pause().stop().destroy()
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(first.get()).resultIntent)
        // Back from the pre-game screen: the challenge list stays, and its row resumes the game at once.
        main.onBackPressedDispatcher.onBackPressed()
        // Waits until the list's adapter holds the challenge again and its play button shows.
        waitFor("the challenge list's Resume") { (shown(main) as? ChallengeListFragment)?.challengeAdapter?.challengeItems?.isNotEmpty() == true && play()?.isShown == true }
        play()!!.performClick()
        val again = startedGame(main).first.get()
        again.awaitQuestion()
        // The resumed game opens on question 2, after the one already answered.
        assertEquals(again.getString(R.string.quiz_num_out_of_num, 2, again.quiz.questions.size), again.questionNumberInHeading.text.toString())
        // Resume started one game (the list observes its states once, however often its view was made).
        assertNull(shadowOf(main).peekNextStartedActivityForResult())
    }

    @Test
    fun doubleTimeAddsFifteenSecondsToTheQuestion() {
        start()
        val game = playPlanets(Robolectric.buildActivity(MainActivity::class.java).setup().get()).first.get()
        game.awaitQuestion()
        // Double time changes timeRemaining at once, without the looper, so the value read before
        // the tap is compared directly.
        val before = game.timeRemaining
        game.itemWidgetDoubleTime.performClick()
        assertEquals(before + 15, game.timeRemaining)
        // The tally shows the number of seconds added.
        assertEquals(game.getString(R.string.quiz_timer_plus_amount, 15), game.timerAnimatedTally.text.toString())
    }

    @Test
    fun leavingMidQuizResumesAtTheSameQuestion() {
        start()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val (first, intent) = playPlanets(main)
        first.get().answer(right = true)
        first.get().onBackPressed()
        // After one answer, back gives the status IN_PROGRESS_NEVER_COMPLETED.
        val result = shadowOf(first.get()).resultIntent
        assertEquals(QuizStatus.IN_PROGRESS_NEVER_COMPLETED, GameActivity.parseResult(result)!!.first)
        first.pause().stop().destroy()
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, result)
        // Back returns to the list inside Space, so the next playPlanets call passes inSpace true.
        main.onBackPressedDispatcher.onBackPressed()

        // The saved progress opens the game at once, without the pre-game screen.
        val again = playPlanets(main, inSpace = true, preGame = false).first.get()
        again.awaitQuestion()
        assertEquals(again.getString(R.string.quiz_num_out_of_num, 2, again.quiz.questions.size), again.questionNumberInHeading.text.toString())
    }

    @Test
    fun aGameKilledMidQuizResumesAtTheNextQuestionAndPlaysToTheResults() {
        start()
        // killed is the first MainActivity; it is destroyed along with the game later, as when the
        // process dies.
        val killed = Robolectric.buildActivity(MainActivity::class.java).setup()
        val first = playPlanets(killed.get()).first
        first.get().answer(right = true)
        // The OS kills the app, offline: the answer sent on pause never arrives; the database stays.
        ServerSocket(0).use { offline ->
            ApiHost.baseUrl = "http://127.0.0.1:" + offline.localPort
            // Pausing sends the answer to the socket's port. accept waits up to twenty seconds for
            // that connection and closes it unanswered, so the send fails.
            first.pause()
            offline.soTimeout = 20_000
            offline.accept().close()
        }
        ApiHost.baseUrl = server.url
        first.stop().destroy()
        killed.pause().stop().destroy()

        // A fresh MainActivity finds the stored progress and opens the game without the pre-game
        // screen.
        val game = playPlanets(Robolectric.buildActivity(MainActivity::class.java).setup().get(), preGame = false).first.get()
        game.awaitQuestion()
        // Play resumes at question 2 after the single answer given before the kill.
        assertEquals(game.getString(R.string.quiz_num_out_of_num, 2, game.quiz.questions.size), game.questionNumberInHeading.text.toString())
        game.answer(right = true)
        game.readyUi.startNextButton.performClick()
        game.answer(right = true)
        waitFor("the results") { game.quizScore > 0 && game.findViewById<TextView>(R.id.endgame_quiz_score).text.toString() == game.quizScore.toString() }
    }

    @Test
    fun anInterstitialShowsOnceTheQuestionsReachTheFlagsFrequencyAndTheGameGoesOn() {
        start {
            // Sets an interstitial every three questions.
            getAsJsonObject("featureFlags").getAsJsonObject("android").addProperty("interstitialAdFrequency", 3)
            val quizzes = getAsJsonArray("quizzes")
            // Appends the second quiz's first question to the first quiz, giving it a fourth
            // question so play continues after the ad.
            quizzes[0].asJsonObject.getAsJsonArray("questions").add(quizzes[1].asJsonObject.getAsJsonArray("questions")[0])
        }
        val app = RuntimeEnvironment.getApplication()
        val token = UserRepository(app).loadLoginToken()!!.token
        val repository = QuizRepository(app)
        // Fetches the list's first quiz with ann's token through the app's repository and builds
        // GameActivity's intent from its JSON, without going through MainActivity.
        val quiz = repository.fetchQuizRemote(token, repository.runRequest(token, "getQuizList") { it.quizList }.value!!.first().uuid).value!!
        val intent = GameActivity.createIntent(app, JSON().serialize(quiz), "Science", "", 0, null)
        // Stored in game so that a timeout in waitFor reports this activity's state.
        val game = Robolectric.buildActivity(GameActivity::class.java, intent).setup().get().also { this.game = it }
        // Counts questions since the last ad, as held in the game's local storage.
        val sinceAd = { game.viewModel.storage.getInt(LocalStorage.Key.ACCUMULATED_QUESTIONS_BETWEEN_ADS) }
        game.answer(right = true)
        game.readyUi.startNextButton.performClick()
        game.answer(right = true)
        game.readyUi.startNextButton.performClick()
        // Two questions have been answered, so two are counted.
        assertEquals(2, sinceAd())
        game.answer(right = true)
        // The third answer brought the count to the frequency: the ad showed (the stand-in closes it at once).
        assertEquals(0, sinceAd())
        game.readyUi.startNextButton.performClick()
        game.awaitQuestion()
        // The game continues to the appended fourth question, shown as 4 out of 4.
        assertEquals(game.getString(R.string.quiz_num_out_of_num, 4, 4), game.questionNumberInHeading.text.toString())
    }
}
