/*
 * Passes each scroll of the leaderboard list to LeaderboardListView.updatePocketShadow, along with
 * whether the list can still move up.
 */
package app.quiz.bubbles

import androidx.recyclerview.widget.RecyclerView
import com.mitenia.obmenia.widgets.LeaderboardListView

/** Tells the leaderboard whether its list can still scroll up, after every scroll. */
class LeaderboardScrollListener(private val leaderboard: LeaderboardListView) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Direction -1 asks about upward scrolling.
        LeaderboardListView.updatePocketShadow(leaderboard, recyclerView.canScrollVertically(-1))
    }
}
