// Stand-in for Google Mobile Ads' RewardedAd (play-services-ads is not on Maven Central): a load completes at once;
// a shown ad reports one reward to the listener and closes at once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd {
    private ServerSideVerificationOptions serverSideVerificationOptions;

    private RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        deliver(callback, new RewardedAd(adUnitId));
    }

    public ServerSideVerificationOptions getServerSideVerificationOptions() {
        return serverSideVerificationOptions;
    }

    /**
     * Only kept: no server-side verification callback follows, whereas with the SDK Google's
     * servers send one.
     */
    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        serverSideVerificationOptions = options;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        // the SDK reads the reward's type and amount from the ad unit's settings, which a stand-in has not: one unit
        RewardItem reward = new RewardItem() {
            @Override public String getType() { return ""; }
            @Override public int getAmount() { return 1; }
        };
        present(() -> listener.onUserEarnedReward(reward));
    }
}
