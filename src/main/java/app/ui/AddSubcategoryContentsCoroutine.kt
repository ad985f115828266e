/*
 * Builds the quiz screen of a subcategory with the same flow as the category screen. It awaits
 * updated progress and, only when the bubble layout is empty, fills it with quiz bubbles from
 * DetailsBubbleFactory. It then hides the sub-label, sets the select-a-quiz heading and posts the
 * layout runnable. The class exposes the function as a coroutine block and ignores its
 * continuation argument.
 */
package app.ui

import android.view.View
import app.quiz.bubbles.DetailsBubbleFactory
import app.quiz.bubbles.DetailsBubbleView
import com.mitenia.obmenia.R
import com.mitenia.obmenia.fragments.QuizListFragment
import org.openapitools.client.model.QuizDetails
import kotlinx.coroutines.CoroutineScope
import java.util.UUID
import kotlin.coroutines.Continuation

suspend fun QuizListFragment.addSubcategoryContentsAndScrollToCentre(quizzes: List<QuizDetails>) {
	val updatedQuizzes = viewModel.getUpdatedQuizProgressAsync()
	val bubbleLayout = bubbleLayout
	val availableHeight = getBubbleLayoutAvailableHeight()
	val openQuiz: (DetailsBubbleView, QuizDetails) -> Unit = ::openQuiz

	// The four-column setting is applied before the emptiness check, so it also holds for a reused
	// layout.
	bubbleLayout.columns = 4
	if (bubbleLayout.childCount <= 0) {
		// Progress entries with a malformed quizUuid make UUID.fromString throw.
		val updatedQuizIds = (updatedQuizzes.map { UUID.fromString(it.quiz.quizUuid) })
		bubbleLayout.layoutBubbles(
			availableHeight,
			quizzes.size,
			3,
			bubbleLayout.bubblePadding,
			bubbleLayout.categoryBubbleExtraPadding,
			DetailsBubbleFactory(
				quizzes,
				updatedQuizIds,
				bubbleLayout,
				openQuiz,
			),
		)
	}
	profileImage.visibility = View.INVISIBLE
	backToCategoriesButton.visibility = View.VISIBLE
	offToSettingsButton.visibility = View.INVISIBLE
	headingSubLabel.visibility = View.INVISIBLE
	headingLabel.text = resources.getString(R.string.pre_game_select_a_quiz)
	// Runs after the current layout pass, once the bubbles have been measured.
	scrollView.post(QuizListLayoutRunnable(this, 3))
}

/** [addSubcategoryContentsAndScrollToCentre] as the coroutine block ScreenEventTask launches. */
class AddSubcategoryContentsCoroutine(
	private val fragment: QuizListFragment,
	private val quizzes: List<QuizDetails>,
	@Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
	/**
	 * The scope argument is ignored.
	 */
	override suspend fun invoke(scope: CoroutineScope) = fragment.addSubcategoryContentsAndScrollToCentre(quizzes)
}
