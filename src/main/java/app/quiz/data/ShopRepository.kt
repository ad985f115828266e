/*
 * Combines backend shop calls with Play billing through a BillingManager built from the activity.
 * Backend calls go through callShopApi, which sets the bearer token and base URL on the shared
 * client and maps ApiException to ErrorResult. Billing calls are suspend functions whose errors
 * are Strings.
 */
package app.quiz.data

import ads.ApiHost
import ads.ApiService
import ads.ErrorPresenter
import ads.ErrorResult
import android.app.Activity
import org.openapitools.client.api.ShopApi
import app.obmenia.core.ApiResult
import app.obmenia.core.BillingManager
import org.openapitools.client.auth.HttpBearerAuth
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import org.openapitools.client.ApiException
import org.openapitools.client.model.BuyBundleRequest
import org.openapitools.client.model.UserInventoryResponse

class ShopRepository(activity: Activity) : ApiService {

    /**
     * fetchSkuDetails connects this client; launchBillingFlow and consumePurchase use it without
     * connecting first.
     */
    val billingClient = BillingManager(activity)


    /**
     * Sends a BuyBundleRequest carrying only the sku, so sku "gems" becomes shopPost with sku
     * "gems"; userId serves as the bearer token.
     */
    fun buyBundle(userId: String?, sku: String): ApiResult<UserInventoryResponse, ErrorPresenter> {
        return callShopApi(userId, "", BuyBundleFunction(BuyBundleRequest().apply {
            setSku(sku)
        }))
    }

    fun getInventory(userId: String?): ApiResult<UserInventoryResponse, ErrorPresenter> =
            callShopApi(userId, "shopInvGet") { shopInvGet() }

    /**
     * Gives the same result as getInventory by delegating to it.
     */
    fun getUserInventory(userId: String?): ApiResult<UserInventoryResponse, ErrorPresenter> = getInventory(userId)

    suspend fun fetchSkuDetails(skus: List<String>): ApiResult<List<SkuDetails>, String> {
        val connection = billingClient.connect()
        val error = connection.error
        // A connection error returns at once with that error and no value; requestSkus runs only
        // after a successful connect.
        if (error != null) return ApiResult(null, error, null)
        return billingClient.requestSkus(skus)
    }

    suspend fun launchBillingFlow(activity: Activity, details: SkuDetails): ApiResult<List<Purchase>, String> =
            billingClient.launchBillingFlow(activity, details)

    /**
     * Consumes an already purchased item.
     */
    suspend fun consumePurchase(purchase: Purchase): ApiResult<Unit, String> =
            billingClient.consume(purchase)
    

    fun <T : Any> callShopApi(
            userId: String?,
            operation: String,
            block: ShopApi.() -> T
    ): ApiResult<T, ErrorPresenter> {
        val apiClient = ApiService.DefaultApiClient.instance
        val scope = ShopApi(apiClient)
        // userId is passed if we have it, but may not yet exist
        if (userId != null) {
            (apiClient.authentications["BearerAuth"] as? HttpBearerAuth)?.bearerToken = userId
        }
        scope.apiClient.basePath = ApiHost.baseUrl ?: "https://api.sample-backend.example"
        return try {
            ApiResult(block(scope), null, null)
        } catch (e: ApiException) {
            // Other exception types propagate to the caller.
            ApiResult(null, ErrorResult(e.code, ApiService.ApiCalls.errorMessage(e.responseBody)), null)
        }
    }

    /**
     * Has the function type ShopApi.() -> T, so it can be passed directly as callShopApi's block.
     */
    class BuyBundleFunction(private val buyBundleRequest: BuyBundleRequest) : (ShopApi) -> UserInventoryResponse {
        override fun invoke(scope: ShopApi): UserInventoryResponse =
                scope.shopPost(buyBundleRequest)
    }
}
