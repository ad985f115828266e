/*
 * Displays one QuizRankingView per LeaderboardEntry, in list order, with a single view type. When
 * a user is pressed in a row, the value the view reports goes to the SessionIdReceiver through a
 * weak reference, so the adapter does not keep that receiver alive.
 */
package app.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ads.SessionIdReceiver
import com.mitenia.obmenia.widgets.QuizRankingView
import java.lang.ref.WeakReference
import org.openapitools.client.model.LeaderboardEntry

class LeaderboardAdapter(profileDisplayTrigger: SessionIdReceiver, entries: List<LeaderboardEntry>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /*------------------------------------------------------------------------------------------------------*
     *                                                                                      Private Members
     *------------------------------------------------------------------------------------------------------*/

    private val profileTriggerRef = WeakReference(profileDisplayTrigger)

    /**
     * Replaceable; assigning it does not notify the RecyclerView, so callers must.
     */
    var entries: List<LeaderboardEntry> = entries

    /*------------------------------------------------------------------------------------------------------*
     *                                                                  RecyclerView.Adapter Implementation
     *------------------------------------------------------------------------------------------------------*/

    override fun getItemCount(): Int = entries.size

    /**
     * The cast holds because onCreateViewHolder builds every item view as a QuizRankingView; data
     * and the press listener are set on each bind since views are recycled.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as QuizRankingView).apply {
            setData(entries[position])
            setOnUserPressedListener {
                // If the receiver has been collected, the press is ignored.
                profileTriggerRef.get()?.onSessionId(it)
            }
        }
    }

    /**
     * Builds the row view in code with null attributes and style 0 rather than inflating a layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            LeaderboardViewHolder(QuizRankingView(parent.context, null, 0))

    /*------------------------------------------------------------------------------------------------------*
     *                                                                                   Inner ViewHolders
     *------------------------------------------------------------------------------------------------------*/
    private class LeaderboardViewHolder(itemView: QuizRankingView) : RecyclerView.ViewHolder(itemView)
}
