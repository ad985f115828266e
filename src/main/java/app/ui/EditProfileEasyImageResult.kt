/*
 * Wraps EditProfileFragment.fromEasyImageResult as a two-argument function object, passing the
 * picked files and their source through unchanged; LaunchCameraAction installs it with
 * setImageCallback.
 */
package app.ui

import com.mitenia.obmenia.fragments.EditProfileFragment
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource

// Reference to EditProfileFragment.fromEasyImageResult used as the camera callback.
class EditProfileEasyImageResult(
    private val receiver: EditProfileFragment,
) : Function2<Array<MediaFile>, MediaSource, Unit> {
    override fun invoke(p1: Array<MediaFile>, p2: MediaSource) {
        receiver.fromEasyImageResult(p1, p2)
    }
}
