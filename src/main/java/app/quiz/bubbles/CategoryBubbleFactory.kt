/*
 * Serves as a function from an index and a slot to a bubble: it takes the category at that index,
 * builds a CategoryBubbleView sized and placed by the slot, and sets a MultiActionClickListener
 * built from onCategoryClick and that category as its click listener. An index outside categories
 * throws.
 */
package app.quiz.bubbles

import android.widget.FrameLayout
import app.ui.actions.MultiActionClickListener
import com.mitenia.obmenia.widgets.QuizCategoryBubbleLayout
import org.openapitools.client.model.QuizCategory

/** Create a [CategoryBubbleView] for each category at the given slot position. */
class CategoryBubbleFactory(
    private val categories: List<QuizCategory>,
    private val layout: QuizCategoryBubbleLayout,
    private val onCategoryClick: (QuizCategory) -> Unit
) : (Int, QuizCategoryBubbleLayout.BubbleSlot) -> FrameLayout {

    override fun invoke(index: Int, slot: QuizCategoryBubbleLayout.BubbleSlot): FrameLayout {
        val category = categories[index]
        return CategoryBubbleView(layout.context, category, slot).also { bubble ->
            bubble.setOnClickListener(MultiActionClickListener(onCategoryClick, category))
        }
    }
}
