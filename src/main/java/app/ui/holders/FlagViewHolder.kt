/*
 * Holds the flag icon, label and check icon of one flag row, looked up once from an item view the
 * caller has already inflated. It also keeps a weak reference to a view model that may be null, so
 * get() returns null either when none was given or after collection.
 */
package app.ui.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.viewmodels.FlagsViewModel
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.FlagImageView
import java.lang.ref.WeakReference

class FlagViewHolder(
    itemView: View,
    viewModel: FlagsViewModel?
) : RecyclerView.ViewHolder(itemView) {

    @JvmField val viewModelRef: WeakReference<FlagsViewModel?> = WeakReference(viewModel)

    val flagIcon: FlagImageView = itemView.findViewById(R.id.flag_icon)
    val flagLabel: TextView = itemView.findViewById(R.id.flag_label)
    val checkIcon: ImageView = itemView.findViewById(R.id.check_icon)

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
