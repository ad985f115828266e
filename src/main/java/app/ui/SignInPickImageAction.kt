/*
 * Runs when an image pick is requested on sign-in. It builds a single-image EasyImage picker that
 * does not copy images to the public gallery. It registers the picker and a result callback on the
 * fragment, then opens the gallery, showing an error if that cannot happen.
 */
package app.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import ads.BlankMessageError
import com.mitenia.obmenia.R
import com.mitenia.obmenia.fragments.SignInFragment
import pl.aprilapps.easyphotopicker.EasyImage

class SignInPickImageAction(
	private val activity: FragmentActivity,
	private val fragment: SignInFragment,
) : () -> Unit {
	override fun invoke() {
		val imagePicker: EasyImage = EasyImage.Builder(activity)
			.multiple(false)
			.copyImagesToPublicGalleryFolder(false)
			.build()
		// The picker and callback are registered before the gallery opens, so the picked image has
		// somewhere to go.
		fragment.setPickerState(imagePicker)
		fragment.setImageCallback(EasyImageResultRef(fragment))
		if (fragment.canResolveIntent(Intent.ACTION_PICK, "image/*")) {
			// A positive resolve check does not guarantee the launch succeeds, so both failure
			// paths show the same no-gallery error.
			try {
				imagePicker.openGallery(fragment)
			} catch (e: ActivityNotFoundException) {
				fragment.viewModel.showError(
					BlankMessageError(
						fragment.resources.getString(R.string.err_no_gallery_app),
					),
				)
			}
		} else {
			fragment.viewModel.showError(
				BlankMessageError(
					fragment.resources.getString(R.string.err_no_gallery_app),
				),
			)
		}
	}
}
