/*
 * Returns a copied AchievementsState whose error is a NoInternetError; AchievementsViewModel
 * applies it when offline.
 */
package app.viewmodels

import ads.NoInternetError
import app.viewmodels.state.AchievementsState

internal object ClearErrorUpdate : (AchievementsState) -> AchievementsState {
    override fun invoke(current: AchievementsState): AchievementsState {
        return current.copy().apply {
            error = NoInternetError()
        }
    }
}
