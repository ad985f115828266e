package app.viewmodels

import app.viewmodels.state.ChallengeListState
import app.viewmodels.state.LoadState
import app.viewmodels.state.RestoreAccountState
import app.viewmodels.state.ShopState

typealias ShopStateUpdater = (ShopState) -> ShopState
typealias ChallengeListStateUpdater = (ChallengeListState) -> ChallengeListState
typealias RestoreAccountStateUpdater = (RestoreAccountState) -> RestoreAccountState
typealias LoadStateUpdater = (LoadState) -> LoadState

fun copyState(state: ShopState): ShopState = ShopState(state)
