/*
 * Type names for reducers that map a challenge-list, restore-account or load state to its next
 * value.
 */
package app.viewmodels

import app.viewmodels.state.ChallengeListState
import app.viewmodels.state.LoadState
import app.viewmodels.state.RestoreAccountState

typealias ChallengeListStateUpdater = (ChallengeListState) -> ChallengeListState
typealias RestoreAccountStateUpdater = (RestoreAccountState) -> RestoreAccountState
typealias LoadStateUpdater = (LoadState) -> LoadState
