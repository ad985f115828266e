/*
 * Adapts SignInFragment.handlePickedImage into a two-argument function, so the picked MediaFile
 * array and its MediaSource pass straight to the fragment.
 */
package app.ui

import com.mitenia.obmenia.fragments.SignInFragment
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource

internal class EasyImageResultRef(private val fragment: SignInFragment) :
    Function2<kotlin.Array<MediaFile>, MediaSource, Unit> {

    override fun invoke(p1: kotlin.Array<MediaFile>, p2: MediaSource) {
        fragment.handlePickedImage(p1, p2)
    }
}
