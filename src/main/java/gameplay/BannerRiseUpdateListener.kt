/*
 * An animated value of 0 places the banner bannerHeight below its place, and 1 puts it in place.
 * For example, a height of 120 and a value of 0.25 give an offset of 90. The animated values must
 * be floats.
 */
package gameplay

import android.animation.ValueAnimator
import com.mitenia.obmenia.GameActivity

/** Lifts the word-art banner from bannerHeight below its place up to it as the animation runs. */
class BannerRiseUpdateListener(
    private val activity: GameActivity,
    private val bannerHeight: Float,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        activity.wordArtBanner.translationY = bannerHeight * (1F - animation.animatedValue as Float)
    }
}
