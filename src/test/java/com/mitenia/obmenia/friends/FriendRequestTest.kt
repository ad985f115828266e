/*
 * Tests friend requests between users registered on the server, driven from MainActivity's friends
 * tab and the screens it opens. It covers searching and sending a request, accepting and
 * rejecting, sending from a profile, removing a friend by button or by swipe, and reloading when
 * the connection returns. Some setup goes straight through FriendsApi as another user. Results are
 * checked on screen through row and holder lookups and on the server through that user's API
 * client.
 */
package com.mitenia.obmenia.friends

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import app.ui.holders.FriendSearchOutboundHolder
import app.ui.holders.FriendsListHolder
import com.mitenia.obmenia.R
import com.mitenia.obmenia.fragments.FriendsListFragment
import com.mitenia.obmenia.fragments.SearchFriendsFragment
import com.mitenia.obmenia.fragments.ViewOtherProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.openapitools.client.api.FriendsApi
import org.openapitools.client.model.UserUuid
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowNetworkInfo

/** Friend requests between registered users, from MainActivity's friends tab. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class FriendRequestTest : SocialScreens() {

    /**
     * Opens search from the friends list and waits for the recommended users to fill the list
     * before typing, then waits until a row for the typed name appears.
     */
    private fun search(name: String): SearchFriendsFragment {
        shown<FriendsListFragment>().addFriendButton.performClick()
        idle()
        return shown<SearchFriendsFragment>().apply {
            // Before any text, the users recommended show under their heading.
            waitFor { recommendedHeadingLabel.isShown && recommendedHeadingLabel.text.isNotEmpty() && recyclerView.childCount > 0 }
            textInput.setText(name)
            waitFor { recyclerView.row(name) != null }
        }
    }

    @Test
    fun requestSentFromSearchIsAcceptedOnTheFriendsList() {
        val ann = register("ann")
        val bob = register("bob")
        val cid = register("cid")
        // cid's request to bob is sent through the API, so bob has two requests to handle: one he
        // rejects and one he approves.
        FriendsApi(client(cid)).sendFriendRequest(UserUuid().uuid(bob.user.uuid))
        openTab<FriendsListFragment>(ann, R.id.nav_tab_friends)
        val found = search("bob").recyclerView
        found.row("bob")!!.findViewById<View>(R.id.send_request_button).performClick()
        // Once the request is sent, bob's row switches to the outbound-request holder.
        waitFor { found.holder("bob") is FriendSearchOutboundHolder }

        val bobs = openTab<FriendsListFragment>(bob, R.id.nav_tab_friends).recyclerView
        waitFor { bobs.row("ann") != null && bobs.row("cid") != null }
        // Rejecting cid removes his row, and approving ann turns her row into a friend row.
        bobs.row("cid")!!.findViewById<View>(R.id.reject_button).performClick()
        waitFor { bobs.row("cid") == null }
        bobs.row("ann")!!.findViewById<View>(R.id.approve_button).performClick()
        waitFor { bobs.holder("ann") is FriendsListHolder }

        // ann's own list then shows bob as a friend as well.
        val anns = openTab<FriendsListFragment>(ann, R.id.nav_tab_friends).recyclerView
        waitFor { anns.holder("bob") is FriendsListHolder }
    }

    @Test
    fun requestSentFromAProfileShowsAsSent() {
        val ann = register("ann")
        val bob = register("bob")
        openTab<FriendsListFragment>(ann, R.id.nav_tab_friends)
        // Tapping the name label of a search result opens that user's profile.
        search("bob").recyclerView.row("bob")!!.findViewById<View>(R.id.username_label).performClick()
        idle()
        val profile = shown<ViewOtherProfileFragment>().requireView()
        assertEquals("bob", profile.findViewById<TextView>(R.id.username_field).text.toString())
        profile.findViewById<View>(R.id.actions_button).performClick()
        // The server side is checked first: bob's incoming requests are exactly one, from ann.
        waitFor { FriendsApi(client(bob)).friendRequestsGet().map { it.username } == listOf("ann") }
        // Idling delivers the profile's update, after which the sent icon shows and the actions
        // button is gone.
        idle()
        assertEquals(View.VISIBLE, profile.findViewById<View>(R.id.sent_check_icon).visibility)
        assertEquals(View.GONE, profile.findViewById<View>(R.id.actions_button).visibility)
    }

    @Test
    fun friendsLoadedWhenTheConnectionComesBackHideTheNoFriendsPanel() {
        val ann = register("ann")
        befriend(ann, register("bob"))
        // The device is offline when the tab opens, so loading the friends fails and the empty
        // panel shows.
        setConnected(false)
        val screen = openTab<FriendsListFragment>(ann, R.id.nav_tab_friends)
        waitFor { screen.noDataContainer.isShown }
        // Once back online, the list loads bob and the panel is hidden.
        setConnected(true)
        waitFor { screen.recyclerView.holder("bob") is FriendsListHolder }
        assertEquals(View.GONE, screen.noDataContainer.visibility)
    }

    private fun setConnected(connected: Boolean) {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val state = if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
        // The active network set on the shadow is what ConnectivityManager reports. The
        // CONNECTIVITY_ACTION broadcast tells registered receivers about the change, and idle runs
        // them.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state))
        context.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
    }

    @Test
    fun aFriendRemovedFromTheirProfileAfterTheConfirmIsNoLongerAFriend() {
        val ann = register("ann")
        val bob = register("bob")
        befriend(ann, bob)
        val friends = openTab<FriendsListFragment>(ann, R.id.nav_tab_friends).recyclerView
        waitFor { friends.holder("bob") is FriendsListHolder }
        friends.row("bob")!!.findViewById<View>(R.id.username_label).performClick()
        idle()
        shown<ViewOtherProfileFragment>().requireView().findViewById<View>(R.id.remove_friend_button).performClick()
        // The removal waits on a confirm dialog, and its positive button carries it out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { FriendsApi(client(bob)).friendsGet().isEmpty() }
    }

    @Test
    fun aFriendSwipedAwayAfterTheConfirmIsGoneFromTheListAndTheServer() {
        val ann = register("ann")
        val bob = register("bob")
        befriend(ann, bob)
        befriend(ann, register("cid"))
        val friends = openTab<FriendsListFragment>(ann, R.id.nav_tab_friends).recyclerView
        waitFor { friends.holder("bob") is FriendsListHolder }
        // The swipe ends as the list's ItemTouchHelper ends it: in its callback's onSwiped.
        val helper = (0 until friends.itemDecorationCount).map { friends.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().last()
        // The callback is held in the private field mCallback, which is read by reflection.
        val callback = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }.get(helper) as ItemTouchHelper.Callback
        // A left swipe on bob's row, followed by accepting the confirm dialog that it opens.
        callback.onSwiped(friends.holder("bob")!!, ItemTouchHelper.LEFT)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // On the server, bob no longer has ann as a friend and his row is gone from her list,
        // while cid stays in the list as a friend.
        waitFor { FriendsApi(client(bob)).friendsGet().isEmpty() && friends.row("bob") == null && friends.holder("cid") is FriendsListHolder }
    }
}
