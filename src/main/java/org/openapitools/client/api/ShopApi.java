/*
 * Exposes the shop endpoints as blocking methods that all follow one path. Operations.call builds
 * a JSON request carrying the BEARER scheme, and Operations.execute runs it and decodes the body
 * into the model class passed in. GET methods send no body, and the POST methods send their
 * request model as the JSON body. verifyPurchase passes null as the return type and returns
 * nothing, so the caller learns only whether it threw ApiException.
 */
package org.openapitools.client.api;

import com.google.gson.reflect.TypeToken;

import org.openapitools.client.ApiClient;
import org.openapitools.client.ApiException;

import org.openapitools.client.model.AllShopItems;
import org.openapitools.client.model.BuyBundleRequest;
import org.openapitools.client.model.EarnRewardRequest;
import org.openapitools.client.model.EarnRewardResponse;
import org.openapitools.client.model.Promotion;
import org.openapitools.client.model.UserInventoryResponse;
import org.openapitools.client.model.VerifyPurchaseRequest;

import static org.openapitools.client.api.Operations.BEARER;
import static org.openapitools.client.api.Operations.call;
import static org.openapitools.client.api.Operations.execute;
import static org.openapitools.client.api.Operations.path;

/**
 * The shop: items and coin packs, the user's inventory, buying bundles with coins, the daily
 * reward, promotions and Play purchase checks.
 */
public class ShopApi {
    /**
     * Replaced by setApiClient; each method reads it when building its request, so a change
     * affects only later calls.
     */
    private ApiClient localVarApiClient;

    public ShopApi(ApiClient apiClient) {
        this.localVarApiClient = apiClient;
    }

    public ApiClient getApiClient() {
        return localVarApiClient;
    }

    public void setApiClient(ApiClient apiClient) {
        this.localVarApiClient = apiClient;
    }

    /** GET /shop */
    public AllShopItems shopGet() throws ApiException {
        // Decodes into AllShopItems, which groups the item bundles, both ShopCoin lists and the
        // daily reward status in one answer.
        return execute(localVarApiClient, call(localVarApiClient, "/shop", "GET", null, null, BEARER, null), AllShopItems.class);
    }

    /** GET /shop/inventory */
    public UserInventoryResponse shopInvGet() throws ApiException {
        return execute(localVarApiClient, call(localVarApiClient, "/shop/inventory", "GET", null, null, BEARER, null), UserInventoryResponse.class);
    }

    /** POST /shop: buy a bundle with coins; answers the new inventory */
    public UserInventoryResponse shopPost(BuyBundleRequest buyBundleRequest) throws ApiException {
        // Same /shop path as shopGet, told apart only by the POST method; the answer has the same
        // UserInventoryResponse type that shopInvGet returns.
        return execute(localVarApiClient, call(localVarApiClient, "/shop", "POST", null, buyBundleRequest, BEARER, null), UserInventoryResponse.class);
    }

    /** GET /shop/promo: the current promotion */
    public Promotion promoGet() throws ApiException {
        return execute(localVarApiClient, call(localVarApiClient, "/shop/promo", "GET", null, null, BEARER, null), Promotion.class);
    }

    /** POST /shop/reward: claim the daily (video) reward */
    public EarnRewardResponse earnReward(EarnRewardRequest earnRewardRequest) throws ApiException {
        // EarnRewardResponse carries a dailyReward of the same RewardVideoStatus type that
        // AllShopItems holds, so one call yields both the balance and that status.
        return execute(localVarApiClient, call(localVarApiClient, "/shop/reward", "POST", null, earnRewardRequest, BEARER, null), EarnRewardResponse.class);
    }

    /** POST /shop/verifyPurchase */
    public void verifyPurchase(VerifyPurchaseRequest verifyPurchaseRequest) throws ApiException {
        // Nothing checks the request model here; it goes to the client as given, and a null return
        // type means no value is decoded.
        execute(localVarApiClient, call(localVarApiClient, "/shop/verifyPurchase", "POST", null, verifyPurchaseRequest, BEARER, null), null);
    }
}
