/*
 * Logs an error under the owner's tag; errors that are not ErrorResult, or have a null message,
 * log an empty string.
 */
package app.quiz.data

import ads.ErrorPresenter
import ads.ErrorResult
import android.util.Log

class LogErrorFunction(private val owner: LocalStorageImpl) : (ErrorPresenter) -> Unit {
    override fun invoke(err: ErrorPresenter) {
        Log.e(owner.logTag(), (err as? ErrorResult)?.message.orEmpty())
    }
}
