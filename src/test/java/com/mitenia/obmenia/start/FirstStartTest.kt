/*
 * Drives MainActivity under Robolectric through the first start and sign-up, with ApiHost pointed
 * at a local StubServer loaded from sample JSON. Each test gets a fresh server and activity in
 * start(). stop() puts back the static state the app shares across tests: the API hosts,
 * MainActivity's error message, the current user and the shared client's bearer token. Server
 * replies arrive off the main thread, so tests poll with waitFor, which keeps draining the paused
 * main looper. They use idleFor to move the looper's clock past delays such as the splash.
 */
package com.mitenia.obmenia.start

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import ads.ApiHost
import ads.ApiService
import app.obmenia.core.AppConfig
import app.quiz.data.ApiSupport
import app.quiz.data.UserRepository
import com.mitenia.obmenia.MainActivity
import com.mitenia.obmenia.R
import com.mitenia.obmenia.fragments.EditProfileFragment
import com.mitenia.obmenia.fragments.ImageTypeDialog
import com.mitenia.obmenia.startAppProcess
import com.mitenia.obmenia.widgets.UsernameAvailabilityView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageActivity
import org.openapitools.client.ApiClient
import org.openapitools.client.api.DefaultApi
import org.openapitools.client.auth.HttpBearerAuth
import org.openapitools.client.model.User
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer
import java.io.File
import java.net.URL
import java.time.Duration

