/*
 * Shows one leaderboard row: the rank, a coin for that rank, a profile thumbnail, a flag, the
 * username and the score. Construction inflates the layout, sets full-width, wrap-height params,
 * and reads a styleable boolean marking the row as the current user's. setData fills every child
 * from a LeaderboardEntry and stores the user's UUID. The click handler from
 * setOnUserPressedListener reads that UUID at click time, so the listener may be attached before
 * or after the data.
 */
package com.mitenia.obmenia.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mitenia.obmenia.R
import java.util.Locale
import java.util.UUID
import org.openapitools.client.model.Flag
import org.openapitools.client.model.LeaderboardEntry

class QuizRankingView @JvmOverloads
constructor(
    context: Context?,
    attrs: AttributeSet?,
    defStyleAttrs: Int = 0
): LinearLayout(
    context,
    attrs,
    defStyleAttrs
) {

    companion object {
        const val ZERO = 0
    }

    private val rankLabel: TextView
    private val coinImage: ImageView
    private val profileImage: ProfileImageThumbView
    private val flagImage: FlagImageView
    private val usernameView: TextView
    private val pointsView: TextView
    private val isMe: Boolean
    @JvmField
    var userId: UUID? = null

    init {
        inflate(context, R.layout.widget_quiz_ranking, this)
        // Assigned before the row has a parent, so the row fills the width and wraps its height
        // unless addView supplies other params.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        rankLabel = findViewById(R.id.rank_label)
        coinImage = findViewById(R.id.coin_image)
        profileImage = findViewById(R.id.rank_profile_pic)
        flagImage = findViewById(R.id.flag_icon)
        usernameView =  findViewById(R.id.username)
        pointsView =  findViewById(R.id.points)

        // context is nullable. Without a context, the row is never treated as the current user's.
        val attributes = context?.obtainStyledAttributes(attrs, R.styleable.QuizRankingView)
        isMe = attributes?.getBoolean(ZERO, false) ?: false
        attributes?.recycle()
    }

    fun setData(entry: LeaderboardEntry) {
        userId = entry.user.uuid
        val displayName = if (isMe) resources.getString(
            R.string.ranking_is_me,
            entry.user.username
        ) else entry.user.username

        // For example, rank 2 shows silver, rank 5 shows the ordinary coin, and rank 5 on the
        // current user's row hides the coin.
        if (entry.rank >= 4 && isMe)
            coinImage.visibility = View.INVISIBLE
        else {
            coinImage.setImageResource(
                when (entry.rank) {
                    1 -> R.drawable.coin_gold
                    2 -> R.drawable.coin_silver
                    3 -> R.drawable.coin_bronze
                    else -> R.drawable.coin_ordinary
                }
            )
        }

        // Formatting with the default locale prints the rank in that locale's digits.
        String.format(
            Locale.getDefault(), "%d", entry.rank
        ).also { rankLabel.text = it }
        profileImage.setPictureUrl(entry.user.pictureUrl)
        usernameView.text = displayName
        // %,d adds the locale's grouping separators. For example, 12345 becomes 12,345 in an
        // English locale.
        pointsView.text = String.format(Locale.getDefault(), "%,d", entry.score)

        val flag: Flag? = entry.user.flag
        // An empty image URL counts as missing, so both null and empty fall back to the default
        // country drawable.
        val flagUrl = flag?.imageUrl?.takeIf { it.isNotEmpty() }
        if (flagUrl != null) {
            flagImage.loadFlag(flagUrl, true)
        } else {
            flagImage.flagImage.setImageResource(R.drawable.country_default)
        }
    }

    fun setOnUserPressedListener(listener: (UUID) -> Unit) {
        // userId is read when the user clicks, so clicks before setData do nothing and later
        // clicks report the latest entry.
        val clickListener = View.OnClickListener { userId?.let(listener) }
        profileImage.setOnClickListener(clickListener)
        flagImage.setOnClickListener(clickListener)
        usernameView.setOnClickListener(clickListener)
    }
}
