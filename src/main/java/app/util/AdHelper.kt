package app.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.RemoteException
import android.util.DisplayMetrics
import android.util.Log
import android.widget.FrameLayout
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.mitenia.obmenia.R
import java.lang.ref.WeakReference
import kotlin.NoWhenBranchMatchedException
import l5.e_2
import l5.f_2
import l5.h_2
import l5.k_2
import app.ads.g10
import app.ads.p10
import app.ads.p30
import app.ads.q10
import app.ads.qj
import app.ads.qm

object AdHelper {

  fun addBanner(
    layout: FrameLayout,
    activity: Activity?,
    adSize: f_2,
    // invoked from the banner's ad listener
    onAdComplete: () -> Unit
  ) {
    // A null activity skips the banner silently and onAdComplete is never invoked.
    activity ?: return

    val adId = activity.getString(R.string.banner_ad_unit_id)

    h_2(activity).apply {
      // The listener holds the activity only weakly, so a banner outliving its screen does not
      // keep the activity alive.
      adListener = AdListener(WeakReference(activity)) { _, _ -> onAdComplete() }
      adUnitId = adId
      setAdSize(adSize)
      // The view is attached before the request is issued, so the banner is in the layout when
      // loading starts.
      layout.addView(this)
      a(buildAdRequest(activity))
    }
  }

  fun loadAd(
    context: Context,
    adId: String,
    onLoaded: (z5.a_2) -> Unit,
    onFailedToLoad: (k_2) -> Unit
  ) {
    val adRequest = buildAdRequest(context)

    val callback = object : z5.b_2() {
      override fun a(adError: k_2) {
        Log.e("AD_LOAD", "Failed with error: $adError")
        onFailedToLoad(adError)
      }

      override fun b(ad: z5.a_2) {
        onLoaded(ad)
      }
    }

    val loader = p10(context, adId)
    val requestParcel: qm = adRequest.a
    try {
      val service: g10? = loader.a
      // When the loader's service is null the request is dropped and neither callback ever fires.
      service?.n2(qj.a.a(loader.b, requestParcel), q10(callback, loader))
    } catch (e: RemoteException) {
      j.a_2.E("#007 Could not call remote method.", e)
    }
  }

  fun adSizeFor(mActivity: Activity): f_2 {
    val metrics = DisplayMetrics()
    mActivity.windowManager.defaultDisplay.getMetrics(metrics)
    val widthPixels = metrics.widthPixels
    val widthDp = (widthPixels / metrics.density).toInt()

    return f_2.i.let { _ ->
      p30.b.let { _ ->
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
            // Without a readable screen height the fixed fallback size is used instead of an
            // adaptive one.
            f_2.q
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
              .let { heightPixels -> f_2(maxWidth, heightPixels) }
          }
          height.apply {
            d = true
          }
        }
      }
    }
  }

  fun buildAdRequest(context: Context): e_2 {
    val consentInformation = ConsentInformation.e(context)

    // Outside the consent-required case ads stay personalized and no npa extra is added.
    val npaLabel = if (consentInformation.g()) {
      when (consentInformation.b()) {
        null -> -1
        ConsentStatus.UNKNOWN -> 1
        ConsentStatus.NON_PERSONALIZED -> 2
        ConsentStatus.PERSONALIZED -> 3
      }.let { consentStatusValue ->
        when (consentStatusValue) {
          -1, 1 -> throw RuntimeException("Attempted to create ad for non-consenting user")
          // Non-personalized consent maps to 1, the only value that adds the npa extra below.
          2 -> 1
          3 -> 0
          else -> throw NoWhenBranchMatchedException()
        }
      }
    } else {
      0
    }

    return e_2(e_2.a_2().apply {
      if (npaLabel == 1) {
        Bundle().apply {
          // npa: request non-personalized ads
          putString("npa", "1")
        }.let { bundle ->
          a(AdMobAdapter::class.java, bundle)
        }
      }
    })
  }

}