/** Issues 6, 8 and 18: MainActivity's start against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class FirstStartTest {
    private lateinit var server: StubServer
    /**
     * Captured when the test instance is built, before start() repoints ApiHost, so stop() can put
     * the earlier hosts back.
     */
    private val hosts = ApiHost.baseUrl to ApiHost.flagsUrl
    private lateinit var main: ActivityController<MainActivity>
    /**
     * A getter rather than a value, so it follows the controller that restart() puts in place.
     */
    private val activity get() = main.get()

    @Before
    fun start() {
        server = StubServer.start(File("stubs/server/sample-data.json").readText())
        // Set before startAppProcess and the activity build, so that calls made during setup reach
        // the server.
        ApiHost.baseUrl = server.url
        ApiHost.flagsUrl = server.flagsUrl
        startAppProcess()
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Runs what onCreate and onResume posted to the main looper.
        idle()
    }

    @After
    fun stop() {
        server.stop()
        ApiHost.baseUrl = hosts.first
        ApiHost.flagsUrl = hosts.second
        // These statics outlive the test; clearing them keeps a signed-in user, an old error or a
        // token from reaching the next test.
        MainActivity.apiErrorMessage = null
        AppConfig.currentUser = null
        (ApiService.DefaultApiClient.instance.authentications["BearerAuth"] as HttpBearerAuth).bearerToken = null
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Checks every 10 ms for up to 10 s and idles the looper each round, so callbacks from network
     * replies get to run. The final assertTrue fails the test if the condition is still false at
     * the deadline.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) { Thread.sleep(10); idle() }
        assertTrue(condition())
    }

    private fun host() = activity.supportFragmentManager.findFragmentById(R.id.host_fragment) as NavHostFragment

    private fun nav(): NavController = host().navController

    /**
     * Asserts on both sides of the 1.6 s advance, so a splash that never leaves, or leaves for
     * another screen, fails here.
     */
    private fun passSplash() {
        assertEquals(R.id.splashFragment, nav().currentDestination?.id)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        assertEquals(R.id.signInFragment, nav().currentDestination?.id)
    }

    private fun typeName(name: String) = activity.findViewById<EditText>(R.id.username_input).setText(name)

    private fun banner() = activity.findViewById<TextView>(R.id.error_message).text.toString()

    /**
     * Null until a registration has stored a login token.
     */
    private fun storedLogin() = UserRepository(RuntimeEnvironment.getApplication()).loadLoginToken()

    private fun create(name: String) {
        typeName(name)
        waitFor { activity.findViewById<UsernameAvailabilityView>(R.id.username_widget).isValid }
        activity.findViewById<android.view.View>(R.id.create_button).performClick()
    }

    /** The picture on the sign-up screen, then the gallery in its dialog. */
    private fun tapGallery() {
        activity.findViewById<android.view.View>(R.id.profile_picture_rounded).performClick()
        idle()
        // The dialog is a child of the nav host, not of the activity; single() fails when none or
        // several are shown.
        host().childFragmentManager.fragments.filterIsInstance<ImageTypeDialog>().single().requireView().findViewById<android.view.View>(R.id.button_gallery).performClick()
        idle()
    }

    /** The app is left and started again (past ProcessLifecycleOwner's delay of 0.7 s before it stops). */
    private fun restart() {
        // The 1 s advance lets the process-level stop run before a fresh activity is set up in
        // place of the old one.
        main.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** How many app-launch events the stand-in received with the stored login token. */
    private fun launches() = server.backend.events.toList()
        .count { it.get("eventType").asString == "AppLaunchSignedIn" && it.get("userToken").asString == storedLogin()!!.token }

    @Test
    fun newUserPassesSplashAndAfterANameTakenMeanwhileRegistersAFreeOneAndLandsOnQuizList() {
        passSplash()
        typeName("alice")
        waitFor { activity.findViewById<UsernameAvailabilityView>(R.id.username_widget).isValid }
        // Somebody else takes the name after its check passed: Create shows the server's error.
        ApiSupport().runRequest(null, "registerUser") { it.registerUser(User().username("alice")) }
        activity.findViewById<android.view.View>(R.id.create_button).performClick()
        waitFor { banner() == "The username alice is taken" }
        create("alina")
        // The quiz list may show a new promotion's dialog over itself at once.
        waitFor { runCatching { nav().getBackStackEntry(R.id.quizListFragment) }.isSuccess }
        assertTrue(storedLogin() != null)
        // Started again signed in, the app tells the server once; a start within two minutes does not.
        restart()
        // The first restart while signed in sends one event; waitFor allows for the network round
        // trip.
        waitFor { launches() == 1 }
        restart()
        // Half a second plus idling leaves time for a second event to arrive, so the unchanged
        // count means none was sent.
        Thread.sleep(500)
        idle()
        assertEquals(1, launches())
    }

    @Test
    fun aGalleryPictureChosenAtSignUpIsOnTheServerAndTheProfile() {
        // Registers an activity that answers ACTION_PICK for images, so the gallery intent
        // resolves.
        val handler = ComponentName("org.example.apps", "org.example.apps.Gallery")
        shadowOf(activity.packageManager).addActivityIfNotPresent(handler)
        shadowOf(activity.packageManager).addIntentFilterForActivity(handler, IntentFilter(Intent.ACTION_PICK, "image/*").apply { addCategory(Intent.CATEGORY_DEFAULT) })
        val picture = File(activity.filesDir, "picked.png")
        // A 40×30 PNG in the app's files dir is what the pick returns.
        picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        passSplash()
        tapGallery()
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val crop = shadowOf(activity).nextStartedActivityForResult.intent
        // Runs CropImageActivity on the app's own crop intent and hands its result code and intent
        // back as the activity result.
        val cropper = shadowOf(Robolectric.buildActivity(CropImageActivity::class.java, crop).create().get())
        shadowOf(activity).receiveResult(crop, cropper.resultCode, cropper.resultIntent)
        create("alice")
        waitFor { runCatching { nav().getBackStackEntry(R.id.quizListFragment) }.isSuccess }
        // A separate client carrying the stored token, so the check does not go through the app's
        // shared client.
        val api = DefaultApi(ApiClient().apply { basePath = server.url; (authentications["BearerAuth"] as HttpBearerAuth).bearerToken = storedLogin()!!.token })
        val url = api.leaderboard.activeUser.user.pictureUrl
        // The picture the server serves must match the cropper's output file byte for byte.
        assertTrue(URL(url).readBytes().contentEquals(File(CropImage.getActivityResult(cropper.resultIntent).uri.path!!).readBytes()))
        nav().navigate(R.id.editProfileFragment)
        idle()
        val profile = host().childFragmentManager.primaryNavigationFragment as EditProfileFragment
        // The profile screen shows the same URL once its view model state has loaded.
        waitFor { profile.profileViewModel.state.value?.user?.pictureUrl == url }
    }

    @Test
    fun emptyNameShowsItsErrorAndRegistersNothing() {
        passSplash()
        // Create is tapped with the name field untouched.
        activity.findViewById<android.view.View>(R.id.create_button).performClick()
        idle()
        assertEquals(activity.getString(R.string.validation_must_have_username), banner())
        assertEquals(R.id.signInFragment, nav().currentDestination?.id)
        assertNull(storedLogin())
    }

    @Test
    fun nameTheServerHoldsIsReportedTaken() {
        // Registered before the app starts, so the name is already held when it is typed.
        ApiSupport().runRequest(null, "registerUser") { it.registerUser(User().username("bob")) }
        passSplash()
        typeName("bob")
        val message = activity.findViewById<TextView>(R.id.validation_message)
        waitFor { message.text.toString() == activity.getString(R.string.validation_username_unavailable) }
    }

    @Test
    fun restoreFromPastPurchasesShowsTheStoreErrorAndRegistersNothing() {
        // No store binds under Robolectric: the restore connects to it first (as a device needs) and stops there.
        passSplash()
        // The links read clearly on the screen's background (WCAG's 4.5:1 for text).
        for (link in listOf(R.id.terms_button, R.id.privacy_button, R.id.restore_button))
            // calculateContrast gives a ratio between 1 and 21; each link's colour against
            // appBackground must reach 4.5.
            assertTrue(ColorUtils.calculateContrast(activity.findViewById<TextView>(link).currentTextColor, activity.getColor(R.color.appBackground)) >= 4.5)
        activity.findViewById<android.view.View>(R.id.restore_button).performClick()
        waitFor { banner() == "Could not connect to Google Play" }
        assertEquals(R.id.signInFragment, nav().currentDestination?.id)
        assertNull(storedLogin())
    }

    @Test
    fun tabClickNavigatesAndPlaysItsSound() {
        // Reports each of the activity's sound resources as loaded successfully before the tap.
        val pool = shadowOf(activity.soundPool)
        activity.soundResources.forEach { pool.notifyResourceLoaded(it, true) }
        // There is no passSplash here, so the tab is tapped while the splash is still the current
        // destination.
        activity.findViewById<android.view.View>(R.id.nav_tab_leaderboard).performClick()
        idle()
        assertEquals(R.id.leaderboardFragment, nav().currentDestination?.id)
        assertTrue(pool.wasResourcePlayed(R.raw.leaderboard))
    }

    @Test
    fun galleryWithoutAnAppShowsItsErrorInTheBanner() {
        passSplash()
        // Unlike the gallery test, no activity answers ACTION_PICK here, so the dialog's gallery
        // button finds no app.
        tapGallery()
        assertEquals(activity.getString(R.string.err_no_gallery_app), banner())
    }
}
