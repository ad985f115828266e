package app.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.ScreenEventTask
import app.ui.actions.ActionClickListener
import app.ui.holders.ShopCoinItemHolder
import viewmodels.ShopViewModel
import com.android.billingclient.api.SkuDetails
import com.mitenia.obmenia.R
import java.lang.ref.WeakReference
import org.openapitools.client.model.ShopCoin

class ShopCoinAdapter(viewModel: ShopViewModel) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /*------------------------------------------------------------------------------------------------------*
     *                                                                                      Private Members
     *------------------------------------------------------------------------------------------------------*/

    private val billingRef = WeakReference(viewModel)

    /**
     * One row per coin; each coin's price comes from the skuDetails entry whose a() equals the
     * coin's d().
     */
    val coins = mutableListOf<ShopCoin>()
    val skuDetails = mutableListOf<SkuDetails>()

    /*------------------------------------------------------------------------------------------------------*
     *                                                                  RecyclerView.Adapter Implementation
     *------------------------------------------------------------------------------------------------------*/
    override fun getItemCount() = coins.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ShopCoinItemHolder).apply {
            val coin = coins[position]
            // When no matching SkuDetails entry exists, the else branch blanks the row rather than
            // leaving values from a recycled holder.
            val details = skuDetails.firstOrNull { it.a() == coin.d() }
            details?.let {
                coinCost.text = it.b.optString("price") ?: ""
                // The sale quantity shows c() when set, otherwise the regular quantity b().
                saleQty.text = "${coin.c() ?: coin.b()}"
                if (coin.c() != null) {
                    saleBubble.visibility = View.VISIBLE
                    saleQty.visibility = View.VISIBLE
                    regularQty.paint.isStrikeThruText = true
                    // Shows the extra quantity as a percentage, e.g. regular 100 and sale 150 give
                    // 150 * 100 / 100 - 100 = 50.
                    salePercentageLabel.text = itemView.resources.getString(R.string.shop_percentage,
                            ((coin.c() ?: coin.b()) * 100f / coin.b()).toInt() - 100)
                } else {
                    saleBubble.visibility = View.GONE
                    saleQty.visibility = View.GONE
                    regularQty.paint.isStrikeThruText = false
                }
                regularQty.text = "${coin.b()}"
                itemImage.post(ScreenEventTask(this, coin))
                itemView.setOnClickListener(ActionClickListener(this@ShopCoinAdapter, it))
            } ?: run {
                itemImage.contentDescription = null
                regularQty.text = ""
                itemImage.setImageDrawable(null)
                coinCost.text = ""
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ShopCoinItemHolder (parent)
}
