package app.ui

import com.mitenia.obmenia.fragments.SignInFragment
import imagepicker.PickedFile
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.FunctionReference
import pl.aprilapps.easyphotopicker.MediaSource

/**
 * Two-argument function bound to the fragment that hands picked files and their media source to
 * handlePickedImage.
 */
internal class EasyImageResultRef(private val fragment: SignInFragment) :
    Function2<kotlin.Array<PickedFile>, MediaSource, Unit>,
    FunctionReference(
        2,
        fragment,
        SignInFragment::class.java,
        "fromEasyImageResult",
        "fromEasyImageResult([Lpl/aprilapps/easyphotopicker/MediaFile;Lpl/aprilapps/easyphotopicker/MediaSource;)V",
        0
    ) {

    /**
     * Both arguments are passed through unchanged, so an empty array reaches the handler as it is.
     */
    override fun invoke(p1: kotlin.Array<PickedFile>, p2: MediaSource) {
        fragment.handlePickedImage(p1, p2)
    }
}
