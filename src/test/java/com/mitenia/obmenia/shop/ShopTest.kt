/*
 * Tests the shop tab of MainActivity under Robolectric against a StubServer seeded from the sample
 * data, where a new user holds 100 coins. Before each test, start starts the app process and then
 * serve, which starts the server, points the system properties and ApiHost at it, and stores a
 * freshly registered session. openShop builds the activity, leaves the splash screen, opens the
 * shop and waits for its first load. It then writes product details into the view model's state,
 * because no store runs here. Tests drive the screen and read the results from the same state
 * LiveData, while await polls the main looper until a value exists.
 */
package com.mitenia.obmenia.shop

import ads.ApiHost
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.obmenia.core.AppConfig
import app.quiz.data.ApiSupport
import app.quiz.data.SaveUserSessionAction
import app.quiz.data.UserRepository
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.mitenia.obmenia.MainActivity
import com.mitenia.obmenia.R
import com.mitenia.obmenia.startAppProcess
import com.mitenia.obmenia.database.DatabaseHolder
import com.mitenia.obmenia.fragments.PurchaseConfirmationFragment
import com.mitenia.obmenia.fragments.ShopFragment
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.model.Item
import org.openapitools.client.model.User
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** The shop tab of MainActivity against the backend stand-in (sample data: 100 starting coins). */
@RunWith(RobolectricTestRunner::class)
class ShopTest {
    private lateinit var server: StubServer
    private lateinit var activity: MainActivity
    /**
     * Captured when JUnit builds each test instance, before serve changes ApiHost, so stop can
     * restore the original hosts.
     */
    private val hosts = ApiHost.baseUrl to ApiHost.flagsUrl

    @Before
    fun start() {
        startAppProcess()
        serve(File("stubs/server/sample-data.json").readText())
    }

    private fun serve(data: String) {
        // Also used on its own to restart with edited data; the caller must stop the old server
        // first.
        server = StubServer.start(data)
        System.setProperty("obmenia.api.url", server.url)
        System.setProperty("obmenia.flags.url", server.flagsUrl)
        ApiHost.baseUrl = server.url
        ApiHost.flagsUrl = server.flagsUrl
        // value!! fails at once if registration returned nothing.
        val registered = ApiSupport().runRequest(null, "registerUser") { it.registerUser(User().username("sam")) }.value!!
        UserRepository(RuntimeEnvironment.getApplication()).edit(SaveUserSessionAction(registered.user, registered.loginToken))
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty("obmenia.api.url")
        System.clearProperty("obmenia.flags.url")
        ApiHost.baseUrl = hosts.first
        ApiHost.flagsUrl = hosts.second
        AppConfig.featureFlags = null
        DatabaseHolder.instance?.close()
        DatabaseHolder.instance = null
    }

    /**
     * Advances main-looper time without waiting in real time; 100 ms by default.
     */
    private fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun <T> await(result: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 10 ms of real time plus 10 ms of looper time for up to 10 seconds. The value
        // is returned once it is non-null, and the final !! throws if it never becomes non-null.
        while (result() == null && System.currentTimeMillis() < deadline) { Thread.sleep(10); idle(10) }
        return result()!!
    }

    /**
     * The fragment on top of the nav host; null while no fragment is primary.
     */
    private fun shown() = activity.supportFragmentManager.findFragmentById(R.id.host_fragment)!!
        .childFragmentManager.primaryNavigationFragment

    private fun openShop(): ShopFragment {
        // Assigns the activity field that shown and the tests read, so openShop must run before
        // either.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.host_fragment)!!
        // takeIf gives null while the splash screen is current, so await keeps polling until
        // navigation moves on.
        await { NavHostFragment.findNavController(host).currentDestination?.takeIf { it.id != R.id.splashFragment } }
        activity.findViewById<View>(R.id.nav_tab_shop).performClick()
        // The safe cast yields null until the shop fragment is on top.
        val shop = await { shown() as? ShopFragment }
        // The load ends at the store, which does not run here: its error is shown, and the test
        // answers for the store with the shop's products.
        await { shop.viewModel.stateLiveData.value?.takeIf { it.inventory != null && it.allItems != null && it.error != null } }
        // The list starts below the coin bar.
        assertTrue(shop.nestedScrollView.top >= activity.findViewById<View>(R.id.collapsible_appbar).bottom)
        // One product detail per product the shop sells, built from JSON with the same price, so
        // every row can show a price.
        val skus = listOf("removetwo_3", "removetwo_10", "doubletimer_3", "doublechance_3", "coins_100", "coins_500", "remove_ads_20201102")
            .map { SkuDetails("""{"productId":"$it","type":"inapp","price":"1,00 €"}""") }
        // Adds the details and clears the store error left by the load, so later asserts on error
        // only see new errors.
        shop.viewModel.stateLiveData.value = shop.viewModel.stateLiveData.value!!.withSkus(skus).clearError()
        idle()
        return shop
    }

    private fun row(grid: RecyclerView, position: Int): View = await { idle(); grid.findViewHolderForAdapterPosition(position)?.itemView }

    private fun coins(shop: ShopFragment) = shop.viewModel.stateLiveData.value?.inventory?.coins

