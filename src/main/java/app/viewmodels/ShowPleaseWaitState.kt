/*
 * Copies a shop state and sets its error to a blank-message error. That error carries the billing
 * please-wait text, read from the given activity's strings.
 */
package app.viewmodels

import android.app.Activity
import ads.BlankMessageError
import com.mitenia.obmenia.R
import app.viewmodels.state.ShopState

class ShowPleaseWaitState(private val activity: Activity): (ShopState) -> ShopState {

    override fun invoke(it: ShopState) = ShopState(it).apply { error = BlankMessageError(activity.getString(R.string.billing_please_wait)) }

}
