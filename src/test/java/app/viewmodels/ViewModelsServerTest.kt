/*
 * Runs three view models against a StubServer loaded with the sample data, after a user has been
 * registered and signed in through the same server. Each test either stops the server once the
 * view model is built or sends a request the server refuses. It then polls the LiveData state
 * until the failure shows and checks what the state holds. ApiHost.baseUrl is pointed at the
 * server for each test and put back afterwards, since every API call shares it.
 */
package app.viewmodels

import ads.ApiHost
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import app.powerup.LoadingStatus
import app.quiz.data.ApiSupport
import app.quiz.data.SaveUserSessionAction
import app.quiz.data.UserRepository
import app.viewmodels.state.ShopState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.model.ItemBundle
import org.openapitools.client.model.RegisterUserResponse
import org.openapitools.client.model.User
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The leaderboard, shop and quiz-list view models against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ViewModelsServerTest {
    private lateinit var server: StubServer
    /**
     * This is read once, when the test instance is built and before start() changes the URL, so
     * stop() can put it back.
     */
    private val host = ApiHost.baseUrl
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Before
    fun start() {
        // Each test starts a new server from the same sample file.
        server = StubServer.start(File("stubs/server/sample-data.json").readText())
        ApiHost.baseUrl = server.url
    }

    @After
    fun stop() {
        server.stop()
        ApiHost.baseUrl = host
    }

    private fun register(name: String): RegisterUserResponse =
        ApiSupport().runRequest(null, "registerUser") { it.registerUser(User().username(name)) }.value!!

    private fun signIn(account: RegisterUserResponse) =
        UserRepository(RuntimeEnvironment.getApplication()).edit(SaveUserSessionAction(account.user, account.loginToken))

    private fun await(done: () -> Boolean) {
        // Polls for up to 10 000 ms. Each pass sleeps 10 ms to let the IO work advance, then idles
        // the main looper so values posted to LiveData are delivered before done() is checked
        // again.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        assert(done())
    }

    @Test
    fun leaderboardReportsAFailure() {
        signIn(register("dee"))
        val factory = LeaderboardViewModel.LeaderboardViewModelFactory(activity)
        val board = ViewModelProvider(activity, factory)[LeaderboardViewModel::class.java]
        // The server is stopped only after the factory has built the view model, so it is the load
        // itself that fails to connect.
        server.stop()
        board.loadLeaderboard()
        // SENDING is the status while the request is in flight; any other status means the load
        // has finished.
        await { board.state.value!!.status != LoadingStatus.SENDING }
        assertEquals(LoadingStatus.FAILED, board.state.value!!.status)
        assertNotNull(board.state.value!!.error)
    }

    @Test
    fun exchangeRefusedByTheServerShowsItsErrorAndFreesTheShop() {
        val account = register("eve")
        signIn(account)
        val shop = ShopViewModel.Factory(activity).obtainViewModel()
        // Runs everything posted to the main looper so far, before the state is set by hand on the
        // next line.
        shadowOf(Looper.getMainLooper()).idle()
        // busy = true is the state a purchase starts from; the test then checks that the coroutine
        // clears it when the purchase fails.
        shop.stateLiveData.value = ShopState(busy = true)
        val bundle = ItemBundle().sku("removetwo_99")
        // The coroutine is invoked with the launched scope as its argument, on the IO dispatcher.
        shop.viewModelScope.launch(Dispatchers.IO) { MakePurchaseCoroutine3(shop, account.loginToken.token, bundle)(this) }
        await { shop.stateLiveData.value!!.error != null }
        // After the refusal the shop is free again and holds neither an exchange result nor an
        // inventory.
        assertFalse(shop.stateLiveData.value!!.busy)
        assertNull(shop.stateLiveData.value!!.exchange)
        assertNull(shop.stateLiveData.value!!.inventory)
    }

    @Test
    fun quizCategoriesFailingPutTheErrorInTheQuizListState() {
        signIn(register("eve"))
        val quizzes = QuizSelectionViewModel.Factory(activity).get()
        // With the server stopped, loading has to end with an error, loading off, and categories
        // as an empty list rather than null.
        server.stop()
        quizzes.loadQuizData()
        await { quizzes.quizListState.value!!.error != null }
        assertEquals(false, quizzes.quizListState.value!!.loading)
        assertEquals(emptyList<Any>(), quizzes.quizListState.value!!.categories)
    }
}
