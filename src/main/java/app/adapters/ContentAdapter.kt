/*
 * RecyclerView adapter whose row kind comes from each User's friend-request fields.
 * onCreateViewHolder maps the kind to a holder class. onBindViewHolder hands every holder a
 * callback that turns a tapped UUID into a FriendRequestEvent on the view model's state. items is
 * public and changed from outside, so whoever changes it must notify the adapter.
 */
package app.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.holders.DisengagedUserViewHolder
import app.ui.holders.FriendSearchFriendHolder
import app.ui.holders.FriendSearchInboundHolder
import app.ui.holders.FriendSearchOutboundHolder
import app.util.applyTransform
import app.viewmodels.FriendRequestEvent
import app.viewmodels.FriendsViewModel
import org.openapitools.client.model.FriendRequestStatus
import org.openapitools.client.model.User
import java.util.UUID

/**
 * Users found by the friend search (or recommended), one row kind per relation to the user:
 * 0 friend, 1 request received, 2 request sent, 3 not connected. The observer fills [items].
 */
class ContentAdapter(private val viewModel: FriendsViewModel) : RecyclerView.Adapter<ContentAdapter.BaseViewHolder>() {

    @JvmField val items = mutableListOf<User>()

    abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        // touchedAction receives the UUID of the tapped user.
        abstract fun bind(item: User, touchedAction: (UUID) -> Unit)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val user = items[position]
        // Order matters: an accepted friend wins over any request flag, and requestSent wins over
        // an open request. For example, OPEN with requestedByMe true gives 2, and OPEN with it
        // false or null gives 1.
        return when {
            user.friendRequestStatus == FriendRequestStatus.ACCEPTED -> 0
            user.requestSent == true -> 2
            user.friendRequestStatus == FriendRequestStatus.OPEN && user.requestedByMe == true -> 2
            user.friendRequestStatus == FriendRequestStatus.OPEN -> 1
            else -> 3
        }
    }

    /**
     * Kind 3 and any unexpected kind share the disengaged holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = when (viewType) {
        0 -> FriendSearchFriendHolder(parent)
        1 -> FriendSearchInboundHolder(parent, viewModel)
        2 -> FriendSearchOutboundHolder(parent)
        else -> DisengagedUserViewHolder(parent, viewModel)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // A found user is in none of the view model's friend lists, so the row opens its own user.
        holder.bind(items[position]) { uuid -> items.firstOrNull { it.uuid == uuid }?.let { viewModel.state.applyTransform(FriendRequestEvent(it)) } }
    }

    /**
     * Redraws a single row without rebinding the others.
     */
    fun refreshItem(position: Int) = notifyItemChanged(position)
}
