package app.quiz.data

import ads.ApiHost
import android.app.Activity
import android.os.Looper
import app.obmenia.core.AppConfig
import app.obmenia.core.loadFeatureFlags
import com.mitenia.obmenia.database.DatabaseHolder
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.model.Leaderboard
import org.openapitools.client.model.LoginToken
import org.openapitools.client.model.RegisterUserResponse
import org.openapitools.client.model.User
import org.openapitools.client.model.UserUuid
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The repositories against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class RepositoriesServerTest {
    private lateinit var server: StubServer
    private val hosts = ApiHost.baseUrl to ApiHost.flagsUrl

    @Before
    fun start() {
        server = StubServer.start(File("stubs/server/sample-data.json").readText())
        ApiHost.baseUrl = server.url
        ApiHost.flagsUrl = server.flagsUrl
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

    private fun register(name: String): RegisterUserResponse =
        ApiSupport().runRequest(null, "registerUser") { it.registerUser(User().username(name)) }.value!!

    private fun <T> awaitMain(result: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (result() == null && System.currentTimeMillis() < deadline) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        return result()!!
    }

    @Test
    fun registeredSessionIsSavedAndItsNameTaken() {
        val users = UserRepository(RuntimeEnvironment.getApplication())
        var registered: RegisterUserResponse? = null
        users.registerUser(RegisterUserAction(User().username("dan")), { registered = it }, {})
        val response = awaitMain { registered }
        users.edit(SaveUserSessionAction(response.user, response.loginToken))
        assertEquals(0, users.score().value!!.score)
        var available: Boolean? = null
        users.checkUsername("dan") { available = it }
        assertEquals(false, awaitMain { available })
    }

    @Test
    fun bundleBoughtWithCoins() {
        val shop = ShopRepository(Robolectric.buildActivity(Activity::class.java).get())
        val inventory = shop.buyBundle(register("eve").loginToken.token, "removetwo_3").value!!
        assertEquals(70, inventory.coins)
    }

    @Test
    fun friendRequestsAreFetchedApartFromFriends() {
        val bob = register("bob")
        val cid = register("cid")
        val repository = FriendsRepository()
        repository.callApi(cid.loginToken.token, "sendFR", SendFriendRequestBody(UserUuid().uuid(bob.user.uuid)))
        val bobToken = LoginToken().setToken(bob.loginToken.token)
        assertEquals(listOf("cid"), repository.getFriendRequests(bobToken).value!!.map { it.username })
        assertEquals(emptyList<User>(), repository.getFriends(bobToken).value)
    }

    @Test
    fun quizIsFetchedWithItsQuestions() {
        val token = register("ann").loginToken.token
        val repository = QuizRepository(RuntimeEnvironment.getApplication())
        val details = repository.runRequest(token, "getQuizList") { it.quizList }.value!!.first()
        val quiz = repository.fetchQuizRemote(token, details.uuid).value!!
        assertEquals(details.uuid, quiz.quiz.uuid)
        assertTrue(quiz.questions.isNotEmpty())
    }

    @Test
    fun globalLeaderboardComesFromTheLeaderboardCall() {
        val ann = register("ann")
        var board: Leaderboard? = null
        ApiSupport().runRequestAsync(ann.loginToken.token, "getLeaderboard", { board = it }, {}, LeaderboardCall)
        assertEquals(ann.user.uuid, awaitMain { board }.activeUser.user.uuid)
    }

    @Test
    fun featureFlagsReachAppConfig() {
        runBlocking { loadFeatureFlags() }
        assertEquals(8, AppConfig.featureFlags!!.android!!.interstitialAdFrequency)
    }
}
