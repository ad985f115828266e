/*
 * Builds the category screen. It waits for updated quiz progress, then, only if the bubble layout
 * is empty, fills it in three columns with subcategory bubbles followed by quiz bubbles. It then
 * switches the header controls and posts a layout runnable to the scroll view. Tapping a locked
 * subcategory navigates to the buy-content dialog. Tapping any other subcategory saves the scroll
 * position and fades the layout out before clearing it. The class wraps the function as a suspend
 * lambda over a CoroutineScope and ignores its continuation argument.
 */
package app.ui

import android.view.View
import app.quiz.bubbles.MixedBubbleFactory
import app.quiz.bubbles.DetailsBubbleView
import app.util.ViewAnimations
import com.mitenia.obmenia.R
import com.mitenia.obmenia.fragments.QuizListFragment
import org.openapitools.client.model.QuizDetails
import org.openapitools.client.model.QuizSubcategory
import kotlinx.coroutines.CoroutineScope
import java.util.UUID
import kotlin.coroutines.Continuation

suspend fun QuizListFragment.addCategoryContentsAndScrollToCentre(
	quizzes: List<QuizDetails>,
	subcategories: List<QuizSubcategory>?,
) {
	val updatedQuizzes = viewModel.getUpdatedQuizProgressAsync()
	val bubbleLayout = bubbleLayout
	val availableHeight = getBubbleLayoutAvailableHeight()
	val openQuiz: (DetailsBubbleView, QuizDetails) -> Unit = ::openQuiz
	// Only `locked == true` counts as locked, so a null flag opens the subcategory.
	val openSubCategory: (QuizSubcategory) -> Unit = { item ->
		// Check if subcategory is locked
		if (item.locked == true) {
			navigateTo(
				QuizListFragmentDirections
					.toBuySomeContentDialog(
						item.uuid.toString(),
					),
			)
		} else {
			// Stores the horizontal scroll offset so it can be restored later.
			selectedSubcategoryIndex = scrollView.scrollX
			ViewAnimations.fadeOut(
				this.bubbleLayout,
				View.INVISIBLE,
				350,
				ClearSubcategoryBubblesAction(this, item),
			)
		}
	}

	// The column count is set even when the existing bubbles are kept.
	bubbleLayout.columns = 3
	// Building only into an empty layout means a repeated call reuses the existing bubbles instead
	// of adding duplicates.
	if (bubbleLayout.childCount <= 0) {
		// The bubble total is quizzes plus subcategories, with none counted when the list is null.
		// For example, 5 quizzes and 2 subcategories lay out 7 bubbles.
		val lockedCount = subcategories?.size ?: 0
		// UUID.fromString throws IllegalArgumentException on a malformed quizUuid.
		val updatedQuizIds = (updatedQuizzes.map { UUID.fromString(it.quiz.quizUuid) })
		bubbleLayout.layoutBubbles(
			availableHeight,
			quizzes.size + lockedCount,
			3,
			bubbleLayout.bubblePadding,
			bubbleLayout.categoryBubbleExtraPadding,
			MixedBubbleFactory(
				lockedCount,
				subcategories,
				bubbleLayout,
				quizzes,
				updatedQuizIds,
				openSubCategory,
				openQuiz,
			),
		)
	}
	profileImage.visibility = View.INVISIBLE
	backToCategoriesButton.visibility = View.VISIBLE
	offToSettingsButton.visibility = View.INVISIBLE
	headingSubLabel.visibility = View.VISIBLE
	headingLabel.text = resources.getString(R.string.pre_game_pick_your_topic)
	val chosenCategoryName = viewModel.getChosenCategory()?.name ?: ""
	headingSubLabel.text = chosenCategoryName
	// Posting defers the runnable until after the pending layout pass, so sizes are known.
	scrollView.post(QuizListLayoutRunnable(this, 2))
}

/** [addCategoryContentsAndScrollToCentre] as the coroutine block RunnableTask launches. */
class AddCategoryContentsCoroutine(
	private val fragment: QuizListFragment,
	private val quizzes: List<QuizDetails>,
	private val subcategories: List<QuizSubcategory>?,
	@Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
	/**
	 * The scope parameter is not used.
	 */
	override suspend fun invoke(scope: CoroutineScope) =
		fragment.addCategoryContentsAndScrollToCentre(quizzes, subcategories)
}
