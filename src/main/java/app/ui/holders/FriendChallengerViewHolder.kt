/*
 * Holds the views of one challenger row in friend search: picture, username, score area,
 * send-request button, a sent label and a check icon. Its layout is inflated without attaching it
 * to the parent, and the view model is held only weakly, and no binding logic lives in this file.
 */
package app.ui.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.viewmodels.FriendsViewModel
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.ProfileImageThumbView
import java.lang.ref.WeakReference

class FriendChallengerViewHolder(
    parent: ViewGroup,
    viewModel: FriendsViewModel
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.view_holder_friend_challenger_search, parent, false
    )
) {

    @JvmField val viewModelRef: WeakReference<FriendsViewModel> = WeakReference(viewModel)

    val profileImage: ProfileImageThumbView = itemView.findViewById(R.id.profile_bubble)
    val usernameLabel: TextView = itemView.findViewById(R.id.username_label)
    val scoreLabel: TextView = itemView.findViewById(R.id.score_label)
    val scoreSection: ViewGroup = itemView.findViewById(R.id.score_section)
    val sendRequestButton: ImageButton = itemView.findViewById(R.id.send_request_button)
    /**
     * sentLabel and checkIcon are typed as plain View, so only View members such as visibility are
     * reachable without a cast.
     */
    val sentLabel: View = itemView.findViewById(R.id.sent_label)
    val checkIcon: View = itemView.findViewById(R.id.check_icon)

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
