/*
 * Fills one friend-search row for a User given to bind: picture, name, a locale-grouped score, and
 * a win/loss line whose win count is tinted by who leads. The views are looked up once at
 * construction and reused on every bind as the holder is recycled. Taps on the picture, name or
 * score area all call the adapter-supplied touchedAction with the user's uuid.
 */
package app.ui.holders

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.adapters.ContentAdapter
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.ProfileImageThumbView
import org.openapitools.client.model.User
import java.util.Locale
import java.util.UUID

class FriendSearchFriendHolder(group: ViewGroup ) : ContentAdapter.BaseViewHolder(
    LayoutInflater.from(group.context)
        .inflate(R.layout.view_holder_friend_search_friend, group, false)
) {
    companion object {
        const val viewType = 0
    }

    private val profileBubble: ProfileImageThumbView = itemView.findViewById(R.id.profile_bubble)
    private val usernameLabel: TextView = itemView.findViewById(R.id.username_label)
    private val scoreLabel: TextView = itemView.findViewById(R.id.score_label)
    private val scoreSection: ViewGroup = itemView.findViewById(R.id.score_section)
    private val matchupLabel: TextView = itemView.findViewById(R.id.matchup_bubble)

    /**
     * A missing score shows the quiz_three_questions string instead; with a score, "%,d" adds the
     * locale's grouping, e.g. 12345 becomes "12,345" in an English locale.
     */
    override fun bind(item: User, touchedAction: (UUID)->Unit ) {
        profileBubble.setPictureUrl(item.pictureUrl)
        usernameLabel.text = item.username
        scoreLabel.text = item.score?.let {
            String.format( Locale.getDefault(), "%,d", it )
        } ?: itemView.resources.getString( R.string.quiz_three_questions )

        item.winLossRatio?.let {
            val winStr = it.win.toString()
            val lostStr = it.loss.toString()
            val source = itemView.resources.getString(R.string.challenge_matchup, winStr, lostStr)
            // The span indexes assume the challenge_matchup text starts with the win count: win 7,
            // loss 3 gives winStr "7", so characters 0 to 1 turn green; equal counts add no span
            // and leave the text uncoloured.
            val spannable = SpannableString(source)

            // Colour the win count green when ahead, red when behind
            if( it.win.toInt() > it.loss.toInt() ){
                val color = ResourcesCompat.getColor(itemView.resources, R.color.outlineGreen, null )
                spannable.setSpan(ForegroundColorSpan(color), 0, winStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            else if (it.win.toInt() < it.loss.toInt() ) {
                val color = ResourcesCompat.getColor(itemView.resources, R.color.outlineRed, null )
                spannable.setSpan(ForegroundColorSpan(color), 0, winStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            matchupLabel.text = spannable
        }

        // Listeners are attached only when the user has a uuid, because touchedAction needs a
        // non-null id.
        item.uuid?.let { id ->
            val profileTouchListener = View.OnClickListener { touchedAction(id) }
            profileBubble.setOnClickListener( profileTouchListener )
            usernameLabel.setOnClickListener( profileTouchListener )
            scoreSection.setOnClickListener( profileTouchListener )
        }
    }
}
