/*
 * Fills a row for an incoming friend request: picture, name and score as in the other search rows,
 * plus approve and reject buttons that call the FriendsViewModel with the request's id. Profile
 * taps pass the user's uuid to touchedAction instead. The view model is held only through a
 * WeakReference, so the holder does not keep it alive.
 */
package app.ui.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import app.adapters.ContentAdapter
import app.viewmodels.FriendsViewModel
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.ProfileImageThumbView
import org.openapitools.client.model.User
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.UUID

class FriendSearchInboundHolder(group: ViewGroup, viewModel: FriendsViewModel ) : ContentAdapter.BaseViewHolder(
    LayoutInflater.from(group.context)
        .inflate(R.layout.view_holder_friend_search_inbound_request, group, false)
) {
    companion object {
        const val viewType = 0
    }

    /**
     * Once the view model has been garbage-collected, get() returns null and the button taps do
     * nothing.
     */
    @JvmField val viewModelRef = WeakReference(viewModel)
    private val profileBubble: ProfileImageThumbView = itemView.findViewById(R.id.profile_bubble)
    private val usernameLabel: TextView = itemView.findViewById(R.id.username_label)
    private val scoreLabel: TextView = itemView.findViewById(R.id.score_label)
    private val scoreSection: ViewGroup = itemView.findViewById(R.id.score_section)
    private val rejectButton: ImageButton = itemView.findViewById(R.id.reject_button)
    private val approveButton: ImageButton = itemView.findViewById(R.id.approve_button)

    override fun bind(item: User, touchedAction: (UUID) -> Unit) {
        profileBubble.setPictureUrl(item.pictureUrl)
        usernameLabel.text = item.username
        scoreLabel.text = item.score?.let {
            String.format(Locale.getDefault(), "%,d", it)
        } ?: itemView.resources.getString(R.string.quiz_three_questions)

        val id = item.uuid
        val requestId = item.requestId
        // Both ids are needed by the listeners; if either is missing, every listener is cleared so
        // a recycled row cannot fire the previous request's actions, and the method stops.
        if( id == null || requestId == null ){
            rejectButton.setOnClickListener(null)
            approveButton.setOnClickListener(null)
            profileBubble.setOnClickListener(null)
            usernameLabel.setOnClickListener(null)
            scoreSection.setOnClickListener(null)
            return
        }

        approveButton.setOnClickListener {
            // Approve and reject both pass the request's id; reject goes through
            // rejectFriendRequest.
            viewModelRef.get()?.acceptFriendRequest(requestId)
        }

        rejectButton.setOnClickListener {
            viewModelRef.get()?.rejectFriendRequest(requestId)
        }

        // One listener instance is shared by the three profile views, so all of them open the same
        // user.
        val profileTouchListener = View.OnClickListener { touchedAction(id) }
        profileBubble.setOnClickListener( profileTouchListener )
        usernameLabel.setOnClickListener( profileTouchListener )
        scoreSection.setOnClickListener( profileTouchListener )
    }
}
