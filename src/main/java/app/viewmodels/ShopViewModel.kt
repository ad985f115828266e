/*
 * Holds the shop screen's state in one LiveData and fills it from the shop repository and the
 * billing client. initialiseShop runs on the IO dispatcher as a fixed chain of inventory, shop
 * items, SKU details and then purchases, posting a new state after each step and stopping at the
 * first error, which becomes the shown message. Items and SKU details already in the state are
 * reused rather than fetched again. Billing connectivity arrives through isOnline, and
 * onConnectivityRestored reruns the whole chain.
 */
package app.viewmodels

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import ads.BillingStateHolder
import ads.BlankMessageError
import app.quiz.data.EventRepository
import app.quiz.data.ShopRepository
import app.quiz.data.ShopRequestType
import app.quiz.data.UserRepository
import app.util.applyTransform
import app.util.postState
import com.android.billingclient.api.SkuDetails
import org.openapitools.client.model.Item
import com.mitenia.obmenia.TQApp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.viewmodels.state.ShopState
import java.lang.ref.WeakReference

class ShopViewModel private constructor(activity: Activity) : ViewModel(), BillingStateHolder {
    /**
     * Weak reference: the activity may be collected while this view model lives, so get() can
     * return null.
     */
    @JvmField val activityRef = WeakReference(activity)
    /**
     * The initial empty state is set with postValue, so value stays null until the main thread
     * runs that post, and readers must handle null.
     */
    @JvmField val stateLiveData = MutableLiveData<ShopState>().apply { postValue(ShopState()) }
    /** [stateLiveData] under the names the shop's click listeners use. */
    @JvmField val state = stateLiveData
    /**
     * A further alias of the same LiveData object, so a write through any of these names reaches
     * every observer.
     */
    @JvmField val shopState = stateLiveData
    /**
     * Starts as null; requestRefresh sets it to Unit, and eventLiveData returns this same object.
     */
    @JvmField val refreshTrigger = MutableLiveData<Unit>(null)
    val eventLiveData: MutableLiveData<Unit> get() = refreshTrigger
    @JvmField val tokenStore = UserRepository(activity.applicationContext)
    @JvmField val shopRepository = ShopRepository(activity)
    /**
     * Used only by restorePurchases.
     */
    private val billingHelper = EventRepository(activity.applicationContext)

    /**
     * Null until the billing side reports; initialiseShop treats only false as offline.
     */
    override var isOnline: Boolean? = null

    /** [isOnline] under the name this view model's callers use. */
    var billingReady: Boolean?
        get() = isOnline
        set(value) {
            isOnline = value
        }

    /**
     * This getter and canClaimReward just read billingReady, so null means not yet known.
     */
    val billingConnected: Boolean? get() = billingReady

    val canClaimReward: Boolean? get() = billingReady

    override fun onConnectivityRestored() = refresh()

    fun refresh() = initialiseShop()

    fun observeState(owner: LifecycleOwner, observer: Observer<ShopState>) {
        stateLiveData.observe(owner, observer)
    }

    fun requestRefresh() {
        // Uses setValue, which LiveData only allows on the main thread.
        refreshTrigger.value = Unit
    }

    /**
     * The sound setting, read from the token store.
     */
    fun isSoundEnabled(): Boolean = tokenStore.isSoundEnabled()

    /**
     * Reloads only the inventory: on error the copied state gets that error as its only message,
     * and on success the messages are cleared.
     */
    fun updateInventory() {
        // Read once on the calling thread; a null token is passed to the repository as is.
        val token = tokenStore.loadLoginToken()?.token
        applyTransform(stateLiveData, ShopClearLoadingStateFunction)
        viewModelScope.launch(Dispatchers.IO) {
            val inventoryResponse = shopRepository.getInventory(token)
            val error = inventoryResponse.error
            if (error != null) {
                postState(stateLiveData, this) {
                    ShopState(it).also { state ->
                        state.clearMessages()
                        state.setMessage(error)
                    }
                }
                return@launch
            }
            // Relies on the repository always setting value whenever error is null.
            val response = inventoryResponse.value!!
            postState(stateLiveData, this) { state ->
                state.withInventory(response).also { updated ->
                    updated.clearMessages()
                }
            }
        }
    }

