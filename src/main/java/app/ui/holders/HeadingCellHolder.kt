/*
 * Shows a section title in the friends list; through ItemBinder it accepts any item but sets the
 * label only for a String, leaving the earlier text for anything else.
 */
package app.ui.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.FriendsAdapter
import com.mitenia.obmenia.R

class HeadingCellHolder(group: ViewGroup ) : RecyclerView.ViewHolder( LayoutInflater.from(group.context).
        inflate(R.layout.view_holder_heading_cell, group, false ) ), FriendsAdapter.ItemBinder {

    private val headingLabel: TextView = itemView.findViewById(R.id.heading_label)

    override fun bind(item: Any) {
        val title = item as? String ?: return
        headingLabel.text = title
    }

}
