/*
 * Drives MainActivity's home screen under Robolectric against a StubServer seeded from the sample
 * data JSON. The tests cover navigation through category, subcategory and quiz bubbles, unlocking
 * a paid quiz with coins, the one-time promotion dialog, and the achievement popup and list. Each
 * test calls start, which edits the JSON, starts the server, points ApiHost at it, and registers
 * and stores a user session before it builds the activity. stop then resets every global that
 * start touched. waitFor advances the main looper while the server answers on its own threads, and
 * the bubble helpers find views by their content description.
 */
package com.mitenia.obmenia.home

import ads.ApiHost
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ResultsAdapter
import app.ui.holders.AchievementViewHolder
import app.obmenia.core.AppConfig
import app.quiz.data.ApiSupport
import app.quiz.data.SaveUserSessionAction
import app.quiz.data.ShopRepository
import app.quiz.data.UserRepository
import app.viewmodels.AchievementsViewModel
import app.viewmodels.ShopViewModel
import com.google.gson.JsonParser
import com.mitenia.obmenia.MainActivity
import com.mitenia.obmenia.R
import com.mitenia.obmenia.startAppProcess
import com.mitenia.obmenia.database.DatabaseHolder
import com.mitenia.obmenia.fragments.NewPromoDialog
import com.mitenia.obmenia.widgets.QuizCategoryBubbleLayout
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.model.Achievement
import org.openapitools.client.model.SubmitQuizAnswersRequest
import org.openapitools.client.model.User
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/** The home screen against the backend stand-in: category, subcategory and quiz bubbles, unlocking, promotions, achievements. */
@RunWith(RobolectricTestRunner::class)
class QuizListTest {
    /**
     * Nullable so that stop still works when a test failed before start created a server.
     */
    private var server: StubServer? = null
    /**
     * Captured when JUnit builds the instance for each test, before start overwrites ApiHost, so
     * stop can put the original URLs back.
     */
    private val hosts = ApiHost.baseUrl to ApiHost.flagsUrl

    @After
    fun stop() {
        server?.stop()
        ApiHost.baseUrl = hosts.first
        ApiHost.flagsUrl = hosts.second
        AppConfig.featureFlags = null
        AppConfig.currentUser = null
        // Closing and clearing the holder makes the next test open a fresh database instead of
        // reusing this one.
        DatabaseHolder.instance?.close()
        DatabaseHolder.instance = null
    }

