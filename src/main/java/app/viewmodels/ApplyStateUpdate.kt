package app.viewmodels

import fa.ViewState

class ApplyStateUpdate(private val update: ViewState.Update) : (ViewState) -> ViewState {
    /**
     * Delegates to the state's own withUpdate with the stored update.
     */
    override fun invoke(it: ViewState) = it.withUpdate(update)

}
