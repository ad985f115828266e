/*
 * Achievements state, changed by copying: withResponse replaces achievements only and keeps
 * newAchievements, loading and error, while copy { } applies any other change to a fresh copy made
 * by the copy constructor.
 */
package app.viewmodels.state

import ads.ErrorPresenter
import org.openapitools.client.model.Achievement

/** A user's achievements and the ones newly earned, not yet shown. */
data class AchievementsState(
    @JvmField var achievements: List<Achievement> = emptyList(),
    @JvmField var newAchievements: List<Achievement> = emptyList(),
    @JvmField var loading: Boolean = false,
    @JvmField var error: ErrorPresenter? = null,
) {
    constructor(other: AchievementsState) : this(other.achievements, other.newAchievements, other.loading, other.error)

    fun copy(block: AchievementsState.() -> Unit): AchievementsState = AchievementsState(this).apply(block)

    fun withResponse(achievements: List<Achievement>): AchievementsState =
        AchievementsState(this).apply { this.achievements = achievements }
}
