/*
 * Sizes and positions an activity's banner ad container. updateVisibility collapses the container
 * and drops its ad views when the activity reports ads removed. Otherwise it gives the container
 * the banner height and asks the host for an ad only while the container is empty. applyTopMargin
 * offsets the container for NavTabHost activities, and attachToActivity only applies that margin.
 */
package ads

import android.app.Activity
import android.view.ViewGroup
import app.util.AdHelper
import com.mitenia.obmenia.R
import com.google.android.gms.ads.AdSize

interface BannerHost {
    val bannerContainer: ViewGroup?

    fun setAdSize(size: AdSize)
    fun attachToActivity(activity: Activity) = BannerLayoutHelper.applyTopMargin(this, activity)
    fun updateVisibility(activity: Activity) = BannerLayoutHelper.updateVisibility(this, activity)
    fun applyTopMargin(activity: Activity) = BannerLayoutHelper.applyTopMargin(this, activity)

    object BannerLayoutHelper {
        @JvmStatic
        fun updateVisibility(host: BannerHost, activity: Activity) {
            val container = host.bannerContainer ?: return
            // Hosts outside an AdsStateHost activity are left unchanged.
            val adsHidden = (activity as? AdsStateHost)?.isAdsRemoved() ?: return

            if (adsHidden) {
                // Removing the views lets a later visible pass see zero children and call
                // setAdSize again.
                container.layoutParams.height = 0
                if (container.childCount > 0) container.removeAllViews()
            } else {
                val adSize = AdHelper.bannerAdSize(activity)
                container.layoutParams.height = adSize.getHeightInPixels(activity)
                // Skipping hosts that already hold an ad makes repeated calls only refresh the
                // height.
                if (container.childCount == 0) {
                    host.setAdSize(adSize)
                }
            }
        }

        fun applyTopMargin(host: BannerHost, activity: Activity) {
            val container = host.bannerContainer ?: return
            val navAdHost = activity as? NavTabHost ?: return
            val margin = activity.resources.getDimensionPixelSize(R.dimen.ad_banner_top_margin)
            (container.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                // The margin is currentIndex plus the dimension; for example, index 0 and a 12 px
                // dimension give 12 px. Nothing happens unless the params are MarginLayoutParams.
                it.topMargin = navAdHost.currentIndex + margin
            }
        }
    }
}
