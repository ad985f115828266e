/*
 * Binds one bubble and its quiz to a shared click callback, so one handler can serve every bubble.
 * The clicked view passed to onClick is not used; the stored bubble is passed on instead.
 */
package app.quiz.bubbles

import android.view.View
import org.openapitools.client.model.QuizDetails

/** Click on a quiz bubble: hands the bubble and its quiz to the callback. kind 0 = quizzes only, 1 = mixed. */
class ProfileClickListener(
    private val onClick: (DetailsBubbleView, QuizDetails) -> Unit,
    private val bubble: DetailsBubbleView,
    private val details: QuizDetails,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        onClick(bubble, details)
    }
}
