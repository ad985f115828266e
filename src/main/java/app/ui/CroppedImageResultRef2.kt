/*
 * Wraps a SignInFragment as a one-argument function that passes each cropped image Uri to the
 * fragment view model's events as a CroppedImageEvent.
 */
package app.ui

import android.net.Uri
import app.util.applyTransform
import app.viewmodels.CroppedImageEvent
import com.mitenia.obmenia.fragments.SignInFragment

internal class CroppedImageResultRef2(private val fragment: SignInFragment) :
    Function1<Uri, Unit> {

    override fun invoke(p1: Uri) {
        fragment.viewModel.events.applyTransform(CroppedImageEvent(p1))
    }
}
