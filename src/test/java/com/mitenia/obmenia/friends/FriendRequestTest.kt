package com.mitenia.obmenia.friends

import ads.ApiHost
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.quiz.data.RegisterUserAction
import app.quiz.data.SaveUserSessionAction
import app.quiz.data.UserRepository
import app.viewmodels.FriendsViewModel
import app.viewmodels.state.FriendsState
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.model.RegisterUserResponse
import org.openapitools.client.model.User
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * Friend requests between two registered users, through FriendsViewModel as the friends screens
 * call it (MainActivity's friends tab does not compile yet).
 */
@RunWith(RobolectricTestRunner::class)
class FriendRequestTest {
    private lateinit var server: StubServer
    private val hosts = ApiHost.baseUrl to ApiHost.flagsUrl
    private val users = UserRepository(RuntimeEnvironment.getApplication())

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
    }

    private fun <T> await(result: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (result() == null && System.currentTimeMillis() < deadline) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }
        return result()!!
    }

    private fun register(name: String): RegisterUserResponse {
        var response: RegisterUserResponse? = null
        users.registerUser(RegisterUserAction(User().username(name)), { response = it }, {})
        return await { response }
    }

    private fun signIn(account: RegisterUserResponse) = users.edit(SaveUserSessionAction(account.user, account.loginToken))

    /** A view model of its own activity, online as the connectivity receiver leaves it. */
    private fun friendsViewModel(): FriendsViewModel {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        return FriendsViewModel.FriendsViewModelFactory(activity).obtainViewModel().apply { loggedIn = true }
    }

    private fun FriendsViewModel.settled(): FriendsState = await { state.value?.takeIf { !it.loading } }

    @Test
    fun acceptedRequestMakesBothFriends() {
        val ann = register("ann")
        val bob = register("bob")
        val annFriends = friendsViewModel()
        val bobFriends = friendsViewModel()

        signIn(ann)
        annFriends.sendFriendRequest(bob.user)
        assertEquals(listOf("bob"), annFriends.settled().sent.map { it.username })

        signIn(bob)
        bobFriends.refreshAll()
        val request = bobFriends.settled().friendRequests.single()
        assertEquals("ann", request.username)
        bobFriends.acceptFriendRequest(request.requestId)
        assertEquals(null, bobFriends.settled().error)
        bobFriends.refreshAll()
        assertEquals(listOf("ann"), bobFriends.settled().friends.map { it.username })

        signIn(ann)
        annFriends.refreshAll()
        assertEquals(listOf("bob"), annFriends.settled().friends.map { it.username })
    }
}
