// Stand-in for the AdMob mediation adapter class of Google Mobile Ads (not on Maven Central): the key under which
// AdRequest.Builder.addNetworkExtrasBundle files the AdMob extras (such as "npa").
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
