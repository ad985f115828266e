package ads

import android.app.Activity
import android.view.ViewGroup
import app.util.AdHelper
import com.mitenia.obmenia.R
import l5.f_2

internal interface BannerHost {
    val adContainer: ViewGroup?

    fun setAdSize(size: f_2)
    fun attachToActivity(activity: Activity)

    object BannerLayoutHelper {
        fun updateVisibility(host: BannerHost, activity: Activity) {
            val container = host.adContainer ?: return
            // Hosts outside BannerHostActivity are left unchanged.
            val adsHidden = (activity as? BannerHostActivity)?.isAdsHidden() ?: return

            if (adsHidden) {
                // Zero height collapses the container, and existing ads are removed.
                container.layoutParams.height = 0
                if (container.childCount > 0) container.removeAllViews()
            } else {
                val adSize = AdHelper.adSizeFor(activity)
                container.layoutParams.height = adSize.a(activity)
                // The ad size is set only when the container is empty, so a loaded banner is not
                // rebuilt.
                if (container.childCount == 0) {
                    host.setAdSize(adSize)
                }
            }
        }

        fun applyTopMargin(host: BannerHost, activity: Activity) {
            val container = host.adContainer ?: return
            val navAdHost = activity as? NavAdHost ?: return
            val margin = activity.resources.getDimensionPixelSize(R.dimen.ad_banner_top_margin)
            (container.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                // The top margin is the navigation index plus the fixed banner margin dimension.
                it.topMargin = navAdHost.currentIndex + margin
            }
        }
    }
}
