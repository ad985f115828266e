/*
 * Lists coin packs, one row per ShopCoin, pricing each from the billing SkuDetails whose sku
 * equals the coin's productId. A coin with no match yet is blanked rather than bound, so price
 * data arriving later shows only once the row is rebound. Bound rows show the regular quantity, an
 * optional sale quantity with a bonus percentage, post a ScreenEventTask for the image, and send
 * clicks to an ActionClickListener holding the matched SkuDetails.
 */
package app.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.ScreenEventTask
import app.ui.actions.ActionClickListener
import app.ui.holders.ShopCoinItemHolder
import app.viewmodels.ShopViewModel
import com.android.billingclient.api.SkuDetails
import com.mitenia.obmenia.R
import java.lang.ref.WeakReference
import org.openapitools.client.model.ShopCoin

class ShopCoinAdapter(viewModel: ShopViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /*------------------------------------------------------------------------------------------------------*
     *                                                                                      Private Members
     *------------------------------------------------------------------------------------------------------*/

    @JvmField val billingRef = WeakReference(viewModel)

    /**
     * One row per coin; each coin's price comes from the skuDetails entry whose sku equals the
     * coin's productId.
     */
    val coins = mutableListOf<ShopCoin>()
    /**
     * Filled apart from coins; order does not matter because lookup is by sku.
     */
    val skuDetails = mutableListOf<SkuDetails>()

    /*------------------------------------------------------------------------------------------------------*
     *                                                                  RecyclerView.Adapter Implementation
     *------------------------------------------------------------------------------------------------------*/
    override fun getItemCount() = coins.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ShopCoinItemHolder).apply {
            val coin = coins[position]
            val details = skuDetails.firstOrNull { it.sku == coin.productId }
            details?.let {
                // price is the store's formatted price string; null shows as empty.
                coinCost.text = it.price ?: ""
                // The sale quantity shows saleQuantity when set, otherwise the regular quantity.
                saleQty.text = "${coin.saleQuantity ?: coin.quantity}"
                // Visibility and strike-through are set in both branches because holders are
                // reused.
                if (coin.saleQuantity != null) {
                    saleBubble.visibility = View.VISIBLE
                    saleQty.visibility = View.VISIBLE
                    regularQty.paint.isStrikeThruText = true
                    // The percentage is the extra amount: quantity 100 with saleQuantity 120 gives
                    // 120 - 100 = 20.
                    salePercentageLabel.text = itemView.resources.getString(R.string.shop_percentage,
                            ((coin.saleQuantity ?: coin.quantity) * 100f / coin.quantity).toInt() - 100)
                } else {
                    saleBubble.visibility = View.GONE
                    saleQty.visibility = View.GONE
                    regularQty.paint.isStrikeThruText = false
                }
                regularQty.text = "${coin.quantity}"
                itemImage.post(ScreenEventTask(this, coin))
                // The listener gets the matched SkuDetails, not the ShopCoin.
                itemView.setOnClickListener(ActionClickListener(this@ShopCoinAdapter, it))
            } ?: run {
                // With no price data the image, description, quantity and price are cleared.
                itemImage.contentDescription = null
                regularQty.text = ""
                itemImage.setImageDrawable(null)
                coinCost.text = ""
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ShopCoinItemHolder (parent)
}
