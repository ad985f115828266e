/*
 * Binds a pending friend request row: picture, username, formatted score, and approve and reject
 * buttons keyed by the request id. Because it implements FriendsAdapter.ItemBinder, bind receives
 * an untyped item and acts only on a User. Taps on the profile area reach the view model through a
 * weak reference, looked up only when the tap happens.
 */
package app.ui.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.FriendsAdapter
import app.ui.actions.ActionClickListener
import app.ui.actions.MultiActionClickListener
import app.viewmodels.FriendsViewModel
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.ProfileImageThumbView
import org.openapitools.client.model.User
import java.lang.ref.WeakReference
import java.util.Locale

class FriendRequestViewHolder(
    parent: ViewGroup,
    viewModel: FriendsViewModel
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.view_holder_friend_request, parent, false
    )
),
    FriendsAdapter.ItemBinder {

    @JvmField val viewModelRef: WeakReference<FriendsViewModel> = WeakReference(viewModel)

    val profileImage: ProfileImageThumbView = itemView.findViewById(R.id.profile_bubble)
    val usernameLabel: TextView = itemView.findViewById(R.id.username_label)
    val scoreLabel: TextView = itemView.findViewById(R.id.score_label)
    val scoreSection: ViewGroup = itemView.findViewById(R.id.score_section)
    val rejectButton: ImageButton = itemView.findViewById(R.id.reject_button)
    val approveButton: ImageButton = itemView.findViewById(R.id.approve_button)

    /**
     * A non-User item returns before any view is touched. Score formatting matches the search
     * rows: a null score gives a fallback string, and otherwise the number gets locale grouping
     * separators.
     */
    override fun bind(item: Any) {
        val user = item as? User ?: run {
            return
        }
        profileImage.setPictureUrl(user.pictureUrl)
        usernameLabel.text = user.username
        val score = user.score
        scoreLabel.text = if (score == null) {
            itemView.resources.getString(R.string.quiz_three_questions)
        } else {
            String.format(Locale.getDefault(), "%,d", score)
        }
        // Listeners are keyed by the request id. Without an id the buttons are cleared so a
        // recycled row cannot act for a different user. The profile listeners are not cleared
        // here.
        user.requestId?.let { ourId ->
            approveButton.setOnClickListener(
                ActionClickListener(this, ourId)
            )
            rejectButton.setOnClickListener(
                MultiActionClickListener(this, ourId)
            )
            // The listener captures the User from this bind. A tap does nothing when uuid is null
            // or the view model has been collected.
            val multiListener = View.OnClickListener { user.uuid?.let { viewModelRef.get()?.onSessionId(it) } }
            profileImage.setOnClickListener(multiListener)
            usernameLabel.setOnClickListener(multiListener)
            scoreSection.setOnClickListener(multiListener)
        } ?: run {
            approveButton.setOnClickListener(null)
            rejectButton.setOnClickListener(null)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
