/*
 * Stateless reducer that resets the restore-account selection to index 0 and clears the selected
 * user.
 */
package app.viewmodels

import app.viewmodels.state.RestoreAccountState

object ResetProgressState : (RestoreAccountState) -> RestoreAccountState {
    override fun invoke(state: RestoreAccountState): RestoreAccountState = state.copy(
        selectedIndex = 0,
        selectedUser = null
    )
}
