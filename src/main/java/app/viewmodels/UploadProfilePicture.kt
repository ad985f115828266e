/*
 * Handles the reply that carries a profile picture upload URL. It uploads the image to that URL
 * and registers the user with the file name and the URL's base.
 */
package app.viewmodels

import android.net.Uri
import com.mitenia.obmenia.widgets.ProfilePictureView
import org.openapitools.client.model.ProfilePictureUploadUrlResponse

class UploadProfilePicture(
    private val owner: SignInViewModel,
    private val imageUri: Uri,
    private val view: ProfilePictureView,
    private val fileName: String
) : Function1<ProfilePictureUploadUrlResponse?, Unit> {
    override operator fun invoke(value: ProfilePictureUploadUrlResponse?) {
        // A null response or a missing URL ends here without uploading.
        val uploadUrl = value?.profilePictureUrl ?: return
        // The URL without its query string
        val url = uploadUrl.let {
            val index = it.indexOf('?')
            if (index > 0) it.substring(0, index) else it
        }

        // The upload uses the full URL with its query, while registration gets the shortened one.
        owner.repository.uploadProfilePicture(uploadUrl, imageUri, view, {
            owner.registerUser(fileName, url)
        }, ShowApiErrorReference(owner))
    }
}
