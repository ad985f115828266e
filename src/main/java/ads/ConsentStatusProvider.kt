/*
 * Declares a consent check reporting through a callback, possibly returning its Call.
 */
package ads

import okhttp3.Call

interface ConsentStatusProvider : BillingStateHolder {
    fun checkConsent(publisherId: String, onCompletion: (Boolean) -> Unit): Call?
}
