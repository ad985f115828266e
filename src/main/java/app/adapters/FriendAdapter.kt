/*
 * Lists friends to challenge, marking those already in challengeRecipients as sent, and reloads
 * its rows through updateFriends. allFriends keeps the full list while friends holds only the
 * users whose usernames match filter, so a changed filter can be applied by passing allFriends
 * back in. Each bind wires the send button for unselected friends and a profile opener on the
 * picture, name and score.
 */
package app.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.holders.ActionClickListener
import app.ui.holders.FriendChallengerViewHolder
import app.ui.actions.MultiActionClickListener
import app.viewmodels.FriendsViewModel
import com.mitenia.obmenia.R
import java.util.ArrayList
import java.util.Locale
import java.util.UUID
import org.openapitools.client.model.User

class FriendAdapter(val viewModel: FriendsViewModel, val sessionUuid: UUID) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val friends = ArrayList<User>()
    /**
     * Uuids of friends already sent a challenge; their rows show the sent label and check instead
     * of the send button.
     */
    val challengeRecipients = ArrayList<UUID>()
    /**
     * Matched case-insensitively as a username prefix, without trimming; an empty filter shows
     * everyone.
     */
    var filter: String = ""
    /** Every friend, unfiltered, so a new filter starts from the whole list. */
    val allFriends = ArrayList<User>()

    override fun getItemCount(): Int {
        return friends.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as FriendChallengerViewHolder).run {
            val friend = friends[position]
            val selected = challengeRecipients.contains(friend.uuid)
            // Qualified so it reads the adapter's value, since inside run the receiver is the
            // holder.
            val sessionUuid = this@FriendAdapter.sessionUuid
            // One listener per bind; the uuid goes to the view model's profile opener.
            val openProfile = { uuid: UUID -> viewModel.onSessionId(uuid) }
            profileImage.setPictureUrl(friend.pictureUrl)
            usernameLabel.text = friend.username
            // A missing score shows the questions label; otherwise digits are grouped for the
            // device locale, so 12345 reads 12,345 in an English locale.
            scoreLabel.text = when (val score = friend.score) {
                null -> itemView.resources.getString(R.string.quiz_three_questions)
                else -> String.format(Locale.getDefault(), "%,d", score)
            }
            when {
                selected -> {
                    sendRequestButton.visibility = View.GONE
                    sentLabel.visibility = View.VISIBLE
                    checkIcon.visibility = View.VISIBLE
                }
                else -> {
                    sendRequestButton.visibility = View.VISIBLE
                    sentLabel.visibility = View.GONE
                    checkIcon.visibility = View.GONE
                    sendRequestButton.setOnClickListener(ActionClickListener(friend, this, sessionUuid))
                }
            }
            // Friends without a uuid get no profile listener.
            friend.uuid?.let { uuid ->
                val listener = MultiActionClickListener(openProfile, uuid)
                profileImage.setOnClickListener(listener)
                usernameLabel.setOnClickListener(listener)
                scoreSection.setOnClickListener(listener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FriendChallengerViewHolder(parent, viewModel)
    }

    fun updateFriends(users: List<User>?, challengeRecipients: List<UUID>) {
        // Copied first: the search filter passes this adapter's own lists back in.
        val recipients = ArrayList(challengeRecipients)
        // A null users list is treated as empty.
        val flattenedUsers = ArrayList(users ?: ArrayList<User>())
        this.challengeRecipients.clear()
        this.challengeRecipients.addAll(recipients)
        allFriends.clear()
        allFriends.addAll(flattenedUsers)
        val newFriends = ArrayList<User>()
        when {
            filter.isEmpty() -> newFriends.addAll(flattenedUsers)
            else -> {
                val filteredUsers = ArrayList<User>()
                flattenedUsers.forEach {
                    if (it.username.startsWith(filter, true)) {
                        filteredUsers.add(it)
                    }
                }
                newFriends.addAll(filteredUsers)
            }
        }
        when {
            // Same count: contents are swapped in place with a full refresh. Different count: old
            // rows are removed and new ones inserted, for example 5 removed and 3 inserted at
            // position 0 when a filter narrows 5 friends to 3.
            newFriends.size == friends.size -> {
                friends.clear()
                friends.addAll(newFriends)
                notifyDataSetChanged()
            }
            else -> {
                notifyItemRangeRemoved(0, friends.size)
                friends.clear()
                friends.addAll(newFriends)
                notifyItemRangeInserted(0, newFriends.size)
            }
        }
    }
}
