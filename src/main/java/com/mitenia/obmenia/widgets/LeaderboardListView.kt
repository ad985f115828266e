/*
 * Shows a vertical leaderboard list, a loading spinner or a retry button, depending on the load
 * status it is given. On the first non-empty result, updateLeaderboard builds the adapter, layout
 * manager and scroll listener. After that it only swaps in entries whose timestamp is newer than
 * the one kept in lastUpdateTime.
 */
package com.mitenia.obmenia.widgets

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ProgressBar
import ads.SessionIdReceiver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.LeaderboardAdapter
import app.powerup.LoadingStatus
import app.quiz.bubbles.LeaderboardScrollListener
import com.mitenia.obmenia.R
import org.openapitools.client.model.Leaderboard

class LeaderboardListView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet, 0) {
    val leadersList: RecyclerView
    private val loadingIndicator: ProgressBar
    private val retryButton: ImageButton

    /**
     * Timestamp of the data last put into the adapter; it stays 0 until the first list is shown.
     */
    private var lastUpdateTime: Long = 0

    init {
        View.inflate(context, R.layout.widget_leaderboard_list, this)
        leadersList = findViewById(R.id.recycle_leaders)
        loadingIndicator = findViewById(R.id.loading_leaderboard)
        retryButton = findViewById(R.id.retry_leaderboard_button)
        // A color of -1 is opaque white, so the spinner is tinted white.
        loadingIndicator.indeterminateDrawable.setColorFilter(-1, PorterDuff.Mode.SRC_IN)
    }

    /**
     * FAILED wins over any data. A non-empty list that is not still SENDING is shown, and every
     * other case, including a null or empty list, shows the spinner.
     */
    fun updateLeaderboard(Receiver: SessionIdReceiver, leaderBoard: Leaderboard?, time: Long, loadingStatus: LoadingStatus) {
        if (loadingStatus == LoadingStatus.FAILED) {
            loadingIndicator.visibility = GONE
            retryButton.visibility = VISIBLE
            return
        }

        if (leaderBoard?.leaders != null && !leaderBoard?.leaders!!.isEmpty() && loadingStatus != LoadingStatus.SENDING) {
            loadingIndicator.visibility = GONE
            retryButton.visibility = GONE
            if (leaderBoard?.leaders != null && context != null) {
                if (leadersList.adapter == null) {
                    lastUpdateTime = time
                    leadersList.adapter = LeaderboardAdapter(Receiver, leaderBoard?.leaders!!)
                    leadersList.layoutManager = LinearLayoutManager(context, androidx.recyclerview.widget.RecyclerView.VERTICAL, false)
                    leadersList.addOnScrollListener(LeaderboardScrollListener(this))
                } else if (lastUpdateTime < time) {
                    lastUpdateTime = time
                    (leadersList.adapter as? LeaderboardAdapter)?.let {
                        it.entries = leaderBoard?.leaders!!
                        it.notifyDataSetChanged()
                    }
                }
            }
        } else {
            loadingIndicator.visibility = VISIBLE
            retryButton.visibility = GONE
        }
    }

    private fun setPocketShadowVisible(visible: Boolean) {
    }

    companion object {
        fun updatePocketShadow(leaderBoard: LeaderboardListView, visible: Boolean) {
            leaderBoard.setPocketShadowVisible(visible)
        }
    }
}
