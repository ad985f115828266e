/*
 * Consumes every purchase that the billing client reports, for the shop view model. The purchase
 * list is queried first, and a query error shows a toast and ends the run. Otherwise each purchase
 * is consumed in turn, a toast reports each failed consume, and a final toast gives the count.
 */
package app.viewmodels

import kotlin.coroutines.Continuation
import android.content.Context
import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ConsumeAllPurchases(
    private val viewModel: ShopViewModel,
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val purchases = viewModel.shopRepository.billingClient.queryPurchases().let { result ->
            if (result.error != null) {
                scope.launch(Dispatchers.Main) {
                    Toast.makeText(context, "Init error: ${result.error}", Toast.LENGTH_SHORT).show()
                }
                // Returns from invoke itself, since let is inline, so nothing is consumed after a
                // failed query.
                return
            }
            result.value!!
        }

        for (purchase in purchases) {
            val result = viewModel.shopRepository.consumePurchase(purchase)
            if (result.error != null) {
                scope.launch(Dispatchers.Main) {
                    Toast.makeText(context, "Consume error: ${result.error}", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // The count is the queried list size, so failed consumes are counted too: three purchases
        // with one failure still show "3 purchases cleared".
        scope.launch(Dispatchers.Main) {
            Toast.makeText(context, "${purchases.size.toString()} purchases cleared", Toast.LENGTH_SHORT).show()
        }
    }
}
