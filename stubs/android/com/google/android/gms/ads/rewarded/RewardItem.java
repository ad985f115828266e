// Stand-in for Google Mobile Ads' RewardItem (play-services-ads is not on Maven Central).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
