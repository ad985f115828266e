/*
 * Keeps the shop screen's state in mutable fields that change in two ways. The set, clear and
 * reset methods alter the instance they are called on. copy, clearError and the with methods build
 * a new instance through the copy constructor and alter that one instead. Because the copy
 * constructor never carries contentUuid, every new instance starts without it, while all other
 * references are shared with the state it came from.
 */
package app.viewmodels.state

import ads.ErrorPresenter
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import org.openapitools.client.model.AllShopItems
import org.openapitools.client.model.ItemBundle
import org.openapitools.client.model.Promotion
import org.openapitools.client.model.Reward
import org.openapitools.client.model.UserInventoryResponse
import java.util.UUID

/**
 * The shop screen's state: inventory, catalogue, store SKUs, purchases in flight and the last
 * error. Java readers read the fields directly.
 */
data class ShopState(
    @JvmField var error: ErrorPresenter? = null,
    @JvmField var loading: Boolean = false,
    @JvmField var refreshing: Boolean = false,
    /** A purchase is in flight. */
    @JvmField var busy: Boolean = false,
    @JvmField var inventory: UserInventoryResponse? = null,
    @JvmField var allItems: AllShopItems? = null,
    @JvmField var skuDetails: List<SkuDetails> = emptyList(),
    /** Store purchases not yet acknowledged, waiting for verification. */
    @JvmField var pendingPurchases: List<Purchase>? = null,
    /** The purchase being verified. */
    @JvmField var purchase: Purchase? = null,
    @JvmField var adsRemoved: Boolean = false,
    /** The bundle just bought with coins. */
    @JvmField var exchange: ItemBundle? = null,
    /** The category, subcategory or quiz just unlocked with coins: shown once, so a copy does not carry it. */
    @JvmField var contentUuid: UUID? = null,
    @JvmField var reward: Reward? = null,
    @JvmField var rewardVideoRequested: Boolean = false,
    @JvmField var promotion: Promotion? = null,
    @JvmField var openShop: Boolean = false,
) {
    /**
     * Null goes in the contentUuid slot; every other field is carried over by reference.
     */
    constructor(other: ShopState) : this(
        other.error, other.loading, other.refreshing, other.busy, other.inventory, other.allItems,
        other.skuDetails, other.pendingPurchases, other.purchase, other.adsRemoved, other.exchange,
        null, other.reward, other.rewardVideoRequested, other.promotion, other.openShop,
    )

    fun copy(block: ShopState.() -> Unit): ShopState = ShopState(this).apply(block)

    fun setError(error: ErrorPresenter?) { this.error = error }
    /**
     * Writes the same error field as setError; there is no separate message field.
     */
    fun setMessage(error: ErrorPresenter?) { this.error = error }
    /**
     * Clears in place. clearError below returns a new instance instead and leaves this one's error
     * as it was.
     */
    fun clearMessages() { error = null }
    fun clearError(): ShopState = ShopState(this).apply { error = null }

    fun setLoading(loading: Boolean) { this.loading = loading }
    fun setRefreshing(refreshing: Boolean) { this.refreshing = refreshing }
    fun setBusy(busy: Boolean) { this.busy = busy }
    fun clearBusy() { busy = false }
    /**
     * Clears both loading and refreshing, whereas finishLoading clears only loading.
     */
    fun clearLoading() { loading = false; refreshing = false }
    fun finishLoading() { loading = false }
    /**
     * Stores the bundle in exchange, the field for the bundle just bought with coins.
     */
    fun setSku(bundle: ItemBundle?) { exchange = bundle }

    /** Before a reward claim: no reward shown, no video asked for, loading. */
    fun reset() { reward = null; rewardVideoRequested = false; loading = true }
    /**
     * Clears the busy, video and open-shop flags but leaves loading and reward untouched.
     */
    fun resetFlags() { busy = false; rewardVideoRequested = false; openShop = false }

    /**
     * An arriving inventory also ends loading in the new instance.
     */
    fun withInventory(inventory: UserInventoryResponse?): ShopState =
        ShopState(this).apply { this.inventory = inventory; loading = false }
    /**
     * Same as withInventory: it returns a new instance and does not change this one.
     */
    fun setInventory(inventory: UserInventoryResponse?): ShopState = withInventory(inventory)
    fun withItems(items: AllShopItems?): ShopState = ShopState(this).apply { allItems = items }
    fun withSkus(skus: List<SkuDetails>): ShopState = ShopState(this).apply { skuDetails = skus }
    /**
     * The arrival of the purchases list ends both busy and loading.
     */
    fun withPurchases(purchases: List<Purchase>?): ShopState =
        ShopState(this).apply { pendingPurchases = purchases; busy = false; loading = false }
    /**
     * With no inventory, an empty UserInventoryResponse is made to hold the coins. With one, that
     * existing object is changed, and since the copy shares it, the previous state's inventory
     * shows the new coins too.
     */
    fun withBalance(coins: Int?): ShopState = ShopState(this).apply {
        inventory = (inventory ?: UserInventoryResponse()).also { it.coins = coins }
    }
}
