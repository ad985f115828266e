package app.viewmodels

/**
 * Reducer that copies the shop state and clears its SKU to null.
 */
object ClearSkuReducer : (ShopState) -> ShopState {
    override fun invoke(state: ShopState): ShopState {
        val newState = copyState(state)
        newState.setSku(null)
        return newState
    }
}
