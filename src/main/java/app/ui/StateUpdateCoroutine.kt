/*
 * Refreshes the bubble views already in the quiz list fragment's bubble layout with a new
 * ChallengeListState, rebinding them in place instead of rebuilding the layout. Saved quiz
 * progress is fetched first. The layout's current mode then selects which children are rebound:
 * category bubbles; subcategory and details bubbles; or details bubbles only. Any other mode
 * changes nothing. Category and subcategory bubbles are matched to state items by uuid and rebound
 * with a slot copied from their own current layout params, so their size and position stay as they
 * are.
 */
package app.ui

import android.view.ViewGroup
import app.quiz.bubbles.CategoryBubbleView
import app.quiz.bubbles.DetailsBubbleView
import app.quiz.bubbles.SubcategoryBubbleView
import app.viewmodels.state.ChallengeListState
import com.mitenia.obmenia.fragments.QuizListFragment
import com.mitenia.obmenia.widgets.BubbleContentMode
import com.mitenia.obmenia.widgets.QuizCategoryBubbleLayout
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun stateUpdateCoroutine(
    fragment: QuizListFragment,
    state: ChallengeListState,
) {
    // Fetched before any view is touched, so every details bubble in this pass is bound with the
    // same progress list.
    val updatedProgressList = fragment.viewModel.getUpdatedQuizProgressAsync()
    val layout = fragment.bubbleLayout
    val categories = state.categories
    val quizzes = state.quizDetails
    val layoutMode = layout.getAppMode()
    when (layoutMode) {
        BubbleContentMode.CATEGORIES -> {
            // childCount is read once, so each loop walks the children present when it starts.
            val childCount = layout.childCount
            var index = 0
            while (index < childCount) {
                val child = layout.getChildAt(index)
                if (child !is CategoryBubbleView) {
                    index++
                    continue
                }
                // With an empty category list, or no category whose uuid equals the bubble's
                // itemId, the bubble keeps its old binding.
                if (categories.isNotEmpty()) {
                    val matchingCategory =
                        categories.firstOrNull { it.uuid == child.itemId }
                    if (matchingCategory != null) {
                        // Bubbles whose layout params are not MarginLayoutParams are not rebound.
                        val lp = child.layoutParams as? ViewGroup.MarginLayoutParams
                        val root = child
                        if (lp != null) {
                            val width = lp.width
                            val left = root.bubbleContent.getPaddingLeft()
                            val cx = lp.leftMargin
                            val cy = lp.topMargin
                            // Example: width 200, content left padding 16, leftMargin 40 and
                            // topMargin 80 give BubbleSlot(200, 16, 40, 80), the values the bubble
                            // already has.
                            root.bind(
                                matchingCategory, QuizCategoryBubbleLayout.BubbleSlot(
                                    width,
                                    left,
                                    cx,
                                    cy
                                )
                            )
                        }
                    }
                }
                index++
            }
        }

        BubbleContentMode.SUBCATEGORIES -> {
            val childCount = layout.childCount
            var index = 0
            while (index < childCount) {
                val child = layout.getChildAt(index)
                if (child is SubcategoryBubbleView && categories.isNotEmpty()) {
                    // Subcategories are searched category by category; the first uuid match is
                    // bound, and the break stops the scan of the remaining categories.
                    for (category in categories) {
                        val subcategories = category.subcategories
                        if (subcategories != null && subcategories.isNotEmpty()) {
                            val match =
                                subcategories.firstOrNull { it.uuid == child.itemId }
                            if (match != null) {
                                val lp = child.layoutParams as? ViewGroup.MarginLayoutParams
                                val root2 = child
                                if (lp != null) {
                                    val width2 = lp.width
                                    val left2 = root2.bubbleContent.getPaddingLeft()
                                    root2.bind(
                                        match, QuizCategoryBubbleLayout.BubbleSlot(
                                            width2,
                                            left2,
                                            lp.leftMargin,
                                            lp.topMargin
                                        )
                                    )
                                }
                                break
                            }
                        }
                    }
                }

                // In this mode details bubbles are bound as well, with the state's quiz details
                // and the freshly fetched progress.
                if (child is DetailsBubbleView) {
                    child.bind(quizzes, updatedProgressList)
                }
                index++
            }
        }

        BubbleContentMode.QUIZZES -> {
            val childCount = layout.childCount
            var index = 0
            while (index < childCount) {
                val child = layout.getChildAt(index)
                if (child is DetailsBubbleView) {
                    child.bind(quizzes, updatedProgressList)
                }
                index++
            }
        }

        else -> {}
    }
}

/** [stateUpdateCoroutine] as the coroutine block QuizListObserver launches. */
class StateUpdateCoroutine(
    private val fragment: QuizListFragment,
    private val state: ChallengeListState,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = stateUpdateCoroutine(fragment, state)
}
