/*
 * Holds the views of a shop row that sells coins: item image, regular and sale quantities, coin
 * cost, and a sale bubble with two labels. The adapter fills these fields directly; the holder
 * only sets the sale labels' colours.
 */
package app.ui.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.BlockTextView

class ShopCoinItemHolder(group: ViewGroup ) : RecyclerView.ViewHolder( LayoutInflater.from(group.context).
        inflate(R.layout.view_holder_shop_coin_item, group, false ) ) {

    companion object {
        const val viewType = 0
    }

    @JvmField val itemImage: ImageView = itemView.findViewById(R.id.item_image)
    val regularQty: TextView = itemView.findViewById(R.id.regular_qty)
    val coinCost: TextView = itemView.findViewById(R.id.coin_cost)
    val saleQty: TextView = itemView.findViewById(R.id.sale_qty)

    val saleBubble: ViewGroup = itemView.findViewById(R.id.sale_bubble)
    val saleBonusLabel: BlockTextView = itemView.findViewById(R.id.sale_bonus_label)
    val salePercentageLabel: BlockTextView = itemView.findViewById(R.id.sale_percentage_label)

    /**
     * setColors runs once per holder, so the colours carry over each time the row is reused.
     */
    init {
        saleBonusLabel.setColors(android.R.color.white, R.color.appTextOutline )
        salePercentageLabel.setColors(android.R.color.white, R.color.appTextOutline )
    }
}
