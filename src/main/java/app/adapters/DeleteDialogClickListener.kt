/*
 * Each dialog button gets its own listener with its action fixed at construction; the which
 * argument from Android is not consulted.
 */
package app.adapters

import android.content.DialogInterface

/**
 * The buttons of the remove-friend dialog opened by a swipe in [FriendsAdapter]: 0 removes the
 * friend at [index] of the adapter's friends, any other value puts the swiped row back.
 */
class DeleteDialogClickListener(
    private val adapter: FriendsAdapter,
    private val index: Int,
    private val action: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (action == 0) {
            // An index no longer in the list, or a friend without a uuid, deletes nothing.
            adapter.friends.getOrNull(index)?.uuid?.let { adapter.listener.deleteFriend(it) }
        } else {
            // For example, index 2 with three requests and 1 from each section term gives row 7.
            adapter.notifyItemChanged(rowOf(adapter, index))
        }
    }
}

/** The adapter row of the friend at [index]: after the requests, their heading and the friends heading. */
internal fun rowOf(adapter: FriendsAdapter, index: Int) =
    index + adapter.friendRequests.size + adapter.hasRequestsSection() + adapter.hasFriendsSection()
