/*
 * Activity contract for the ad-removal flag; updateShopUnlocked by default just stores it through
 * setAdsRemovedState.
 */
package ads

/** Implemented by the activity that keeps whether the user bought the removal of ads. */
interface AdsStateHost {
    /** Stores the flag; returns whether it changed. */
    fun setAdsRemovedState(removed: Boolean): Boolean
    fun isAdsRemoved(): Boolean

    fun updateShopUnlocked(removed: Boolean): Boolean = setAdsRemovedState(removed)
}
