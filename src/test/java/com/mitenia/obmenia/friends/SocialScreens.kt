/*
 * Gives the social-screen tests a JUnit base. Before each test it starts a StubServer from the
 * sample data, points ApiHost at it and starts the app process. After each test it closes whatever
 * MainActivity is open, stops the server and restores ApiHost and AppConfig.currentUser. Accounts
 * come from the generated API client (register, befriend) or from driving the sign-up screen
 * (signUp). openTab saves an account as the app's session and opens a bottom tab, and shown, row
 * and holder reach the displayed fragment and list rows. Helpers that open MainActivity close the
 * previous one first, so at most one is alive.
 */
package com.mitenia.obmenia.friends

import ads.ApiHost
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.obmenia.core.AppConfig
import app.quiz.data.SaveUserSessionAction
import app.quiz.data.UserRepository
import com.mitenia.obmenia.MainActivity
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.UsernameAvailabilityView
import com.mitenia.obmenia.startAppProcess
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.openapitools.client.ApiClient
import org.openapitools.client.JSON
import org.openapitools.client.api.DefaultApi
import org.openapitools.client.api.FriendsApi
import org.openapitools.client.auth.HttpBearerAuth
import org.openapitools.client.model.FriendRequestApproval
import org.openapitools.client.model.RegisterUserResponse
import org.openapitools.client.model.User
import org.openapitools.client.model.UserUuid
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer

/** The social screens' tests: the stand-in server, users registered through the API client (or signed up on the screen), MainActivity started signed in. */
abstract class SocialScreens {
    lateinit var server: StubServer
    /**
     * Captures the hosts in effect when the instance is made, so stopServer can put them back
     * after startServer redirects them.
     */
    private val hosts = ApiHost.baseUrl to ApiHost.flagsUrl
    private var main: ActivityController<MainActivity>? = null

    @Before
    fun startServer() {
        server = StubServer.start(File("stubs/server/sample-data.json").readText())
        ApiHost.baseUrl = server.url
        ApiHost.flagsUrl = server.flagsUrl
        startAppProcess()
    }

    @After
    fun stopServer() {
        // Closes the last activity that signUp or openTab started; this does nothing when the test
        // opened none.
        main?.pause()?.stop()?.destroy()
        server.stop()
        ApiHost.baseUrl = hosts.first
        ApiHost.flagsUrl = hosts.second
        // Clears the cached user so the next test does not start signed in as this one's account.
        AppConfig.currentUser = null
    }

    /**
     * Registers with no bearer token and a picture URL built from the name; for example, ann gets
     * ann.png.
     */
    fun register(name: String): RegisterUserResponse = DefaultApi(client(null)).registerUser(User().username(name).pictureUrl("$name.png"))

    /** Signs [name] up on MainActivity's sign-up screen, without a picture; the login the app stored. */
    fun signUp(name: String): RegisterUserResponse {
        main?.pause()?.stop()?.destroy()
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = main!!.get()
        waitFor { activity.findViewById<View>(R.id.username_input) != null }
        activity.findViewById<EditText>(R.id.username_input).setText(name)
        // Create is tapped only after the availability widget reports the name valid, which waits
        // on the server's check.
        waitFor { activity.findViewById<UsernameAvailabilityView>(R.id.username_widget).isValid }
        activity.findViewById<View>(R.id.create_button).performClick()
        val repository = UserRepository(RuntimeEnvironment.getApplication())
        // The app stores the session asynchronously, so the token and the user must both be
        // present before they are read.
        waitFor { repository.loadLoginToken() != null && repository.loadCurrentUser() != null }
        val login = mapOf("user" to repository.loadCurrentUser(), "loginToken" to repository.loadLoginToken())
        // Round-trips a map with user and loginToken keys through the client's JSON, giving the
        // same type register returns so callers can mix both kinds of account.
        return JSON().deserialize(JSON().serialize(login), RegisterUserResponse::class.java)
    }

    fun befriend(ann: RegisterUserResponse, bob: RegisterUserResponse) {
        // ann sends the request with her token, and bob approves it with his, using the id the
        // server returned.
        val request = FriendsApi(client(ann)).sendFriendRequest(UserUuid().uuid(bob.user.uuid))
        FriendsApi(client(bob)).respondFriendRequest(request.id, FriendRequestApproval().setStatus(FriendRequestApproval.StatusEnum.APPROVED))
    }

    /** The API client as [account] calls it. */
    fun client(account: RegisterUserResponse?) = ApiClient().apply {
        // Every client targets the current server; a null account leaves the bearer token null,
        // which register relies on.
        basePath = server.url
        (authentications["BearerAuth"] as HttpBearerAuth).bearerToken = account?.loginToken?.token
    }

    /** Stores [account]'s login as the app keeps it, starts MainActivity and taps the bottom [tab]. */
    @Suppress("UNCHECKED_CAST")
    fun <T> openTab(account: RegisterUserResponse, tab: Int): T {
        main?.pause()?.stop()?.destroy()
        // Writes the session straight into storage, skipping sign-up; clearing
        // AppConfig.currentUser makes the new activity read the stored account.
        UserRepository(RuntimeEnvironment.getApplication()).saveUserSession(SaveUserSessionAction(account.user, account.loginToken))
        AppConfig.currentUser = null
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // tab is a view id in MainActivity's bottom navigation; idling once after the click lets
        // navigation settle before shown reads the fragment.
        main!!.get().findViewById<View>(tab).performClick()
        idle()
        return shown()
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> shown(): T {
        // The primary navigation fragment of the host's child manager is the screen on display;
        // the unchecked cast means a wrong T only fails where the caller uses the result.
        val host = main!!.get().supportFragmentManager.findFragmentById(R.id.host_fragment) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as T
    }

    /**
     * Advances the Robolectric main looper by 20 milliseconds, running the tasks that fall due in
     * that time.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /** Runs the main looper until [done] holds (the stand-in answers on its own threads). */
    fun waitFor(done: () -> Boolean) {
        // Gives up after ten seconds; the assertion after the loop then fails the test if the
        // condition still does not hold.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            idle()
        }
        assertTrue(done())
    }

    /** The laid-out row of this list whose [label] shows [text]. */
    fun RecyclerView.row(text: String, label: Int = R.id.username_label): View? =
        children.firstOrNull { it.findViewById<TextView>(label)?.text?.toString() == text }

    /**
     * Returns null when no laid-out row shows the text, for example when that row is not bound or
     * not on screen.
     */
    fun RecyclerView.holder(text: String, label: Int = R.id.username_label) = row(text, label)?.let { getChildViewHolder(it) }
}
