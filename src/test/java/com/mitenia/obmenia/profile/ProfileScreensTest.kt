/*
 * Exercises the signed-in user's own profile and settings screens through MainActivity under
 * Robolectric, against a StubServer seeded from the sample data. signIn starts the server, points
 * the system properties and ApiHost at it, registers a user through a separate DefaultApi client,
 * stores the session, and only then starts the app process. Tests open screens with open, which
 * navigates the NavHostFragment step by step and returns the fragment on top. The private api
 * client then checks what reached the server. stop undoes each global change, including a
 * FileProvider cache and the app client's bearer token, so that tests stay independent.
 */
package com.mitenia.obmenia.profile

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.text.Html
import android.widget.TextView
import android.view.View
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.ui.holders.FlagViewHolder
import org.robolectric.RuntimeEnvironment
import ads.ApiHost
import ads.ApiService
import app.obmenia.core.AppConfig
import app.quiz.data.SaveUserSessionAction
import app.quiz.data.UserRepository
import com.mitenia.obmenia.MainActivity
import com.mitenia.obmenia.R
import com.mitenia.obmenia.startAppProcess
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.mitenia.obmenia.fragments.AppSettingsFragment
import com.mitenia.obmenia.fragments.AttributionsFragment
import com.mitenia.obmenia.fragments.UpdateImageTypeDialog
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageActivity
import com.mitenia.obmenia.fragments.EditProfileFragment
import com.mitenia.obmenia.fragments.RestoreAccountFragment
import com.mitenia.obmenia.fragments.UsernameUpdateFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.ApiClient
import org.openapitools.client.ApiException
import org.openapitools.client.api.DefaultApi
import org.openapitools.client.api.ShopApi
import org.openapitools.client.auth.HttpBearerAuth
import org.openapitools.client.model.RestorePurchasesRequest
import org.openapitools.client.model.User
import org.openapitools.client.model.VerifyPurchaseRequest
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.StubServer
import java.io.File
import java.net.URL

/** Own profile and settings, from MainActivity against the backend stand-in, signed in as "alice". */
@RunWith(RobolectricTestRunner::class)
class ProfileScreensTest {
    /**
     * Assigned in signIn before every test, so reading it in a test or in stop never hits an
     * uninitialised property.
     */
    private lateinit var server: StubServer
    private lateinit var api: DefaultApi
    /**
     * The placeholder values are replaced in signIn before stop ever reads them.
     */
    private var oldBaseUrl: String? = ""
    private var oldFlagsUrl = ""
    /**
     * A getter, so every use builds a new repository on the current application instead of holding
     * one across tests.
     */
    private val repository get() = UserRepository(RuntimeEnvironment.getApplication())

    @Before
    fun signIn() {
        server = StubServer.start(File("stubs/server/sample-data.json").readText())
        System.setProperty("obmenia.api.url", server.url)
        System.setProperty("obmenia.flags.url", server.flagsUrl)
        oldBaseUrl = ApiHost.baseUrl
        oldFlagsUrl = ApiHost.flagsUrl
        ApiHost.baseUrl = server.url
        ApiHost.flagsUrl = server.flagsUrl
        // The test's own client, separate from the app's, so it can read and change server state
        // directly.
        api = DefaultApi(ApiClient().apply { basePath = server.url })
        // Registers through the test client; the returned user and login token become the app's
        // stored session below.
        val registered = api.registerUser(User().apply { username = "alice" })
        repository.saveUserSession(SaveUserSessionAction(registered.user, registered.loginToken))
        (api.apiClient.authentications["BearerAuth"] as HttpBearerAuth).bearerToken = registered.loginToken.token
        startAppProcess()
    }

    @After
    fun stop() {
        server.stop()
        // FileProvider keeps the cache root of the first test that shared; each test has its own data dir.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        System.clearProperty("obmenia.api.url")
        System.clearProperty("obmenia.flags.url")
        // Restores what signIn replaced, so later tests in the JVM see the original hosts.
        ApiHost.baseUrl = oldBaseUrl
        ApiHost.flagsUrl = oldFlagsUrl
        AppConfig.currentUser = null
        (ApiService.DefaultApiClient.instance.authentications["BearerAuth"] as HttpBearerAuth).bearerToken = null
    }

    private fun open(vararg destinations: Int): Pair<ActivityController<MainActivity>, Any> {
        // setup runs create, start and resume, so the NavHostFragment and its start destination
        // exist before navigation.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val host = controller.get().supportFragmentManager.fragments.first { it is NavHostFragment } as NavHostFragment
        // Idling after each navigate lets that transaction finish before the next destination is
        // pushed onto the back stack.
        destinations.forEach { host.navController.navigate(it); shadowOf(Looper.getMainLooper()).idle() }
        // Returned as Any, so each caller casts to the fragment it expects; !! fails if no
        // fragment is primary.
        return controller to host.childFragmentManager.primaryNavigationFragment!!
    }

