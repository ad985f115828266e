package app.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.holders.ActionClickListener
import app.ui.holders.FriendChallengerViewHolder
import app.ui.holders.ProfileOpenListener
import app.viewmodels.FriendsViewModel
import com.mitenia.obmenia.R
import java.util.ArrayList
import java.util.Locale
import java.util.UUID
import org.openapitools.client.model.User

class FriendAdapter(val viewModel: FriendsViewModel, val sessionUuid: UUID) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val friends = ArrayList<User>()
    val challengeRecipients = ArrayList<UUID>()
    var filter: String = ""

    override fun getItemCount(): Int {
        return friends.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as FriendChallengerViewHolder).run {
            val friend = friends[position]
            val selected = challengeRecipients.contains(friend.uuid)
            val sessionUuid = this@FriendAdapter.sessionUuid
            // One listener per bind; the uuid and tab index 0 go to ProfileOpenListener.
            val openProfile = ProfileClickListener(this@FriendAdapter)
            profileImage.setPictureUrl(friend.imageUrl)
            usernameLabel.text = friend.username
            scoreLabel.text = when (val score = friend.score) {
                // A friend with no score shows the three-questions placeholder text.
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
            // Without a uuid the profile listeners are not set, so a recycled row may keep a
            // previous friend's listeners.
            friend.uuid?.let { uuid ->
                val listener = ProfileOpenListener(openProfile, uuid, 0)
                profileImage.setOnClickListener(listener)
                usernameLabel.setOnClickListener(listener)
                scoreSection.setOnClickListener(listener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FriendChallengerViewHolder(parent, viewModel)
    }

    /**
     * Recipients are replaced first so rebinding below sees the new selection state.
     */
    fun updateFriends(users: List<User>?, challengeRecipients: List<UUID>) {
        this.challengeRecipients.clear()
        this.challengeRecipients.addAll(challengeRecipients)
        val flattenedUsers = users ?: ArrayList<User>()
        val newFriends = ArrayList<User>()
        when {
            filter.isEmpty() -> newFriends.addAll(flattenedUsers)
            else -> {
                val filteredUsers = ArrayList<User>()
                flattenedUsers.forEach {
                    // Filtering is a case-insensitive username prefix match.
                    if (it.username.startsWith(filter, true)) {
                        filteredUsers.add(it)
                    }
                }
                newFriends.addAll(filteredUsers)
            }
        }
        when {
            // With equal sizes a full refresh is used; otherwise every old row is removed then all
            // new rows inserted, removal being reported before the list changes.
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
