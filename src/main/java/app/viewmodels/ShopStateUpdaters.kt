/*
 * Reducer type for ShopState, and a helper that copies a state through its copy constructor.
 */
package app.viewmodels

import app.viewmodels.state.ShopState

typealias ShopStateUpdater = (ShopState) -> ShopState

fun copyState(state: ShopState): ShopState = ShopState(state)
