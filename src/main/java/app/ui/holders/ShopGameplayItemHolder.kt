/*
 * Holds the views of a shop row for a gameplay item: image, title, regular and sale coin costs,
 * and a sale bubble with two labels, all filled directly by the adapter.
 */
package app.ui.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.BlockTextView

class ShopGameplayItemHolder(group: ViewGroup ) : RecyclerView.ViewHolder( LayoutInflater.from(group.context).
        inflate(R.layout.view_holder_shop_gameplay_item, group, false ) ) {

    companion object {
        const val viewType = 0
    }

    @JvmField val itemImage: ImageView = itemView.findViewById(R.id.item_image)
    val itemTitle: TextView = itemView.findViewById(R.id.item_title)
    val coinCost: TextView = itemView.findViewById(R.id.coin_cost)
    val coinCostSale: TextView = itemView.findViewById(R.id.coin_cost_sale)
    val saleBubble: ViewGroup = itemView.findViewById(R.id.sale_bubble)
    val saleOffLabel: BlockTextView = itemView.findViewById(R.id.sale_off_label)
    val salePercentageLabel: BlockTextView = itemView.findViewById(R.id.sale_percentage_label)

    /**
     * Both sale labels get the white and appTextOutline colour resources once, when the holder is
     * created, not on each bind.
     */
    init {
        salePercentageLabel.setColors( android.R.color.white, R.color.appTextOutline )
        saleOffLabel.setColors( android.R.color.white, R.color.appTextOutline )
    }
}
