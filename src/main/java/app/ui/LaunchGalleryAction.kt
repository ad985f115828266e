package app.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.mitenia.obmenia.R
import com.mitenia.obmenia.fragments.EditProfileFragment
import ads.BlankMessageError
import pl.aprilapps.easyphotopicker.EasyImage

// Opens the gallery for a single picture or reports a missing gallery app.
class LaunchGalleryAction(
    private val activity: FragmentActivity,
    private val fragment: EditProfileFragment,
) : Function0<Unit> {
    override fun invoke() {
        val builder = EasyImage.Builder(activity)
        builder.multiple(false)
        builder.copyImagesToPublicGalleryFolder(false)
        val easyImage = builder.build()

        val callback = EditProfileGalleryImageResult(fragment)
        // These are registered before the availability check, so a failed launch leaves them set
        // on the fragment.
        fragment.setPickerState(easyImage)
        fragment.setImageCallback(callback)

        if (!fragment.canHandleIntent(Intent.ACTION_PICK, "image/*")) {
            fragment.profileViewModel.showError(
                BlankMessageError(
                    fragment.resources.getString(R.string.err_no_gallery_app),
                ),
            )
        } else {
            try {
                easyImage.openGallery(fragment)
            } catch (e1: ActivityNotFoundException) {
                fragment.profileViewModel.showError(
                    BlankMessageError(
                        fragment.resources.getString(R.string.err_no_gallery_app),
                    ),
                )
            }
        }
    }
}
