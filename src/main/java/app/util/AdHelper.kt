/*
 * Builds and loads AdMob ads: banners placed into a layout, rewarded ads and interstitials, each
 * load reporting its result through caller callbacks. Every request goes through buildAdRequest,
 * which reads the stored consent state and either marks the request non-personalized or throws
 * when consent is missing, so consent must be settled before any load. bannerAdSize derives an
 * adaptive banner size from the screen, of the kind addBanner takes. The AdListener class holds
 * its screen only weakly and forwards failed banner loads.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.widget.FrameLayout
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.mitenia.obmenia.R
import java.lang.ref.WeakReference
import kotlin.NoWhenBranchMatchedException

object AdHelper {

  fun addBanner(
    adContainer: FrameLayout,
    activity: Activity?,
    adSize: AdSize,
    // invoked from the banner's ad listener
    action: () -> Unit
  ) {
    // With no activity there is nothing to read the ad unit id from or build the view with, so no
    // banner is added.
    activity ?: return

    val adId = activity.getString(R.string.banner_ad_unit_id)

    AdView(activity).apply {
      // The listener only reacts to a failed load, so action runs when the banner fails and the
      // activity is still reachable through the weak reference; a loaded banner never calls it.
      adListener = AdListener(WeakReference(activity)) { _, _ -> action() }
      adUnitId = adId
      setAdSize(adSize)
      // The view is attached to the container before the request is sent, so it is already in
      // place when the ad arrives.
      adContainer.addView(this)
      loadAd(buildAdRequest(activity))
    }
  }

  fun loadAd(
    context: Context,
    adId: String,
    onLoaded: (RewardedAd) -> Unit,
    onFailedToLoad: (LoadAdError) -> Unit
  ) {
    val adRequest = buildAdRequest(context)

    val callback = object : RewardedAdLoadCallback() {
      // Failures are logged before being handed on to the caller.
      override fun onAdFailedToLoad(adError: LoadAdError) {
        Log.e("AD_LOAD", "Failed with error: $adError")
        onFailedToLoad(adError)
      }

      override fun onAdLoaded(ad: RewardedAd) {
        onLoaded(ad)
      }
    }

    RewardedAd.load(context, adId, adRequest, callback)
  }

  /**
   * Same behaviour as loadAd, under a name that says which kind of ad it loads.
   */
  fun loadRewardedAd(
    context: Context,
    adId: String,
    onLoaded: (RewardedAd) -> Unit,
    onFailedToLoad: (LoadAdError) -> Unit
  ) = loadAd(context, adId, onLoaded, onFailedToLoad)

  fun loadInterstitialAd(
    activity: Activity,
    onLoaded: (InterstitialAd) -> Unit,
    onFailedToLoad: (LoadAdError) -> Unit
  ) {
    val callback = object : InterstitialAdLoadCallback() {
      override fun onAdFailedToLoad(adError: LoadAdError) {
        Log.e("AD_LOAD", "Failed with error: $adError")
        onFailedToLoad(adError)
      }

      override fun onAdLoaded(ad: InterstitialAd) {
        onLoaded(ad)
      }
    }
    // The ad unit id comes from a string resource here, unlike loadAd where the caller supplies
    // it.
    InterstitialAd.load(activity, activity.getString(R.string.interstitial_ad_unit_id), buildAdRequest(activity), callback)
  }

  fun bannerAdSize(mActivity: Activity): AdSize {
    val metrics = DisplayMetrics()
    mActivity.windowManager.defaultDisplay.getMetrics(metrics)
    val widthPixels = metrics.widthPixels
    // Width in dp, truncated: 1080 px at density 2.625 gives 411.
    val widthDp = (widthPixels / metrics.density).toInt()

    return run {
      run {
        val context = mActivity.applicationContext ?: mActivity
        val adWidth = widthDp
        context.resources.let { resources ->
          // screen height in dp, or -1 when it can't be read
          if (resources != null && resources.displayMetrics != null && resources.configuration != null) {
            val displayMetrics = resources.displayMetrics
            return@let Math.round(displayMetrics.heightPixels / displayMetrics.density)
          } else {
            return@let -1
          }
        }.let { screenHeightDp ->
          val height = if (screenHeightDp == -1) {
            AdSize.INVALID
          } else {
            // Cap adaptive banner height to 15% of the screen height, and to 90 at most.
            val maxHeight = Math.min(90, Math.round(screenHeightDp * 0.15f))
            val maxWidth = adWidth

            // Desired height depends on which width band the ad falls in.
            val desiredHeight = if (maxWidth > 655) Math.round(maxWidth / 728.0f * 90) else if (maxWidth > 632) 81 else if (maxWidth > 526) Math.round(
              maxWidth / 468.0f * 60
            ) else if (maxWidth > 432) 68 else Math.round(maxWidth / 320.0f * 50)
            Math.min(desiredHeight, maxHeight)
              .let { height -> Math.max(Math.min(height, maxHeight), 50) }
              .let { heightPixels -> AdSize(maxWidth, heightPixels) }
          }
          height
        }
      }
    }
  }

  fun buildAdRequest(context: Context): AdRequest {
    val consentInformation = ConsentInformation.getInstance(context)

    // When the location is known to be outside the EEA the request is personalized (0) with no
    // consent check.
    val npaLabel = if (consentInformation.isRequestLocationInEeaOrUnknown) {
      // Null or UNKNOWN consent maps to -1 or 1 and then throws, so callers must hold a
      // NON_PERSONALIZED or PERSONALIZED status before requesting an ad; NON_PERSONALIZED gives
      // npaLabel 1 and PERSONALIZED gives 0.
      when (consentInformation.consentStatus) {
        null -> -1
        ConsentStatus.UNKNOWN -> 1
        ConsentStatus.NON_PERSONALIZED -> 2
        ConsentStatus.PERSONALIZED -> 3
      }.let { consentStatusValue ->
        when (consentStatusValue) {
          -1, 1 -> throw RuntimeException("Attempted to create ad for non-consenting user")
          2 -> 1
          3 -> 0
          else -> throw NoWhenBranchMatchedException()
        }
      }
    } else {
      0
    }

    return AdRequest.Builder().apply {
      // Only non-personalized requests carry the extras bundle; personalized ones are built with
      // no extras.
      if (npaLabel == 1) {
        Bundle().apply {
          // npa: request non-personalized ads
          putString("npa", "1")
        }.let { bundle ->
          addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
        }
      }
    }.build()
  }

}

// Banner listener: reports a failed load, with its error, to the screen that asked for the banner, while that screen
// is still there (a loaded banner asks nothing of it).
class AdListener(
  private val activity: WeakReference<Activity>,
  private val onComplete: (Activity, LoadAdError?) -> Unit
) : com.google.android.gms.ads.AdListener() {
  override fun onAdFailedToLoad(error: LoadAdError) {
    activity.get()?.let { onComplete(it, error) }
  }
}