    @Suppress("LongMethod", "CyclomaticComplexMethod", "NestedBlockDepth", "ReturnCount")
    fun initialiseShop() {
        // Null (not yet reported) still goes on to load; only false shows the no-internet message.
        if (billingReady == false) {
            applyTransform(stateLiveData, ShopSetLoadingStateFunction)
            return
        }
        val token = tokenStore.loadLoginToken()?.token
        // Applied before launching, so purchases are dropped and loading is reset ahead of the
        // fetch.
        applyTransform(stateLiveData, ShopSetIdleStateFunction)
        viewModelScope.launch(Dispatchers.IO) {
            val inventoryResponse = shopRepository.getInventory(token)
            val error = inventoryResponse.error
            if (error != null) {
                postState(stateLiveData, this) {
                    ShopState(it).also { state ->
                        state.clearMessages()
                        state.setMessage(error)
                    }
                }
                // Stops the chain, so no later step runs on a missing inventory.
                return@launch
            }

            val inventory = inventoryResponse.value!!
            postState(stateLiveData, this) { it.withInventory(inventory) }

            // Read from the IO thread; the post just above may not have landed yet, so this sees
            // the last applied state.
            val existingItems = stateLiveData.value?.allItems
            val items = if (existingItems != null) {
                existingItems
            } else {
                // Fetched only when no items are in the state yet, so repeat loads skip the
                // shopGet call.
                val shopItemsResponse =
                    shopRepository.callShopApi(token, "shopGet", ShopRequestType)
                val shopItemsError = shopItemsResponse.error
                if (shopItemsError != null) {
                    postState(stateLiveData, this) {
                        ShopState(it).also { state ->
                            state.clearMessages()
                            state.setMessage(shopItemsError)
                        }
                    }
                    return@launch
                }

                val fetchedItems = shopItemsResponse.value!!

                postState(stateLiveData, this) { it.withItems(fetchedItems) }
                fetchedItems
            }

            val existingSkus = stateLiveData.value?.skuDetails
            // An empty list is fetched again, just as null is.
            if (existingSkus.isNullOrEmpty()) {
                // Collects every bundle SKU of the gameplay items, then the coin and IAP product
                // ids, skipping null groups; one package with two bundles plus three coins gives
                // five ids in that order.
                val skuIds = ArrayList<String>()
                items.gameplayItems?.forEach { packageItem -> skuIds.addAll(packageItem.bundles.map { it.sku }) }
                items.coins?.let { coinItems -> skuIds.addAll(coinItems.map { it.productId }) }
                items.iaps?.let { iapItems -> skuIds.addAll(iapItems.map { it.productId }) }

                val skuResponse = shopRepository.fetchSkuDetails(skuIds)
                val skuError = skuResponse.error
                if (skuError != null) {
                    // A non-empty error becomes the shown message and an empty one just clears
                    // messages; either way purchases are never queried.
                    if (skuError.isNotEmpty()) {
                        postState(stateLiveData, this) {
                            ShopState(it).also { state ->
                                state.clearMessages()
                                state.setMessage(BlankMessageError(skuError.toString()))
                            }
                        }
                    } else {
                        postState(stateLiveData, this, InitShopClearMessage)
                    }
                    return@launch
                }
                val skus = skuResponse.value!!

                postState(stateLiveData, this) { it.withSkus(skus) }
            }

            // Runs on every call, even when items and SKUs came from the state.
            val purchasesResponse = shopRepository.billingClient.queryPurchases()

            val purchasesError = purchasesResponse.error
            if (purchasesError != null) {
                // Same split as for the SKU error: a non-empty error is shown, and an empty one
                // only clears messages.
                if (purchasesError.isNotEmpty()) {
                    postState(stateLiveData, this) {
                        ShopState(it).also { state ->
                            state.clearMessages()
                            state.setMessage(BlankMessageError(purchasesError.toString()))
                        }
                    }
                } else {
                    postState(stateLiveData, this, InitShopClearNotice)
                }
                return@launch
            }
            val purchases = purchasesResponse.value!!

            // Check if remove ads is already purchased
            val removeAdsPurchased = purchases.firstOrNull { purchase ->
                purchase.isAcknowledged && purchase.skus.contains("remove_ads_20201102")
            }

            // Only unacknowledged purchases are kept in the state; the acknowledged remove-ads
            // purchase survives only as the adsRemoved flag.
            postState(stateLiveData, this) {
                val updated = it.withPurchases(purchases.filter { p ->
                    !p.isAcknowledged
                })
                updated.adsRemoved = removeAdsPurchased != null
                updated.clearMessages()
                updated
            }
        }
    }

    /**
     * Null when the SKU list has not loaded or lacks the remove-ads id.
     */
    fun findRemoveAdsSku(): SkuDetails? {
        return stateLiveData.value?.skuDetails?.firstOrNull { sku ->
            sku.sku == "remove_ads_20201102"
        }
    }

    fun getSkuDetails(): SkuDetails? = findRemoveAdsSku()

    /**
     * Same value as getOwnedCount: coins from the loaded inventory, or 0 before it loads.
     */
    fun getCoinBalance(): Int = getOwnedCount()

    /** Back from the shop: the list no longer has to open it. */
    fun onShopOpened() = applyTransform(stateLiveData, SetFlagReducer(false))

    /** A power-up was used in a game: one less in the inventory, without a reload. */
    fun decrementItem(item: Item) {
        // Changes the first entry whose name equals item in place and posts no new value, so
        // observers are not told; a null qty counts as 1 and becomes 0, and a missing inventory or
        // entry does nothing.
        stateLiveData.value?.inventory?.items?.find { it.name == item }?.let { it.qty = (it.qty ?: 1) - 1 }
    }

    fun getOwnedCount(): Int {
        // Falls back to 0 while the state or inventory is not loaded.
        return stateLiveData.value?.inventory?.getCoins() ?: 0
    }

    fun restorePurchases() {
        val token = tokenStore.loadLoginToken()?.token
        // Passes the current login token, possibly null, to billingHelper.postAdFailure.
        return billingHelper.postAdFailure(token)
    }

    /** The name the fragments use for [ShopViewModelFactory]. */
    class Factory(activity: FragmentActivity) : ShopViewModelFactory(activity)

    open class ShopViewModelFactory(private val activity: FragmentActivity) : ViewModelProvider.Factory {
        /**
         * Ignores modelClass and always builds a ShopViewModel, hence the unchecked cast.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return ShopViewModel(activity) as T
        }

        /**
         * Obtains a view model from the provider
         * @return view model instance
         */
        fun obtainViewModel(): ShopViewModel {
            val app = activity.application as TQApp
            // Uses the store from the application's appViewModelStore; if that store already holds
            // a ShopViewModel, it is returned and this factory's activity goes unused.
            return ViewModelProvider(app.appViewModelStore(), this)[ShopViewModel::class.java]
        }
    }
}
