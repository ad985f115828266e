/*
 * Shows flags as rows with a check on the one whose code equals selectedCode, and offers a name
 * filter. filterFlags only computes a list; the caller must put the result into filteredFlagList
 * and notify, since nothing here does.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.actions.MultiActionClickListener
import app.ui.holders.FlagViewHolder
import app.viewmodels.FlagsViewModel
import com.mitenia.obmenia.R
import java.lang.ref.WeakReference
import org.openapitools.client.model.Flag

class FlagAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val filteredFlagList = ArrayList<Flag>()

    var selectedCode: String? = null
    var selectionEnabled = false

    var filterText: String = ""

    /**
     * Holders receive whatever this reference yields when they are created, which is null until a
     * view model is set.
     */
    var flagListener = WeakReference<FlagsViewModel>(null)

    override fun getItemCount(): Int {
        return filteredFlagList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val flag = filteredFlagList[position]
        val selected = flag.code == selectedCode
        (holder as? FlagViewHolder)?.run {
            flagIcon.loadFlag(flag.imageUrl, true)
            flagLabel.text = flag.name
            // INVISIBLE keeps the check's space, so rows have the same layout whether or not they
            // are selected.
            checkIcon.visibility = when {
                selected -> View.VISIBLE
                else -> View.INVISIBLE
            }
            itemView.setOnClickListener(MultiActionClickListener(this, flag))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FlagViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.view_holder_flag_item, parent, false), flagListener.get()
        )
    }

    // A blank filter returns the list unchanged; the filter text is kept either way.
    fun filterFlags(flags: List<Flag>, filter: String): List<Flag> {
        val filterCandidate = filter.trim()
        filterText = filter
        when {
            filterCandidate.isNotEmpty() -> {
                val filteredFlags = ArrayList<Flag>()
                flags.forEach {
                    // Case-insensitive prefix match on the trimmed text: "  ca " becomes "ca",
                    // which matches Canada but not Africa; a flag with no name never matches.
                    if (it.name?.startsWith(filterCandidate, true) == true) {
                        filteredFlags.add(it)
                    }
                }
                return filteredFlags
            }
            else -> return flags
        }
    }
}