    @Test
    fun bundleIsExchangedForCoinsOnlyWhenThereAreEnough() {
        var shop = openShop()
        row(shop.recyclerGameplayItems, 0).performClick()                   // removetwo_3: 30 coins
        var confirm = await { shown() as? PurchaseConfirmationFragment }
        confirm.overlayExchangeButton.performClick()
        // 100 starting coins minus 30 for this bundle leaves 70.
        val state = await { shop.viewModel.stateLiveData.value?.takeIf { it.inventory?.coins == 70 } }
        // The bundle adds three of this item to the inventory.
        assertEquals(3, state.inventory!!.items.single { it.name == Item.REMOVETWO }.qty)
        // The confirmation screen shows the new balance.
        assertEquals("70", confirm.coinScore.text.toString())

        shop = await { idle(500); shown() as? ShopFragment }                 // the confirmation closes itself
        // 75 is more than the 70 left, so this exchange is refused.
        row(shop.recyclerGameplayItems, 1).performClick()                   // removetwo_10: 75 coins on sale
        confirm = await { shown() as? PurchaseConfirmationFragment }
        confirm.overlayExchangeButton.performClick()
        idle(500)
        assertEquals(View.VISIBLE, confirm.slideCannotExchange.visibility)
        assertEquals(activity.getString(R.string.buy_not_enough_coins), confirm.requireView().findViewById<TextView>(R.id.cannot_exchange_message).text.toString())
        // The refused exchange leaves the balance at 70.
        assertEquals(70, coins(shop))
    }

    @Test
    fun notEnoughCoinsLeadToTheCoinPacks() {
        server.stop()
        // A second server starts with 20 starting coins, below the bundle's 30.
        serve(File("stubs/server/sample-data.json").readText().replace("\"startingCoins\": 100", "\"startingCoins\": 20"))
        var shop = openShop()
        row(shop.recyclerGameplayItems, 0).performClick()                   // removetwo_3: 30 coins
        val confirm = await { shown() as? PurchaseConfirmationFragment }
        confirm.overlayExchangeButton.performClick()
        idle(500)
        confirm.cannotExchangeGotoShopButton.performClick()
        shop = await { idle(); shown() as? ShopFragment }
        // takeIf returns null until the scroll view has moved down.
        await { idle(); shop.nestedScrollView.scrollY.takeIf { it > 0 } }      // scrolled down to the coin packs
        // No refresh was requested on the way back to the shop.
        assertNull(shop.viewModel.refreshTrigger.value)
    }

    @Test
    fun coinPackPurchaseEndsUnpaid() {
        val shop = openShop()
        row(shop.recyclerCoinItems, 0).performClick()
        // The purchase fails at the store, which does not run here; the wait ends once an error is
        // set and the view model is no longer busy.
        val state = await { shop.viewModel.stateLiveData.value?.takeIf { it.error != null && !it.busy } }
        assertNull(state.purchase)
        assertTrue(state.pendingPurchases.isNullOrEmpty())
        // Reloads the inventory from the server, which still holds the starting 100 coins.
        shop.viewModel.updateInventory()
        await { shop.viewModel.stateLiveData.value?.takeIf { it.inventory?.coins == 100 } }
        // The failure shows an error banner with text in it.
        assertNotEquals("", activity.findViewById<TextView>(R.id.error_message).text.toString())
    }

    @Test
    fun adRemovalPurchaseEndsUnpaid() {
        val shop = openShop()
        shop.removeAdsExtra.performClick()
        val state = await { shop.viewModel.stateLiveData.value?.takeIf { it.error != null } }
        // Without a completed purchase, neither the state nor the activity marks the ads as
        // removed.
        assertTrue(!state.adsRemoved && state.purchase == null)
        assertTrue(!activity.isAdsRemoved())
    }

    @Test
    fun paidAdRemovalIsVerifiedOnceAndRemovesTheAds() {
        val shop = openShop()
        // From now on the server accepts purchase verification.
        server.acceptPayments(true)
        // The store (not running here) answers the ad removal's purchase flow: the test gives its purchase.
        val purchase = Purchase("""{"productId":"remove_ads_20201102","purchaseToken":"sam-receipt","purchaseState":1}""", "")
        // Writing the purchase into the state as though the store had delivered it makes the view
        // model verify it with the server.
        shop.viewModel.stateLiveData.value = shop.viewModel.stateLiveData.value!!.withPurchases(listOf(purchase))
        // Ends once the purchase is handled: nothing is pending and no purchase or load is in
        // progress.
        await { shop.viewModel.stateLiveData.value?.takeIf { it.pendingPurchases.isNullOrEmpty() && it.purchase == null && !it.loading } }
        assertTrue(activity.isAdsRemoved())
        assertNull(shop.viewModel.stateLiveData.value!!.error)
    }

    @Test
    fun dailyRewardAddsItsCoinsOnceThenCountsDown() {
        val shop = openShop()
        shop.dailyRewardButton.performClick()                               // the ad stand-in rewards at once
        // 100 starting coins plus the 20-coin reward.
        await { coins(shop)?.takeIf { it == 120 } }
        // Lets 2.5 s of looper time pass before the shown balance and message are read.
        idle(2500)
        assertEquals("120", shop.coinScore.text.toString())
        assertEquals("Congratulations, you got 20 coins!", shop.rewardConfirmedMessage.text.toString())
        shop.rewardConfirmedCloseButton.performClick()
        idle()
        // Closing the confirmation clears the reward from the state.
        assertNull(shop.viewModel.stateLiveData.value!!.reward)
        assertNull(shop.viewModel.stateLiveData.value!!.error)

        shop.dailyRewardButton.performClick()                               // collected: nothing to claim
        idle(500)
        // A second claim adds nothing.
        assertEquals(120, coins(shop))
        val shownFirst = shop.dailyRewardLabel.text.toString()
        // The label changes only after a second passes both on the real clock and on the looper.
        Thread.sleep(1100)
        idle(1000)
        assertNotEquals(shownFirst, shop.dailyRewardLabel.text.toString())
        assertTrue(shop.dailyRewardLabel.text.startsWith("00:59"))
    }
}
