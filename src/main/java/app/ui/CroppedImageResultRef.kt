/*
 * Handles the cropped-image result for the edit-profile screen: a non-null Uri is first written
 * into the profile info, then an upload URL is requested, with the upload callback and the error
 * function both bound to the same profile view model.
 */
package app.ui

import android.net.Uri
import com.mitenia.obmenia.fragments.EditProfileFragment
import app.util.applyTransform
import app.viewmodels.ProfileUpdate
import app.viewmodels.ShowErrorFunction
import app.viewmodels.UploadProfilePictureCallback

// Reference to EditProfileFragment.fromCroppedImageResult: stores and uploads the cropped picture.
class CroppedImageResultRef(
    private val receiver: Any,
) : Function1<Uri?, Unit> {
    override fun invoke(p1: Uri?) {
        val fragment = receiver as EditProfileFragment
        val profileViewModel = fragment.profileViewModel
        val profilePicture = fragment.profilePicture

        // A null Uri skips both the local profile update and the upload.
        p1?.let { uri ->
            applyTransform(profileViewModel.profileInfo, ProfileUpdate(uri))
            val callback = UploadProfilePictureCallback(profileViewModel, uri, profilePicture)
            val errorFun = ShowErrorFunction(profileViewModel)
            profileViewModel.profileRepository.fetchUploadUrl(uri, callback, errorFun)
        }
    }
}
