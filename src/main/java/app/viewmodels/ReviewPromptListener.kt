/*
 * Single-method callback for when the review prompt ends.
 */
package app.viewmodels

/** Told when the user has answered the review prompt. */
interface ReviewPromptListener {
    fun markReviewCompleted()
}
