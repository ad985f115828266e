/*
 * Dialog click listener built once per button. The which value fixed at construction decides the
 * action; the button argument Android passes is not consulted.
 */
package ads

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import app.viewmodels.QuizSelectionViewModel

/**
 * The buttons of the "are you enjoying" prompt: 0 (yes) opens the app's store page, any other
 * button declines. Either answer ends the prompt for good.
 */
class ReviewPromptListener(
    private val fragment: Fragment,
    @Suppress("UNUSED_PARAMETER") owner: Fragment,
    private val viewModel: QuizSelectionViewModel,
    private val which: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, button: Int) {
        // Marked first, so even a store launch that fails ends the prompt.
        viewModel.markReviewCompleted()
        if (which == 0) {
            val context = fragment.context ?: return
            val uri = Uri.parse("market://details?id=" + context.packageName)
            // runCatching swallows the failure when no app handles market URIs, such as on a
            // device without a store.
            runCatching { fragment.startActivity(Intent(Intent.ACTION_VIEW, uri)) }
        }
        dialog.dismiss()
    }
}
