/*
 * Presents by resource id, so the view resolves validation_no_internet itself.
 */
package ads

import com.mitenia.obmenia.R

/**
 * The device is offline: shows the "no internet" message.
 */
class NoInternetError : ErrorPresenter() {
    override fun present(view: ErrorView) {
        view.showMessageRes(R.string.validation_no_internet)
    }
}
