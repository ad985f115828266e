/*
 * Runs one of two jobs, chosen by the mode that each constructor sets. Mode 0 sends the SKU list
 * to the billing service in chunks of 20, collects the parsed SkuDetails and reports one
 * BillingResult plus the list to a listener, returning null. Mode 1 reads a native ad JSON object
 * into a NativeAdContent. It checks the template IDs against the request's TemplateSettings,
 * throws zzehi if they don't match, and returns the content. The four Object fields hold different
 * things in each mode, so call() casts them again for the branch it takes.
 */
package app.billing;

import android.os.Bundle;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.ads.zzehi;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ads.AdConfig;
import ads.AdResponse;
import ads.AdSlot;
import ads.NativeAdContent;
import ads.TemplateSettings;

import adsruntime.AdRuntime;
import adsutil.AdUtilities;
import billingutil.BillingHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class QueryTask implements Callable {

    // 0: SKU details query, 1: native ad response parsing
    public final int mode;
    /**
     * In mode 0 the fields hold the client, the string for the remote call, the SkuItem list and
     * the listener. In mode 1 they hold the AdConfig, AdResponse, AdSlot and JSON object.
     */
    public final Object source;
    public final Object target;
    public final Object details;
    public final Object callback;

    /**
     * Mode 0 setup: the list must hold SkuItem objects and callbackHolder must be a
     * SkuDetailsListener, or call() fails with a ClassCastException.
     */
    public QueryTask(BillingClientImpl client, String str, List list, CallbackHolder callbackHolder) {
        this.mode = 0;
        this.source = client;
        this.target = str;
        this.details = list;
        this.callback = callbackHolder;
    }

    @Override
    public final Object call() throws zzehi {
        switch (this.mode) {
            case 0: {
                BillingClientImpl client = (BillingClientImpl) source;
                String str = (String) target;
                List list = (List) details;
                CallbackHolder callbackHolder = (CallbackHolder) callback;
                // Dereferences client, so a null client fails here with a NullPointerException
                // before any query is made.
                client.getClass();
                ArrayList<SkuDetails> arrayList = new ArrayList<>();
                int size = list.size();
                int i = 0;
                String str2 = "";
                int responseCode = 0;
                // With an empty list the loop never runs, and the listener gets code 0, an empty
                // message and an empty list.
                while (i < size) {
                    // Query at most 20 SKUs per request
                    int end = i + 20;
                    // Chunks are clamped to the list size. For example, 45 SKUs give the ranges
                    // 0-20, 20-40 and 40-45, because end=60 is cut to 45.
                    List subList = list.subList(i, end > size ? size : end);
                    ArrayList arrayList2 = new ArrayList(subList);
                    ArrayList<String> arrayList3 = new ArrayList<>();
                    int chunkSize = arrayList2.size();
                    for (int i4 = 0; i4 < chunkSize; i4++) {
                        arrayList3.add(((SkuItem) arrayList2.get(i4)).sku);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("ITEM_ID_LIST", arrayList3);
                    bundle.putString("playBillingLibraryVersion", client.b);
                    Bundle response;
                    try {
                        // client.l selects the remote call. Only the K0 path also sends a bundle
                        // built from client.i, client.p, client.b and this chunk's items.
                        if (client.l) {
                            response = client.f.K0(10, client.e.getPackageName(), str, bundle, BillingHelper.buildSkuDetailsParams(client.i, client.p, client.b, null, arrayList2));
                        } else {
                            response = client.f.r1(3, client.e.getPackageName(), str, bundle);
                        }
                    } catch (Exception e2) {
                        String valueOf = String.valueOf(e2);
                        BillingHelper.logWarn("BillingClient", "querySkuDetailsAsync got a remote exception (try to reconnect)." + valueOf);
                        responseCode = -1;
                        str2 = "Service connection is disconnected.";
                        arrayList = null;
                        break;
                    }
                    if (response == null) {
                        BillingHelper.logWarn("BillingClient", "querySkuDetailsAsync got null sku details list");
                        responseCode = 4;
                        str2 = "Item is unavailable for purchase.";
                        arrayList = null;
                        break;
                    }
                    // If the bundle has no detail list, the code and message come from the bundle
                    // itself. A code of 0 is turned into 6, so the listener never sees success
                    // when there is no list.
                    if (!response.containsKey("DETAILS_LIST")) {
                        responseCode = BillingHelper.getResponseCode(response, "BillingClient");
                        str2 = BillingHelper.getDebugMessage(response, "BillingClient");
                        if (responseCode != 0) {
                            BillingHelper.logWarn("BillingClient", new StringBuilder(50).append("getSkuDetails() failed. Response code: ").append(responseCode).toString());
                        } else {
                            BillingHelper.logWarn("BillingClient", "getSkuDetails() returned a bundle with neither an error nor a detail list.");
                            responseCode = 6;
                        }
                        break;
                    }
                    ArrayList<String> detailsList = response.getStringArrayList("DETAILS_LIST");
                    if (detailsList == null) {
                        BillingHelper.logWarn("BillingClient", "querySkuDetailsAsync got null response list");
                        responseCode = 4;
                        str2 = "Item is unavailable for purchase.";
                        arrayList = null;
                        break;
                    }
                    // Parsing stops at the first bad JSON entry. Entries already added are then
                    // discarded, because the list is set to null with code 6.
                    boolean decodeFailed = false;
                    for (int i5 = 0; i5 < detailsList.size(); i5++) {
                        String str3 = detailsList.get(i5);
                        SkuDetails skuDetails;
                        try {
                            skuDetails = new SkuDetails(str3);
                        } catch (JSONException e) {
                            BillingHelper.logWarn("BillingClient", "Got a JSON exception trying to decode SkuDetails.");
                            str2 = "Error trying to decode SkuDetails.";
                            decodeFailed = true;
                            break;
                        }
                        String valueOf = String.valueOf(skuDetails);
                        BillingHelper.logVerbose("BillingClient", new StringBuilder(valueOf.length() + 17).append("Got sku details: ").append(valueOf).toString());
                        arrayList.add(skuDetails);
                    }
                    if (decodeFailed) {
                        responseCode = 6;
                        arrayList = null;
                        break;
                    }
                    // Moves to the next chunk only after every entry in this one has parsed.
                    i = end;
                }
                // The listener is called once per call(), on success and on every failure break.
                // The result reaches the caller only through the listener, since call() returns
                // null.
                BillingResult billingResult = new BillingResult();
                billingResult.responseCode = responseCode;
                billingResult.debugMessage = str2;
                ((SkuDetailsListener) callbackHolder).onSkuDetailsResponse(billingResult, arrayList);
                return null;
            }
            default: {
                // Mode 1: the JSON object sits in the callback field and the AdSlot in the details
                // field.
                AdResponse adResponse = (AdResponse) target;
                AdSlot adSlot = (AdSlot) details;
                JSONObject json = (JSONObject) callback;
                NativeAdContent content = new NativeAdContent();
                // A missing template_id becomes -1. That passes the check below only if "-1" is in
                // the allowed IDs.
                int optInt = json.optInt("template_id", -1);
                synchronized (content) {
                    content.templateId = optInt;
                }
                String optString = json.optString("custom_template_id");
                synchronized (content) {
                    content.customTemplateId = optString;
                }
                JSONObject optJSONObject = json.optJSONObject("omid_settings");
                // Without an omid_settings object the partner name is null.
                String optString2 = optJSONObject != null ? optJSONObject.optString("omid_partner_name") : null;
                synchronized (content) {
                    content.omidPartnerName = optString2;
                }
                TemplateSettings templateSettings = (TemplateSettings) adResponse.request.settings;
                // Allowed IDs are kept as strings, so template 3 is looked up as "3". A mismatch
                // throws zzehi with code 1.
                if (!templateSettings.allowedTemplateIds.contains(Integer.toString(content.getTemplateId()))) {
                    int templateId = content.getTemplateId();
                    throw new zzehi(1, new StringBuilder(32).append("Invalid template ID: ").append(templateId).toString());
                }
                // Template 3 also needs a custom template ID, and that ID must be in the allowed
                // custom set.
                if (content.getTemplateId() == 3) {
                    if (content.getCustomTemplateId() == null) {
                        throw new zzehi(1, "No custom template id for custom template ad response.");
                    }
                    if (!templateSettings.allowedCustomTemplateIds.contains(content.getCustomTemplateId())) {
                        throw new zzehi(1, "Unexpected custom template id in the response.");
                    }
                }
                // A missing rating is stored as -1.0.
                double optDouble = json.optDouble("rating", -1.0d);
                synchronized (content) {
                    content.starRating = optDouble;
                }
                // A missing headline is null here. With debug info on, String.valueOf turns it
                // into "null", giving "<prefix> : null".
                String optString3 = json.optString("headline", null);
                if (adSlot.showDebugInfo) {
                    AdUtilities adUtilities = AdRuntime.instance.utilities;
                    String prefix = AdUtilities.getDebugPrefix();
                    optString3 = new StringBuilder(String.valueOf(prefix).length() + 3 + String.valueOf(optString3).length()).append(prefix).append(" : ").append(optString3).toString();
                }
                // The text fields are stored under the same keys as the JSON. Absent ones are
                // stored as null because of optString(key, null).
                content.putString("headline", optString3);
                String optString4 = json.optString("body", null);
                content.putString("body", optString4);
                optString4 = json.optString("call_to_action", null);
                content.putString("call_to_action", optString4);
                optString4 = json.optString("store", null);
                content.putString("store", optString4);
                optString4 = json.optString("price", null);
                content.putString("price", optString4);
                optString4 = json.optString("advertiser", null);
                content.putString("advertiser", optString4);
                return content;
            }
        }
    }

    /**
     * Mode 1 setup. It needs adResponse.request.settings to be a TemplateSettings, since call()
     * casts it.
     */
    public QueryTask(AdConfig adConfig, AdResponse adResponse, AdSlot adSlot, JSONObject jSONObject) {
        this.mode = 1;
        this.source = adConfig;
        this.target = adResponse;
        this.details = adSlot;
        this.callback = jSONObject;
    }
}
