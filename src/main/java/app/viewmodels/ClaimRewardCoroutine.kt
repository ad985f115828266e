/*
 * Claims a reward for one transaction and merges the server's answer into the shop state. invoke
 * builds an EarnRewardRequest from the device time zone and the given UUID and sends it through
 * the shared default API client with the stored login token. An ApiException becomes an error
 * result. On error, a state with loading finished and the error set is posted. On success, the
 * daily reward is patched into the current item set, then reward, balance and items are posted
 * together.
 */
package app.viewmodels

import app.viewmodels.state.ShopState

import ads.ErrorPresenter
import ads.ErrorResult as ApiError
import ads.ApiService
import org.openapitools.client.api.ShopApi as ServiceApi
import app.obmenia.core.ApiResult
import app.quiz.data.EarnRewardCall
import app.util.postState
import org.openapitools.client.auth.HttpBearerAuth as BearerAuth
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import org.openapitools.client.ApiException
import org.openapitools.client.model.AllShopItems
import org.openapitools.client.model.EarnRewardRequest
import org.openapitools.client.model.EarnRewardResponse
import java.util.TimeZone
import java.util.UUID

class ClaimRewardCoroutine(
    private val viewModel: ShopViewModel,
    private val transactionUuid: UUID,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A missing login token is not fatal; the request then goes out without changing the
        // bearer setting.
        val token = viewModel.tokenStore.loadLoginToken()?.token
        val request = EarnRewardRequest()
        request.setTimezone(TimeZone.getDefault().id)
        request.setTransactionUuid(transactionUuid)
        val call = EarnRewardCall(request)
        val client = ApiService.DefaultApiClient.instance
        val api = ServiceApi(client)
        // Pass the session token to the bearer authentication, if one is configured
        if (token != null) {
            (client.authentications["BearerAuth"] as? BearerAuth)?.bearerToken = token
        }
        // This is set on the shared client instance, so it also holds for later calls; a null base
        // URL falls back to a fixed default host.
        api.apiClient.basePath = ads.ApiHost.baseUrl ?: "https://api.service.example"
        val response: ApiResult<Any?, ErrorPresenter> = try {
            ApiResult(call(api), null, null)
        } catch (e: ApiException) {
            // The HTTP status code and the message parsed from the response body become the error.
            ApiResult(null, ApiError(e.code, ApiService.ApiCalls.errorMessage(e.responseBody)), null)
        }
        val err = response.error
        if (err != null) {
            viewModel.stateLiveData.postState(scope) {
                ShopState(this).also {
                    it.finishLoading()
                    it.setError(err)
                }
            }
            return
        }

        val data = response.value as EarnRewardResponse
        var currentItems: AllShopItems? = null
        // The current state's item set is changed in place; with no state or no items, null
        // reaches withItems.
        viewModel.stateLiveData.value?.let { st ->
            st.allItems?.let {
                currentItems = it
                it.dailyReward = data.dailyReward
            }
        }
        viewModel.stateLiveData.postState(scope) {
            ShopState(this).also {
                it.reward = data.reward
            }.withBalance(data.balance).withItems(currentItems).also { it.finishLoading() }
        }
    }
}
