package com.mitenia.obmenia.home

import ads.ApiHost
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.obmenia.core.AppConfig
import app.quiz.data.ApiSupport
import app.quiz.data.SaveUserSessionAction
import app.quiz.data.ShopRepository
import app.quiz.data.UserRepository
import com.google.gson.JsonParser
import com.mitenia.obmenia.MainActivity
import com.mitenia.obmenia.R
import com.mitenia.obmenia.database.DatabaseHolder
import com.mitenia.obmenia.widgets.QuizCategoryBubbleLayout
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.model.User
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The home screen against the backend stand-in: category, subcategory and quiz bubbles, unlocking. */
@RunWith(RobolectricTestRunner::class)
class QuizListTest {
    private var server: StubServer? = null
    private val hosts = ApiHost.baseUrl to ApiHost.flagsUrl

    @After
    fun stop() {
        server?.stop()
        ApiHost.baseUrl = hosts.first
        ApiHost.flagsUrl = hosts.second
        AppConfig.featureFlags = null
        AppConfig.currentUser = null
        DatabaseHolder.instance?.close()
        DatabaseHolder.instance = null
    }

    /** Starts the stand-in with the sample data, Planets locked at [planetsCost] coins, and signs a user in. */
    private fun start(planetsCost: Int? = null): MainActivity {
        val data = JsonParser.parseString(File("stubs/server/sample-data.json").readText()).asJsonObject
        if (planetsCost != null) {
            val planets = data.getAsJsonArray("quizzes").map { it.asJsonObject.getAsJsonObject("quiz") }.first { it.get("name").asString == "Planets" }
            planets.addProperty("locked", true)
            planets.addProperty("cost", planetsCost)
        }
        val s = StubServer.start(data.toString())
        server = s
        ApiHost.baseUrl = s.url
        ApiHost.flagsUrl = s.flagsUrl
        val registered = ApiSupport().runRequest(null, "registerUser") { it.registerUser(User().username("ann")) }.value!!
        UserRepository(RuntimeEnvironment.getApplication()).edit(SaveUserSessionAction(registered.user, registered.loginToken))
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
        assertTrue(condition())
    }

    private fun bubbles(activity: MainActivity): QuizCategoryBubbleLayout? =
        activity.findViewById(R.id.bubbles_container)

    private fun names(activity: MainActivity): Set<String> =
        bubbles(activity)?.let { layout -> (0 until layout.childCount).map { layout.getChildAt(it).contentDescription.toString() }.toSet() } ?: emptySet()

    private fun open(activity: MainActivity, name: String) {
        val layout = bubbles(activity)!!
        (0 until layout.childCount).map { layout.getChildAt(it) }.first { it.contentDescription == name }.performClick()
    }

    @Test
    fun categoriesOpenToSubcategoriesAndQuizzesAndBackReturns() {
        val activity = start()
        waitFor { names(activity) == setOf("Science", "Geography") }
        open(activity, "Science")
        waitFor { names(activity) == setOf("Space", "Nature") }
        open(activity, "Space")
        waitFor { names(activity) == setOf("Planets") }
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { names(activity) == setOf("Space", "Nature") }
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { names(activity) == setOf("Science", "Geography") }
    }

    private fun tapLockedPlanets(activity: MainActivity): View {
        waitFor { names(activity).contains("Science") }
        open(activity, "Science")
        waitFor { names(activity).contains("Space") }
        open(activity, "Space")
        waitFor { names(activity) == setOf("Planets") }
        open(activity, "Planets")
        waitFor { activity.findViewById<View>(R.id.confirm_button)?.isShown == true }
        return activity.findViewById(R.id.confirm_button)
    }

    @Test
    fun lockedQuizIsUnlockedWithEnoughCoins() {
        val activity = start(planetsCost = 60)
        tapLockedPlanets(activity).performClick()
        waitFor { activity.findViewById<View>(R.id.overlay_item_confirmed_check)?.visibility == View.VISIBLE }
        val inventory = ShopRepository(activity).getInventory(UserRepository(activity).loadLoginToken()?.token).value!!
        assertEquals(40, inventory.coins)
    }

    @Test
    fun lockedQuizIsRefusedWithoutEnoughCoins() {
        val activity = start(planetsCost = 500)
        tapLockedPlanets(activity).performClick()
        waitFor { activity.findViewById<ViewGroup>(R.id.slide_cannot_buy)?.visibility == View.VISIBLE }
        val inventory = ShopRepository(activity).getInventory(UserRepository(activity).loadLoginToken()?.token).value!!
        assertEquals(100, inventory.coins)
    }
}
