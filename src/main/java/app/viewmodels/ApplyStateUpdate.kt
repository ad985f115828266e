package app.viewmodels

import app.viewmodels.state.LaunchState

class ApplyStateUpdate(private val update: LaunchState.Phase) : (LaunchState) -> LaunchState {
    /**
     * Delegates to the state's own withPhase with the stored phase.
     */
    override fun invoke(it: LaunchState) = it.withPhase(update)

}
