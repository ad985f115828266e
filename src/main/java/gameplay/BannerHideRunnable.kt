package gameplay

import android.view.View
import com.mitenia.obmenia.GameActivity

/** Lets the word-art banner sink by bannerHeight while it fades out, then hides it. */
class BannerHideRunnable(
    private val activity: GameActivity,
    private val bannerHeight: Float
) : Runnable {
    override fun run() {
        val banner = activity.wordArtBanner
        banner.animate()
            .alpha(0f)
            .translationY(bannerHeight)
            .setDuration(250L)
            .withEndAction { banner.visibility = View.INVISIBLE }
    }
}
