/*
 * Wraps SignInFragment.handlePickedImage as a two-argument function object, passing the picked
 * media files and their source straight through.
 */
package app.ui

import com.mitenia.obmenia.fragments.SignInFragment
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource

// Reference to SignInFragment.handlePickedImage.
class SignInEasyImageResult(
    private val receiver: SignInFragment,
) : Function2<Array<MediaFile>, MediaSource, Unit> {
    override fun invoke(p1: Array<MediaFile>, p2: MediaSource) {
        receiver.handlePickedImage(p1, p2)
    }
}
