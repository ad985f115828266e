package ads

import com.mitenia.obmenia.R

internal class ErrorResult(
    val code: Int,
    val message: String
) : ErrorPresenter() {
    override fun present(view: ErrorPresenter.ErrorView) {
        // An empty message shows the generic error instead.
        if (message.isEmpty()) {
            view.showMessageRes(R.string.err_unexpected)
        } else {
            view.showMessage(message)
        }
    }
}
