/*
 * Presents a ready-made string unchanged, through ErrorView.showMessage.
 */
package ads

/**
 * An error whose text is already known (built by the app, not by the server).
 */
class BlankMessageError(val message: String) : ErrorPresenter() {
    override fun present(view: ErrorView) {
        view.showMessage(message)
    }
}
