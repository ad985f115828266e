/*
 * Fills a row for an outgoing friend request with picture, name and score; unlike the inbound row
 * it has no approve or reject buttons, only profile taps that pass the user's uuid to
 * touchedAction.
 */
package app.ui.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.adapters.ContentAdapter
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.ProfileImageThumbView
import org.openapitools.client.model.User
import java.util.Locale
import java.util.UUID

class FriendSearchOutboundHolder(group: ViewGroup ) : ContentAdapter.BaseViewHolder(
    LayoutInflater.from(group.context)
        .inflate(R.layout.view_holder_friend_search_outbound_request, group, false)
) {
    companion object {
        const val viewType = 0
    }

    private val profileBubble: ProfileImageThumbView = itemView.findViewById(R.id.profile_bubble)
    private val usernameLabel: TextView = itemView.findViewById(R.id.username_label)
    private val scoreLabel: TextView = itemView.findViewById(R.id.score_label)
    private val scoreSection: ViewGroup = itemView.findViewById(R.id.score_section)

    override fun bind(item: User, touchedAction: (UUID) -> Unit) {
        profileBubble.setPictureUrl(item.pictureUrl)
        usernameLabel.text = item.username
        // With no score the row shows the quiz_three_questions string; otherwise the number gets
        // locale grouping, e.g. 1500 shows as "1,500".
        scoreLabel.text = item.score?.let {
            String.format(Locale.getDefault(), "%,d", it)
        } ?: itemView.resources.getString(R.string.quiz_three_questions)

        // The three profile views share one listener, set only when the user has a uuid.
        item.uuid?.let { id ->
            val profileTouchListener = View.OnClickListener { touchedAction(id) }
            profileBubble.setOnClickListener( profileTouchListener )
            usernameLabel.setOnClickListener( profileTouchListener )
            scoreSection.setOnClickListener( profileTouchListener )
        }
    }
}
