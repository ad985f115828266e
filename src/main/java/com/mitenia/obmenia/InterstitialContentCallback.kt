/*
 * The activity's interstitial is cleared first. showAdInterstitial runs only for players who are
 * not ad-free, and showQuestionAnimated(false) runs either way.
 */
package com.mitenia.obmenia

import com.google.android.gms.ads.FullScreenContentCallback

/** When the interstitial shown between questions closes: load the next one and go on with the game. */
class InterstitialContentCallback(private val activity: GameActivity) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        activity.interstitialAd = null
        if (!activity.isAdFree()) {
            activity.showAdInterstitial()
        }
        activity.showQuestionAnimated(false)
    }
}
