/*
 * Builds a default EasyImage picker, registers it and the camera result adapter on the fragment,
 * then opens the camera for an image. A failed ACTION_IMAGE_CAPTURE availability check and an
 * ActivityNotFoundException thrown during the launch both show the same no-camera-app error
 * through the profile view model.
 */
package app.ui

import android.content.ActivityNotFoundException
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.mitenia.obmenia.R
import com.mitenia.obmenia.fragments.EditProfileFragment
import ads.BlankMessageError
import pl.aprilapps.easyphotopicker.EasyImage

// Runs once the camera permissions are granted: takes a photo or reports a missing camera app.
class LaunchCameraAction(
    private val activity: FragmentActivity,
    private val fragment: EditProfileFragment,
) : Function0<Unit> {
    override fun invoke() {
        val easyImage = EasyImage.Builder(activity).build()
        val callback = EditProfileEasyImageResult(fragment)

        // The picker and callback are stored before the launch so the fragment can route the
        // result back, and they stay set even if the launch fails.
        fragment.setPickerState(easyImage)
        fragment.setImageCallback(callback)

        if (!fragment.canHandleIntent(MediaStore.ACTION_IMAGE_CAPTURE, null)) {
            fragment.profileViewModel.showError(
                BlankMessageError(
                    fragment.resources.getString(R.string.err_no_camera_app),
                ),
            )
        } else {
            try {
                easyImage.openCameraForImage(fragment)
            } catch (e1: ActivityNotFoundException) {
                fragment.profileViewModel.showError(
                    BlankMessageError(
                        fragment.resources.getString(R.string.err_no_camera_app),
                    ),
                )
            }
        }
    }
}
