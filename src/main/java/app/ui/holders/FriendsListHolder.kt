/*
 * Binds a friend in the friends list through FriendsAdapter's ItemBinder, which passes items as
 * Any, so bind first checks that the item is a User. It shows picture, name, score and a record
 * text built by QuizHelper.formatRecord. Profile taps go to FriendsViewModel.onSessionId rather
 * than to an adapter callback. The view model is weakly held, so taps do nothing once it has been
 * collected.
 */
package app.ui.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.adapters.FriendsAdapter
import app.viewmodels.FriendsViewModel
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.ProfileImageThumbView
import org.openapitools.client.model.User
import app.util.QuizHelper
import java.lang.ref.WeakReference
import java.util.Locale

class FriendsListHolder(group: ViewGroup, viewModel: FriendsViewModel ) : RecyclerView.ViewHolder(
    LayoutInflater.from(group.context)
        .inflate(R.layout.view_holder_friends_list_friend, group, false)
), FriendsAdapter.ItemBinder {
    companion object {
        const val viewType = 0
    }

    @JvmField val viewModelRef = WeakReference(viewModel)
    private val profileBubble: ProfileImageThumbView = itemView.findViewById(R.id.profile_bubble)
    private val usernameLabel: TextView = itemView.findViewById(R.id.username_label)
    private val scoreLabel: TextView = itemView.findViewById(R.id.score_label)
    private val scoreSection: ViewGroup = itemView.findViewById(R.id.score_section)
    private val matchupLabel: TextView = itemView.findViewById(R.id.matchup_bubble)

    override fun bind(item: Any) {

        // An item that is not a User is ignored, and the row keeps whatever it showed before.
        val friend = item as? User ?: return
        profileBubble.setPictureUrl(friend.pictureUrl)
        usernameLabel.text = friend.username
        scoreLabel.text = friend.score?.let {
            String.format(Locale.getDefault(), "%,d", it)
        } ?: itemView.resources.getString(R.string.quiz_three_questions)

        // Without a winLossRatio the record line falls back to the same quiz_three_questions
        // string used for a missing score.
        matchupLabel.text = friend.winLossRatio?.let {
            QuizHelper.formatRecord( it, itemView.resources )
        } ?: itemView.resources.getString( R.string.quiz_three_questions )

        friend.uuid?.let { id ->
            val profileTouchListener = View.OnClickListener {
                viewModelRef.get()?.onSessionId(id)
            }
            profileBubble.setOnClickListener( profileTouchListener )
            usernameLabel.setOnClickListener( profileTouchListener )
            scoreSection.setOnClickListener( profileTouchListener )
        }
    }
}
