/*
 * An animator update listener that copies each frame's animated value, through toString, into the
 * shop fragment's coinScore label.
 */
package actions

import android.animation.ValueAnimator
import com.mitenia.obmenia.fragments.ShopFragment

/**
 * Writes each value of the shop's animated coin balance into the coin label.
 */
class CoinAnimationUpdateListener(private val fragment: ShopFragment) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        fragment.coinScore.text = animation.animatedValue.toString()
    }
}
