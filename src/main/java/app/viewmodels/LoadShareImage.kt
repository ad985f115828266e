/*
 * Builds a share intent for the app link and posts it, or an error text, to the view model's
 * launchRequest LiveData. With no username for the current user, it posts the unexpected-error
 * text and stops. Otherwise the title carries the username, and a missing shared image file posts
 * the loading-failed text.
 */
package app.viewmodels

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import android.content.Context
import android.content.Intent
import ads.ShareHelper
import app.obmenia.core.ApiResult
import com.mitenia.obmenia.R

class LoadShareImage(
    private val viewModel: MainViewModel,
    private val appContext: Context,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val user = viewModel.tokenStore.loadCurrentUser()
        val username = user?.username
        if (username == null) {
            viewModel.launchRequest.postValue(ApiResult(
                error = appContext.resources.getString(R.string.err_unexpected)
            ))
            return
        }

        val title = appContext.getString(R.string.share_app_link_title, username)
        val imageFile = ShareHelper.getSharedImageFile(appContext)
        viewModel.launchRequest.postValue(if (imageFile == null) {
            ApiResult<Intent?, String>(
                error = appContext.resources.getString(R.string.err_quiz_loading_failed)
            )
        } else {
            // Copies value, error and code into a new ApiResult whose value is typed as Intent?.
            ShareHelper.buildShareIntent(appContext, title, imageFile).let { ApiResult<Intent?, String>(it.value, it.error, it.code) }
        })
    }
}
