package app.viewmodels

/**
 * Reducer that copies the shop state and sets its flag to the given value.
 */
class SetFlagReducer(private val flag: Boolean) : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState {
        val newState = ShopState(state)
        newState.setFlag(flag)
        return newState
    }
}
