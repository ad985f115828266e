/*
 * Animates over 250 ms from whatever alpha and offset the banner currently has. A
 * ViewPropertyAnimator starts on its own at the next frame, so no start call is needed.
 */
package gameplay

import app.ui.actions.GameStepRunnable
import com.mitenia.obmenia.GameActivity

/** Fades the word-art banner out while it rises by bannerHeight; step 14 then hides it. */
class BannerHideRunnable(
    private val activity: GameActivity,
    private val bannerHeight: Float,
) : Runnable {
    override fun run() {
        activity.wordArtBanner.animate()
            .alpha(0F)
            .translationY(-bannerHeight)
            .setDuration(250L)
            .withEndAction(GameStepRunnable(activity, 14))
    }
}
