/*
 * Maps a shop state to a new one whose error slot holds the localized billing-please-wait text,
 * resolved through the given activity.
 */
package app.viewmodels

import android.app.Activity
import ads.BlankMessageError
import com.mitenia.obmenia.R
import app.viewmodels.state.ShopState

class ShowBillingWaitState(private val activity: Activity) : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState {
        return ShopState(state).apply {
            setError(
                BlankMessageError(activity.getString(R.string.billing_please_wait))
            )
        }
    }
}
