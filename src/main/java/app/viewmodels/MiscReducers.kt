/*
 * Small reducers for the achievements and shop states; each copies its input and changes only the
 * fields it names, leaving the rest, such as achievements, untouched.
 */
package app.viewmodels

import ads.NoInternetError
import app.viewmodels.state.AchievementsState
import app.viewmodels.state.ShopState

object SetLoadingStateUpdate : (AchievementsState) -> AchievementsState {
    /**
     * Clears the old error as a load begins.
     */
    override fun invoke(state: AchievementsState) = AchievementsState(state).apply { loading = true; error = null }
}

enum class AchievementsReducers : (AchievementsState) -> AchievementsState {
    /** The new achievements have been shown. */
    CLEAR_PENDING;

    override fun invoke(state: AchievementsState) = AchievementsState(state).apply { newAchievements = emptyList() }
}

/** Billing is not connected: the purchase cannot start. */
object BillingNotReadyReducer : (ShopState) -> ShopState {
    /**
     * Reports the missing billing connection as a no-internet error.
     */
    override fun invoke(state: ShopState) = ShopState(state).apply { setError(NoInternetError()) }
}