    /** Runs the main looper until [done] holds (the stand-in answers on its own threads). */
    private fun waitFor(done: () -> Boolean) {
        // Sleeps before each idle so server replies have time to arrive, then runs what they
        // posted to the main looper; it gives up after 10 real seconds.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(done())
    }

    private fun isTaken(name: String) =
        try { api.registerUser(User().apply { username = name }); false } catch (e: ApiException) { e.code == 409 }

    @Test
    fun newUsernameIsSavedOnTheServerAndShown() {
        val fragment = open(R.id.usernameUpdateFragment).second as UsernameUpdateFragment
        fragment.usernameWidget.text = "bobby"
        // Name checks are asynchronous, so the wait covers the server round trip.
        waitFor { fragment.usernameWidget.isValid }
        fragment.requireView().findViewById<View>(R.id.submit_button).performClick()
        waitFor { repository.loadCurrentUser()?.username == "bobby" }
        // The server now refuses "bobby" with a conflict, which shows the rename was stored there.
        assertTrue(isTaken("bobby"))
        assertEquals("bobby", fragment.usernameWidget.text)
    }

    @Test
    fun takenUsernameIsRefused() {
        // Taken before the screen opens, so the availability check has to report it.
        api.registerUser(User().apply { username = "carol" })
        val fragment = open(R.id.usernameUpdateFragment).second as UsernameUpdateFragment
        fragment.usernameWidget.text = "carol"
        waitFor { fragment.usernameWidget.validationMessage.text.toString() == fragment.getString(R.string.validation_username_unavailable) }
        fragment.requireView().findViewById<View>(R.id.submit_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The cast fails the test if the error has a type other than BlankMessageError.
        assertEquals(fragment.getString(R.string.validation_username_not_usable), fragment.profileViewModel.loadState.value?.error?.let { (it as ads.BlankMessageError).message })
        // A refused rename leaves the stored user as it was.
        assertEquals("alice", repository.loadCurrentUser()?.username)
    }

    @Test
    fun choosingAFlagSavesIt() {
        // The profile opens from the quiz list, which the app always shows first.
        val (controller, fragment) = open(R.id.quizListFragment, R.id.editProfileFragment)
        // openFlags gives the row at position 1, which is Italy in the sample flags.
        val italy = openFlags(fragment as EditProfileFragment)
        italy.itemView.performClick()
        waitFor { repository.loadCurrentUser()?.flag?.code == "IT" }
        // Checked on the server through the leaderboard's active user, not only in local storage.
        assertEquals("IT", api.leaderboard.activeUser.user.flag.code)
        // After a restart the list shows the user's flag checked.
        controller.pause().stop().destroy()
        val again = open(R.id.quizListFragment, R.id.editProfileFragment).second as EditProfileFragment
        assertEquals(View.VISIBLE, openFlags(again).checkIcon.visibility)
    }

    /** Opens the flag list from the profile's flag and gives Italy's row. */
    private fun openFlags(fragment: EditProfileFragment): FlagViewHolder {
        // Waits until flags have loaded, so the list opened by the click has rows to show.
        waitFor { fragment.flagAdapter.itemCount > 0 }
        fragment.flagIcon.performClick()
        val recycler = fragment.requireView().findViewById<RecyclerView>(R.id.country_recycler)
        // The row may need more than one layout pass before its view holder exists.
        waitFor { recycler.findViewHolderForAdapterPosition(1) != null }
        return recycler.findViewHolderForAdapterPosition(1) as FlagViewHolder
    }

    @Test
    fun aClearedFlagFilterIsForgotten() {
        val fragment = open(R.id.quizListFragment, R.id.editProfileFragment).second as EditProfileFragment
        // The sample data has three flags.
        waitFor { fragment.flagAdapter.itemCount == 3 }
        val search = fragment.requireView().findViewById<EditText>(R.id.flag_search)
        search.setText("Ita")
        // Emptying the text restores the full list at once, with no waiting, as the next assert
        // shows.
        search.setText("")
        assertEquals(3, fragment.flagAdapter.itemCount)
        search.setText("Ita")
        // The filter matches on the start of the name, so "Ita" leaves only Italy.
        assertEquals(listOf("Italy"), fragment.flagAdapter.filteredFlagList.map { it.name })
        // The warning shows only when no name starts with the text.
        assertEquals(View.GONE, fragment.emptyResultsWarning.visibility)
        search.setText("Xy")
        // "Xy" starts no flag name, so the empty-results warning appears.
        assertEquals(View.VISIBLE, fragment.emptyResultsWarning.visibility)
    }

    @Test
    fun soundOffIsStoredAndSurvivesARestart() {
        val (controller, fragment) = open(R.id.appSettingsFragment)
        val settings = fragment as AppSettingsFragment
        // Without a consent answer or a staging server, "Ads" and "Clear purchases" stay hidden.
        assertEquals(View.GONE, settings.adOptionsButton.visibility)
        assertEquals(View.GONE, settings.clearPurchasesButton.visibility)
        assertTrue(settings.soundSwitch.isChecked)
        // The click stores the setting synchronously; the next assert reads it without waiting.
        settings.soundSwitch.performClick()
        assertFalse(repository.isSoundEnabled())
        // The activity is torn down and rebuilt, so the switch has to read the stored value.
        controller.pause().stop().destroy()
        val again = open(R.id.appSettingsFragment).second as AppSettingsFragment
        assertFalse(again.soundSwitch.isChecked)
    }

    private fun host(controller: ActivityController<MainActivity>) =
        controller.get().supportFragmentManager.fragments.first { it is NavHostFragment } as NavHostFragment

    /** Apps on the device that take the given intents (Robolectric has none). */
    private fun install(vararg filters: IntentFilter) {
        // Robolectric's package manager starts empty. One fake activity is registered and given
        // each filter, so implicit intents resolve to it.
        val apps = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val handler = ComponentName("org.example.apps", "org.example.apps.Handler")
        apps.addActivityIfNotPresent(handler)
        // CATEGORY_DEFAULT is added because implicit startActivity calls only match activities
        // that declare the default category.
        filters.forEach { apps.addIntentFilterForActivity(handler, it.apply { addCategory(Intent.CATEGORY_DEFAULT) }) }
    }

    private fun started(activity: Activity): Intent {
        // Waits for, then takes, the next started intent, so each call uses up one intent in the
        // order the activity started them.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun attributionsShowTheBundledText() {
        val (controller, settings) = open(R.id.appSettingsFragment)
        (settings as AppSettingsFragment).requireView().findViewById<View>(R.id.attributions_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val attributions = host(controller).childFragmentManager.primaryNavigationFragment as AttributionsFragment
        // Reads the bundled raw HTML; both sides go through Html.fromHtml in legacy mode, so only
        // the visible text is compared.
        val html = attributions.resources.openRawResource(R.raw.attributions).reader().readText()
        assertEquals(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString(), attributions.contentView.text.toString())
    }

    @Test
    fun shareSupportAndSocialLinksStartTheirIntents() {
        // Handlers for image sharing, mailto and https, so none of the four buttons fails for lack
        // of an app.
        install(IntentFilter(Intent.ACTION_SEND, "image/*"), IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto") },
            IntentFilter(Intent.ACTION_VIEW).apply { addDataScheme("https") })
        val (controller, fragment) = open(R.id.appSettingsFragment)
        val view = (fragment as AppSettingsFragment).requireView()
        val activity = controller.get()
        view.findViewById<View>(R.id.send_invite_button).performClick()
        // The share button starts a chooser, and the real send intent is inside its EXTRA_INTENT.
        val share = started(activity).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        // The subject is the formatted string filled with the signed-in user's name.
        assertEquals(activity.getString(R.string.share_app_link_title, "alice"), share.getStringExtra(Intent.EXTRA_SUBJECT))
        view.findViewById<View>(R.id.support_button).performClick()
        val mail = started(activity)
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The support mail goes to exactly one recipient.
        assertEquals(listOf("feedback@contact.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        view.findViewById<View>(R.id.link_facebook_button).performClick()
        assertEquals("https://www.facebook.com/sampleapp", started(activity).dataString)
        view.findViewById<View>(R.id.link_instagram_button).performClick()
        assertEquals("https://www.instagram.com/sampleapp/", started(activity).dataString)
    }

    @Test
    fun adPrivacyOptionsGoThroughTheSplashAndBack() {
        // With a consent answer already recorded, the settings screen shows the Ads button.
        val consent = ConsentInformation.getInstance(RuntimeEnvironment.getApplication())
        consent.consentStatus = ConsentStatus.PERSONALIZED
        val (controller, settings) = open(R.id.appSettingsFragment)
        assertEquals(View.VISIBLE, (settings as AppSettingsFragment).adOptionsButton.visibility)
        settings.adOptionsButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val navController = host(controller).navController
        // The Ads button sends the user to the splash screen, which asks for consent in a dialog.
        assertEquals(R.id.splashFragment, navController.currentDestination?.id)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.appSettingsFragment, navController.currentDestination?.id)
        assertEquals(ConsentStatus.NON_PERSONALIZED, consent.consentStatus)
    }

    @Test
    fun restorePurchasesShowsTheStoreError() {
        val (controller, settings) = open(R.id.appSettingsFragment)
        (settings as AppSettingsFragment).requireView().findViewById<View>(R.id.restore_button).performClick()
        val banner = controller.get().findViewById<TextView>(R.id.error_message)
        // No store binds under Robolectric: the restore connects to it first and stops there.
        waitFor { banner.text.toString() == "Could not connect to Google Play" && !settings.isLoading }
        // The screen stays on settings after the failed restore.
        assertTrue(host(controller).childFragmentManager.primaryNavigationFragment is AppSettingsFragment)
    }

    @Test
    fun restoredPurchasesSignInTheirOwnerAndSettingsOpenAgain() {
        // bob and carol paid for ad removal on this device (the stand-in accepts those payments on this test's call).
        server.acceptPayments(true)
        // Registers two users, and each one verifies its own purchase with its own token; first()
        // keeps the first user for the merge below.
        val bob = listOf("bob", "carol").map { name ->
            api.registerUser(User().apply { username = name }).also {
                // Each purchase is verified through a ShopApi client that carries that user's
                // token.
                ShopApi(ApiClient().apply { basePath = server.url; (authentications["BearerAuth"] as HttpBearerAuth).bearerToken = it.loginToken.token })
                    .verifyPurchase(VerifyPurchaseRequest().productId("remove_ads_20201102").purchaseToken("$name-receipt"))
            }
        }.first()
        val (controller, fragment) = open(R.id.quizListFragment, R.id.appSettingsFragment)
        val restore = (fragment as AppSettingsFragment).signInViewModel.stateLiveData
        // The store (not running here) lists bob's purchase: the test gives the app the server's answers to it.
        val receipts = RestorePurchasesRequest().setReceipts(listOf("bob-receipt", "carol-receipt"))
        // Writing the view model's LiveData directly gives it a restore response as though the
        // store had returned both receipts; loaded = true lets the screen act on it.
        restore.value = restore.value!!.copy(loaded = true, restoreResponse = api.restorePurchases(receipts))
        waitFor { host(controller).childFragmentManager.primaryNavigationFragment is RestoreAccountFragment }
        // Both accounts are laid out side by side on the screen.
        val accounts = controller.get().findViewById<RecyclerView>(R.id.profile_list)
        // Waits for both account cards and checks that the second card ends inside the list's
        // width.
        waitFor { accounts.childCount == 2 && accounts.getChildAt(1).right <= accounts.width }
        // The merge response for the first user's uuid is a login response; the app stores it as
        // the session and returns to the quiz list.
        restore.value = restore.value!!.copy(loginResponse = api.mergePurchases(bob.user.uuid, receipts))
        waitFor { host(controller).navController.currentDestination?.id == R.id.quizListFragment }
        assertEquals("bob", repository.loadCurrentUser()?.username)
        // After the account switch the settings screen can still be opened.
        host(controller).navController.navigate(R.id.appSettingsFragment)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.appSettingsFragment, host(controller).navController.currentDestination?.id)
    }

    @Test
    fun aGalleryPictureIsCroppedUploadedAndBecomesTheUsersPicture() {
        // A handler for the gallery pick intent, so the app can start it.
        install(IntentFilter(Intent.ACTION_PICK, "image/*"))
        val picture = File(RuntimeEnvironment.getApplication().filesDir, "picked.png")
        // A real 40x30 PNG in the app's files directory serves as the picked image.
        picture.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val (controller, fragment) = open(R.id.quizListFragment, R.id.editProfileFragment)
        val activity = controller.get()
        (fragment as EditProfileFragment).requireView().findViewById<View>(R.id.profile_picture_rounded).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // single() fails if the picture-source dialog was shown zero times or more than once.
        val dialog = host(controller).childFragmentManager.fragments.filterIsInstance<UpdateImageTypeDialog>().single()
        dialog.requireView().findViewById<View>(R.id.button_gallery).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The pick request is answered with the file's URI, as a gallery app would answer.
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The app then starts the cropper. It is built with that intent and created, and its
        // result code and intent are fed back to the activity.
        val crop = shadowOf(activity).nextStartedActivityForResult.intent
        val cropper = shadowOf(Robolectric.buildActivity(CropImageActivity::class.java, crop).create().get())
        shadowOf(activity).receiveResult(crop, cropper.resultCode, cropper.resultIntent)
        // Waits until both the server and local storage have a picture URL.
        waitFor { api.leaderboard.activeUser.user.pictureUrl != null && repository.loadCurrentUser()?.pictureUrl != null }
        val url = api.leaderboard.activeUser.user.pictureUrl
        assertEquals(url, repository.loadCurrentUser()?.pictureUrl)
        val cropped = File(CropImage.getActivityResult(cropper.resultIntent).uri.path!!)
        // The bytes downloaded from the server's URL must equal the cropped file, so the upload is
        // the cropped image itself.
        assertTrue(URL(url).readBytes().contentEquals(cropped.readBytes()))
    }
}
