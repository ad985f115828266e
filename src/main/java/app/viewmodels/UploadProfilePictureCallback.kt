/*
 * Runs with the upload-URL response: it derives the image URL and hands the upload to the auth
 * repository, with UpdateUserAction on success and an error forwarder.
 */
package app.viewmodels

import android.net.Uri
import com.mitenia.obmenia.widgets.ProfilePictureView
import org.openapitools.client.model.ProfilePictureUploadUrlResponse

class UploadProfilePictureCallback(
    private val viewModel: FlagsViewModel,
    val uri: Uri,
    val view: ProfilePictureView,
) : (ProfilePictureUploadUrlResponse?) -> Unit {
    override fun invoke(response: ProfilePictureUploadUrlResponse?) {
        // A null response or URL ends the callback without uploading.
        val uploadUrl = response?.profilePictureUrl ?: return
        // For example, a/p.jpg?sig=x gives a/p.jpg; with no '?', or one at index 0, the whole URL
        // is kept.
        val queryLimit = uploadUrl.indexOf('?')
        val imageUrl =
            if (queryLimit > 0) uploadUrl.substring(0, queryLimit) else uploadUrl
        viewModel.authRepository.uploadProfilePicture(
            uploadUrl,
            uri,
            view,
            UpdateUserAction(viewModel, imageUrl),
            ErrorHandlerReference(viewModel)
        )
    }
}
