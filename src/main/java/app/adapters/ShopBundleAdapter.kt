/*
 * Lists purchasable bundles, one row per ItemBundle across all ShopItems in shopItems order. The
 * row count is the sum of bundle counts, and onBindViewHolder walks the items, adding up that sum
 * to find the item and bundle a position names. Each row shows a price, an optional sale price
 * with strike-through and percentage, and a title with a bold quantity. Image work is posted as a
 * ScreenUpdateTask and clicks go to a MultiActionClickListener.
 */
package app.adapters

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.ScreenUpdateTask
import app.ui.actions.MultiActionClickListener
import app.ui.holders.ShopGameplayItemHolder
import com.mitenia.obmenia.R
import com.mitenia.obmenia.fragments.ShopFragment
import java.lang.ref.WeakReference
import org.openapitools.client.model.ItemBundle
import org.openapitools.client.model.ShopItem

/**
 * Each ShopItem holds a list of bundles; the rows are all bundles of all items flattened
 * in order.
 */
class ShopBundleAdapter (fragment : ShopFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /*------------------------------------------------------------------------------------------------------*
     *                                                                                      Private Members
     *------------------------------------------------------------------------------------------------------*/

    @JvmField val fragmentRef: WeakReference<ShopFragment> = WeakReference(fragment)

    private val shopItems = mutableListOf<ShopItem>()

    /**
     * Returns the adapter's own mutable list, not a copy, so edits through it show on the next
     * bind.
     */
    fun getShopItems() = shopItems

    /*------------------------------------------------------------------------------------------------------*
     *                                                                 RecyclerView.Adapter Implementation
     *------------------------------------------------------------------------------------------------------*/

    override fun getItemCount(): Int {
        // Items with 2 and 3 bundles give 5 rows; an empty list gives 0.
        return shopItems.fold(0) { acc, it -> acc + it.bundles.size }
    }

    /**
     * firstOrNull is inline, so the return in its lambda leaves onBindViewHolder once bound, and
     * reaching the throw means no item covered the position. With bundle counts 2 and 3, position
     * 3 fails 0 + 2 > 3, the boundary becomes 2, then 2 + 3 > 3 selects bundles[1].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ShopGameplayItemHolder).apply {
            var currentBoundary = 0
            shopItems.firstOrNull {
                if (currentBoundary + it.bundles.size > position) {
                    val bundle: ItemBundle = it.bundles[position - currentBoundary]
                    itemImage.contentDescription = "${it.name}"
                    coinCost.text = "${bundle.price}"
                    coinCostSale.text = "${bundle.salePrice ?: bundle.price}"
                    // Both branches set visibility and strike-through because a holder may be
                    // reused between sale and non-sale bundles.
                    if (bundle.salePrice != null) {
                        saleBubble.visibility = View.VISIBLE
                        coinCostSale.visibility = View.VISIBLE
                        coinCost.paint.isStrikeThruText = true
                        // Percentage off is 100 minus the sale price as a whole percent of the
                        // price: price 200, sale 150 gives 100 - 75 = 25.
                        salePercentageLabel.text = itemView.resources.getString(R.string.shop_percentage,
                                100 - ((bundle.salePrice ?: bundle.price) * 100f / bundle.price).toInt())
                    } else {
                        saleBubble.visibility = View.GONE
                        coinCostSale.visibility = View.GONE
                        coinCost.paint.isStrikeThruText = false
                    }
                    // Quantity 1 shows only the name; otherwise the number is prefixed and just
                    // its digits are bold, as in "5 <name>".
                    itemTitle.text = if (bundle.quantity == 1) "${it.name}" else SpannableString("${bundle.quantity} ${it.name}").apply {
                        setSpan(StyleSpan(Typeface.BOLD), 0, "${bundle.quantity}".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }

                    // The final description is the title text, quantity included.
                    itemImage.contentDescription = itemTitle.text
                    // The task runs later from the image view's message queue, after this bind
                    // returns.
                    itemImage.post(ScreenUpdateTask(this, bundle))
                    itemView.setOnClickListener(MultiActionClickListener(this@ShopBundleAdapter, bundle))
                    return
                }
                currentBoundary += it.bundles.size
                false
            }
            throw RuntimeException("Index outside data set: $position")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ShopGameplayItemHolder(parent)
}
