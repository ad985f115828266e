/*
 * AsyncTask that uploads the content behind a Uri to a URL with an HTTP PUT and reports progress
 * on a profile picture view. The constructor fades in the view's loading overlay and resets its
 * progress bar. doInBackground then copies the stream in 1024-byte chunks and posts progress to
 * the view. onPostExecute fades the overlay out and calls onSuccess, or calls onFailure with a
 * BlankMessageError.
 */
package app.obmenia.core

import android.content.ContentResolver
import android.net.Uri
import android.os.AsyncTask
import app.util.ViewAnimations
import ads.BlankMessageError
import ads.ErrorPresenter
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.ProfilePictureView
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

internal class PictureUploadTask(
    private val pictureUrl: String,
    private var pictureUri: Uri,
    previewView: ProfilePictureView,
    private val onSuccess: () -> Unit,
    private val onFailure: (ErrorPresenter) -> Unit
) : AsyncTask<Void, Void, Boolean>() {

    companion object {
        private const val BUFFER_SIZE = 1024
        private const val NO_ERROR = 0
    }

    /**
     * Held weakly, and each use checks get(), because the view may be gone by the time progress or
     * the result arrives.
     */
    private val previewViewRef: WeakReference<ProfilePictureView> = WeakReference(previewView)

    /**
     * The resolver and the read-failure text are taken at construction, so the background work
     * needs the view only for progress.
     */
    private val contentResolver: ContentResolver? = previewView.context.contentResolver
    private val readFailedMessage = previewView.resources.getString(
        R.string.err_picture_reading_failed
    )

    /**
     * Set only by some failure paths. When it is null, onPostExecute falls back to the
     * upload-failure string, or to empty text if the view is gone.
     */
    private var errorMessage: String? = null

    init {
        ViewAnimations.fadeIn(previewView.loadingOverlay)
        previewView.progressBar.progress = NO_ERROR
    }

    override fun doInBackground(vararg params: Void): Boolean {
        try {
            if (contentResolver == null) {
                errorMessage = readFailedMessage
                return false
            }

            val url = URL(pictureUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.doOutput = true
            connection.requestMethod = "PUT"

            val outputStream = BufferedOutputStream(connection.outputStream)

            // A null stream returns false with no message set, so the generic upload-failure text
            // is shown.
            val inputStream = contentResolver.openInputStream(pictureUri)
                ?: return false

            inputStream.use {
                val bufferedInputStream = BufferedInputStream(inputStream)

                // For content Uris the size comes from available(), for file Uris from the file's
                // length, and for other schemes it is 0.
                val totalSize = if (pictureUri.scheme == ContentResolver.SCHEME_CONTENT) {
                    inputStream.available()
                } else if (pictureUri.scheme == ContentResolver.SCHEME_FILE) {
                    File(pictureUri.path!!).length().toInt()
                } else {
                    0
                }

                val buffer = ByteArray(BUFFER_SIZE)
                var bytesWritten = 0
                var bytesRead: Int

                do {
                    bytesRead = bufferedInputStream.read(buffer)

                    if (bytesRead > 0) {
                        outputStream.write(buffer, 0, bytesRead)
                        bytesWritten += bytesRead

                        // Example: with totalSize 4096, after 2048 bytes the fraction is 0.5,
                        // which a bar whose max is 100 shows as 50.
                        publishProgress(bytesWritten.toFloat() / totalSize)
                    }
                } while (bytesRead > 0)

                outputStream.flush()

                // Only HTTP 200 counts as success; any other status fails with the generic
                // message.
                return connection.responseCode == HttpURLConnection.HTTP_OK
            }
        } catch (e: Exception) {
            // Any exception, including I/O failures, becomes the text "Error " followed by the
            // exception's toString.
            errorMessage = "Error $e"
            return false
        }
    }

    // Shows the uploaded fraction on the preview view, if it still exists
    private fun publishProgress(progress: Float) {
        previewViewRef.get()?.let { view ->
            view.post {
                // Posted to the view's thread because publishProgress is called from the
                // background thread.
                view.progressBar.progress = (progress * view.progressBar.max).toInt()
            }
        }
    }

    override fun onPostExecute(result: Boolean) {
        // The overlay fades out whatever the result, as long as the view still exists.
        previewViewRef.get()?.loadingOverlay?.let { ViewAnimations.fadeOut(it) }

        if (result) {
            onSuccess.invoke()
        } else {
            val errorMessage = errorMessage ?:
                    previewViewRef.get()?.resources?.getString(
                        R.string.err_picture_uploading_failed
                    ) ?: ""

            this.onFailure(
                BlankMessageError(errorMessage)
            )
        }
    }
}
