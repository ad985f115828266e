package gameplay

import android.animation.ValueAnimator
import com.mitenia.obmenia.GameActivity

/** Raises the word-art banner from bannerHeight below its place to its place. */
class BannerRiseUpdateListener(
    private val activity: GameActivity,
    private val bannerHeight: Float
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        activity.wordArtBanner.translationY = bannerHeight * (1f - (animation.animatedValue as Float))
    }
}
