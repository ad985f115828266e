/*
 * Opens the camera through EasyImage for a SignInFragment, first storing the new picker and a
 * SignInEasyImageResult callback on the fragment. If no app resolves the image-capture intent, or
 * opening the camera throws ActivityNotFoundException, the fragment's view model shows a
 * no-camera-app error instead.
 */
package app.ui

import android.content.ActivityNotFoundException
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import ads.BlankMessageError
import com.mitenia.obmenia.R
import com.mitenia.obmenia.fragments.SignInFragment
import pl.aprilapps.easyphotopicker.EasyImage
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class LaunchCameraLambda(private val activity: FragmentActivity, private val fragment: SignInFragment) :
    Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
        val ps = EasyImage.Builder(activity).build()

        val easyImageResult = SignInEasyImageResult(fragment)

        // Both setters run before the camera opens, so the picker and callback are in place before
        // any result can come back.
        fragment.setPickerState(ps)
        fragment.setImageCallback(easyImageResult)

        if (fragment.canResolveIntent(MediaStore.ACTION_IMAGE_CAPTURE, null)) {
            // a camera app is available, open it
            try {
                ps.openCameraForImage(fragment)
            } catch (e: ActivityNotFoundException) {
                // no app is installed to handle this action

                fragment.viewModel.showError(BlankMessageError(fragment.resources.getString(R.string.err_no_camera_app)))
            }
        } else {
            // no app is installed to handle this action
            fragment.viewModel.showError(BlankMessageError(fragment.resources.getString(R.string.err_no_camera_app)))
        }
    }
}
