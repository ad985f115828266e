/*
 * Prepares share intents for an image bundled with the app. getSharedImageFile copies a raw
 * resource into a cache "shared" directory and reuses that copy. buildShareIntent exposes the file
 * through the FileProvider authority and wraps an ACTION_SEND intent in a chooser. Results come
 * back as an ApiResult holding either the intent or a user-facing error string.
 */
package ads

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import app.obmenia.core.ApiResult
import com.mitenia.obmenia.R
import java.io.File
import java.io.FileOutputStream

internal object ShareHelper {
    fun getSharedImageFile(context: Context): File? {
        val sharedDir = File(context.cacheDir, "shared")
        sharedDir.mkdir()
        val sharedFile = File(sharedDir, "PlayTQ.jpg")
        // An existing copy is returned without recopying, so a changed raw resource does not
        // replace it.
        if (sharedFile.exists()) return sharedFile
        // A file that cannot be created yields null, which buildQuizShareIntent turns into the
        // generic error.
        if (!sharedFile.createNewFile()) return null

        val input = context.resources.openRawResource(R.raw.trivia_quiz_share)
        val output = FileOutputStream(sharedFile)

        input.copyTo(output)
        input.close()
        output.close()
        return sharedFile
    }

    /**
     * Shares the app's picture with the player's score in the quiz as the subject.
     */
    fun buildQuizShareIntent(context: Context, score: Int, quizName: String): ApiResult<Intent, String> {
        val sharedFile = getSharedImageFile(context)
            ?: return ApiResult(null, context.resources.getString(R.string.err_unexpected), null)
        return buildShareIntent(context, context.resources.getString(R.string.share_quiz_score, score, quizName), sharedFile)
    }

    fun buildShareIntent(
        context: Context,
        subject: String?,
        sharedFile: File
    ): ApiResult<Intent, String> {
        val authority = context.resources.getString(R.string.file_provider_authority)
        // getUriForFile throws if the provider's path configuration does not cover the cache
        // "shared" directory.
        val imageUri: Uri = FileProvider.getUriForFile(context, authority, sharedFile)

        val intent = Intent(Intent.ACTION_SEND)
        with(intent) {
            type = "image/jpg"
            putExtra(Intent.EXTRA_STREAM, imageUri)
            // Lets the receiving app read the content URI without its own storage access.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The subject is set under both the "subject" key and EXTRA_SUBJECT, and the link goes
            // under both "sms_body" and EXTRA_TEXT, so different receivers find the same content.
            putExtra("subject", subject)
            putExtra("sms_body", "http://app.example")
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, "http://app.example")
        }
        val share = Intent.createChooser(intent, null)
        // The inner intent is checked, not the chooser, because the chooser itself always
        // resolves; with no app able to send, the no-share-app message is returned.
        val resolved = intent.resolveActivity(context.packageManager)
        return if (resolved != null)
            ApiResult(share, null, null)
        else
            ApiResult(null, context.resources.getString(R.string.about_no_share_app), null)
    }
}
