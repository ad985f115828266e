/*
 * Binds a user row in friend search: picture, username, a formatted score, a send-request button
 * and tap targets on the profile area. Clicks go to the listener classes, which receive either the
 * User or its uuid, so the row keeps no state beyond its views and a weak view-model reference.
 */
package app.ui.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import app.adapters.ContentAdapter
import app.ui.actions.ActionClickListener
import app.ui.actions.MultiActionClickListener
import app.viewmodels.FriendsViewModel
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.ProfileImageThumbView
import org.openapitools.client.model.User
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.UUID

class DisengagedUserViewHolder(
    parent: ViewGroup,
    viewModel: FriendsViewModel
) : ContentAdapter.BaseViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.view_holder_friend_search_disengaged_user, parent, false
    )
) {

    @JvmField val viewModelRef: WeakReference<FriendsViewModel> = WeakReference(viewModel)

    val profileImage: ProfileImageThumbView = itemView.findViewById(R.id.profile_bubble)
    val usernameLabel: TextView = itemView.findViewById(R.id.username_label)
    val scoreLabel: TextView = itemView.findViewById(R.id.score_label)
    val scoreSection: ViewGroup = itemView.findViewById(R.id.score_section)
    val sendRequestButton: ImageButton = itemView.findViewById(R.id.send_request_button)

    /**
     * A null score shows a fallback string. Otherwise %,d with the default locale adds grouping
     * separators, so 12345 becomes 12,345 in an English locale.
     */
    override fun bind(user: User, onSelect: (UUID) -> Unit) {
        profileImage.setPictureUrl(user.pictureUrl)
        usernameLabel.text = user.username
        val score = user.score
        scoreLabel.text = if (score == null) {
            itemView.resources.getString(R.string.quiz_three_questions)
        } else {
            String.format(Locale.getDefault(), "%,d", score)
        }
        sendRequestButton.visibility = View.VISIBLE
        // This listener takes the whole User, not its id, so it is set even when uuid is null.
        sendRequestButton.setOnClickListener(
            ActionClickListener(this, user)
        )
        // One listener instance, built from onSelect and this user's uuid, is shared by the
        // picture, the name and the score area.
        user.uuid?.let { ourId ->
            val multiListener = MultiActionClickListener(onSelect, ourId)
            profileImage.setOnClickListener(multiListener)
            usernameLabel.setOnClickListener(multiListener)
            scoreSection.setOnClickListener(multiListener)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
