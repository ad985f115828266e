/*
 * Vertical, horizontally centered LinearLayout that inflates the challenge-friend item into itself
 * and keeps its profile bubble and username views, plus a mutable friendId that is null until set.
 */
package app.ui.holders

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.ProfileMatchupBubbleView
import android.widget.LinearLayout
import java.util.UUID

class RankingFragment(context: Context) : LinearLayout(context) {
    var friendId: UUID? = null
    val profileBubble: ProfileMatchupBubbleView
    val usernameView: TextView

    init {
        // Passing this as root attaches the inflated views as children of this layout.
        LayoutInflater.from(context).inflate(R.layout.item_view_challenge_friend, this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        profileBubble = findViewById(R.id.friend_profile_picture)
        usernameView = findViewById(R.id.friend_profile_username)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
