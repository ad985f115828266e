package ads

import jb.d_2

internal interface ConsentStatusProvider : BillingStateHolder {
    /**
     * The returned call handle may be null.
     */
    fun checkConsent(publisherId: String, onCompletion: (Boolean) -> Unit): d_2?
}