    /**
     * Starts the stand-in with the sample data, Planets locked at [planetsCost] coins (Geography and Nature then locked
     * too), the file's promotion only if
     * [promotion], and signs a user in (who has played Planets once if [played]).
     */
    private fun start(planetsCost: Int? = null, promotion: Boolean = false, played: Boolean = false): MainActivity {
        // The sample file is parsed again on each call, so the edits below never carry over into
        // another test.
        val data = JsonParser.parseString(File("stubs/server/sample-data.json").readText()).asJsonObject
        // Without this key the server has no promotion to offer, so the promotion dialog cannot
        // cover the screen in tests that did not ask for it.
        if (!promotion) data.remove("promotion")
        if (planetsCost != null) {
            // first throws if no quiz is named Planets, so a changed sample file fails here at
            // setup and not later in a wait.
            val planets = data.getAsJsonArray("quizzes").map { it.asJsonObject.getAsJsonObject("quiz") }.first { it.get("name").asString == "Planets" }
            planets.addProperty("locked", true)
            planets.addProperty("cost", planetsCost)
            // Geography and Nature get locked, while Science and Space on the path to Planets stay
            // open; tapLockedPlanets asserts exactly this pattern of padlocks.
            data.getAsJsonArray("categories").map { it.asJsonObject }.first { it.get("name").asString == "Geography" }.addProperty("locked", true)
            data.getAsJsonArray("categories").map { it.asJsonObject }.first { it.get("name").asString == "Science" }
                .getAsJsonArray("subcategories").map { it.asJsonObject }.first { it.get("name").asString == "Nature" }.addProperty("locked", true)
        }
        // The server gets the edited JSON, and ApiHost must point at it before the registration
        // request below.
        val s = StubServer.start(data.toString())
        server = s
        ApiHost.baseUrl = s.url
        ApiHost.flagsUrl = s.flagsUrl
        // Registration is sent with no token; value!! fails the test at once if the request
        // produced no result.
        val registered = ApiSupport().runRequest(null, "registerUser") { it.registerUser(User().username("ann")) }.value!!
        // The session is stored before the activity exists, so the app starts already signed in.
        UserRepository(RuntimeEnvironment.getApplication()).edit(SaveUserSessionAction(registered.user, registered.loginToken))
        // Submitting an empty answer list for this quiz counts as one play, which gives the
        // achievement that newAchievementIsShownThenListed expects.
        if (played) ApiSupport().runRequest(registered.loginToken.token, "submitQuizAnswers") {
            it.submitQuizAnswers(SubmitQuizAnswersRequest().quizUuid(java.util.UUID.fromString("dd297ca5-2b76-50af-aa91-a10e5d0cd73c")).answers(emptyList()))
        }.value!!
        // Runs only after the server and session exist, so app startup sees both.
        startAppProcess()
        // setup takes the activity through create, start and resume, so its views exist when the
        // method returns.
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun waitFor(condition: () -> Boolean) {
        // Polls for up to 15 real seconds. Each round advances 100 ms of main-looper time and
        // sleeps 10 ms so server threads can deliver. The final assert fails the test if the
        // condition still does not hold.
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    /**
     * Null while the bubble container is not inflated, for example before the first screen is
     * shown.
     */
    private fun bubbles(activity: MainActivity): QuizCategoryBubbleLayout? =
        activity.findViewById(R.id.bubbles_container)

    private fun names(activity: MainActivity): Set<String> =
        bubbles(activity)?.let { layout -> (0 until layout.childCount).map { layout.getChildAt(it).contentDescription.toString() }.toSet() } ?: emptySet()

    private fun bubble(activity: MainActivity, name: String): View =
        bubbles(activity)!!.let { layout -> (0 until layout.childCount).map { layout.getChildAt(it) }.first { it.contentDescription == name } }

    /** Whether the bubble [name] shows a padlock a user can see, whole within the bubble. */
    private fun padlockShown(activity: MainActivity, name: String): Boolean {
        val bubble = bubble(activity, name) as ViewGroup
        val padlock = bubble.findViewById<ImageView>(R.id.padlock_badge)
        // Maps the padlock's rectangle into the bubble's coordinates. For example, a 20x20 padlock
        // at (70,70) in an 80x80 bubble gives (70,70,90,90), which is not contained, so the method
        // returns false even though the padlock is visible.
        val bounds = Rect(0, 0, padlock.width, padlock.height).also { bubble.offsetDescendantRectToMyCoords(padlock, it) }
        return padlock.isShown && padlock.drawable != null && Rect(0, 0, bubble.width, bubble.height).contains(bounds)
    }

    /** Taps the bubble [name] once it is laid out at a size a user sees (48dp across at least). */
    private fun open(activity: MainActivity, name: String) {
        val bubble = bubble(activity, name)
        // Converts 48 dp to pixels; at density 2.0 this gives 96 px.
        val least = 48 * activity.resources.displayMetrics.density
        // Clicking before layout could land on a bubble that has zero size.
        waitFor { bubble.width >= least && bubble.height >= least }
        bubble.performClick()
    }

    @Test
    fun categoriesOpenToSubcategoriesAndQuizzesAndBackReturns() {
        val activity = start()
        // The sets are compared with ==, so an extra bubble fails the wait just as a missing one
        // does.
        waitFor { names(activity) == setOf("Science", "Geography") }
        open(activity, "Science")
        waitFor { names(activity) == setOf("Space", "Nature") }
        open(activity, "Space")
        waitFor { names(activity) == setOf("Planets") }
        // Each back press moves up one level, from quizzes to subcategories and then to
        // categories.
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { names(activity) == setOf("Space", "Nature") }
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { names(activity) == setOf("Science", "Geography") }
    }

    /**
     * Shared by both unlock tests. It checks that only the locked siblings show padlocks, walks to
     * Planets and taps it, then waits for both the confirm button and the loaded inventory before
     * it returns the button.
     */
    private fun tapLockedPlanets(activity: MainActivity): View {
        waitFor { names(activity).contains("Science") }
        // Only Geography is locked at the top level, so the expected order is false, then true.
        assertEquals(listOf(false, true), listOf("Science", "Geography").map { padlockShown(activity, it) })
        open(activity, "Science")
        waitFor { names(activity).contains("Space") }
        assertEquals(listOf(false, true), listOf("Space", "Nature").map { padlockShown(activity, it) })
        open(activity, "Space")
        waitFor { names(activity) == setOf("Planets") }
        open(activity, "Planets")
        // Robolectric records the dialog most recently shown, and the confirm button is read from
        // it.
        waitFor { dialogView<View>(R.id.confirm_button)?.isShown == true }
        // The coins the price is weighed against have come back.
        val shop = ShopViewModel.ShopViewModelFactory(activity).obtainViewModel()
        waitFor { shop.stateLiveData.value?.inventory != null }
        return dialogView(R.id.confirm_button)!!
    }

    /**
     * Null when no dialog has been shown yet or when the latest dialog lacks this view.
     */
    private fun <T : View> dialogView(id: Int): T? = ShadowDialog.getLatestDialog()?.findViewById(id)

    @Test
    fun lockedQuizIsUnlockedWithEnoughCoins() {
        val activity = start(planetsCost = 60)
        tapLockedPlanets(activity).performClick()
        waitFor { dialogView<View>(R.id.overlay_item_confirmed_check)?.visibility == View.VISIBLE }
        // No promotion is running: the dialog shows no error for it.
        assertEquals("", dialogView<TextView>(R.id.error_message)!!.text.toString())
        // The token stored at start authenticates the follow-up checks made straight against the
        // server.
        val token = UserRepository(activity).loadLoginToken()?.token
        // The user starts with 100 coins (the refused case keeps exactly that), so a 60-coin
        // unlock leaves 40.
        assertEquals(40, ShopRepository(activity).getInventory(token).value!!.coins)
        val planets = ApiSupport().runRequest(token, "getQuizList") { it.getQuizList() }.value!!.first { it.name == "Planets" }
        // Read from the server, so the unlock must have been stored there and not only shown
        // locally.
        assertEquals(false, planets.locked)
    }

    @Test
    fun lockedQuizIsRefusedWithoutEnoughCoins() {
        // 500 coins is more than the 100 the user holds, so the purchase is refused.
        val activity = start(planetsCost = 500)
        tapLockedPlanets(activity).performClick()
        waitFor { dialogView<ViewGroup>(R.id.slide_cannot_buy)?.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.buy_not_enough_coins), dialogView<TextView>(R.id.cannot_buy_message)!!.text.toString())
        val inventory = ShopRepository(activity).getInventory(UserRepository(activity).loadLoginToken()?.token).value!!
        // The refusal leaves the balance untouched.
        assertEquals(100, inventory.coins)
    }

    private fun promoDialog(activity: MainActivity): NewPromoDialog? =
        activity.supportFragmentManager.findFragmentById(R.id.host_fragment)?.childFragmentManager?.fragments?.filterIsInstance<NewPromoDialog>()?.firstOrNull()

    @Test
    fun newPromotionIsShownOnce() {
        val first = start(promotion = true)
        waitFor { promoDialog(first)?.view?.findViewById<TextView>(R.id.new_promo_name)?.text == "Weekend sale" }
        // A second activity in the same process reads the same stored state, where the promotion
        // has already been shown once.
        val second = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val shop = ShopViewModel.ShopViewModelFactory(second).obtainViewModel()
        // The wait ensures the promotion has loaded, so an absent dialog means the promotion was
        // skipped and not that loading was still unfinished.
        waitFor { shop.stateLiveData.value?.promotion != null }
        // Runs any pending work on the main looper that could still show the dialog before the
        // check.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(promoDialog(second))
    }

    @Test
    fun newAchievementIsShownThenListed() {
        val activity = start(played = true)
        // Appears only because start(played = true) recorded a play.
        waitFor { activity.findViewById<TextView>(R.id.new_achievement_description)?.text == "Play your first quiz" }
        activity.findViewById<View>(R.id.new_achievement_view_all_button).performClick()
        // A lambda so that each call looks the list up again; the RecyclerView and its adapter
        // appear only after the tap.
        val list = { activity.findViewById<RecyclerView>(R.id.achievements_list)?.adapter as ResultsAdapter? }
        val achievements = AchievementsViewModel.Factory(activity).get()
        // Waits for both items and a finished load so that a half-filled list is never compared.
        waitFor { list()?.hasItems() == true && achievements.stateLiveData.value?.loading == false }
        val data = JsonParser.parseString(File("stubs/server/sample-data.json").readText()).asJsonObject
        // The list must match the sample file's achievements in content and in order.
        assertEquals(data.getAsJsonArray("achievements").map { it.asJsonObject.get("description").asString },
            list()!!.items.map { (it as Achievement).description })
        // The first quiz played: its achievement (a percentage) reads 100% with the gold star.
        val first = activity.findViewById<RecyclerView>(R.id.achievements_list).findViewHolderForAdapterPosition(0) as AchievementViewHolder
        assertEquals("100%", first.completionView.text.toString())
        assertEquals(activity.getString(R.string.acc_achievement_completed), first.badgeView.contentDescription)
    }
}
