/*
 * Maps one index range over two lists: indices below subcategoryCount become
 * SubcategoryBubbleViews when subcategories is present, and the later indices become
 * DetailsBubbleViews from details, marked selected when their uuid is in selectedIds.
 */
package app.quiz.bubbles

import android.widget.FrameLayout
import app.ui.ActionClickListener
import com.mitenia.obmenia.widgets.QuizCategoryBubbleLayout
import java.util.UUID
import org.openapitools.client.model.QuizDetails
import org.openapitools.client.model.QuizSubcategory

/** Create a [DetailsBubbleView] or [SubcategoryBubbleView] for mixed content. */
class MixedBubbleFactory(
    private val subcategoryCount: Int,
    private val subcategories: List<QuizSubcategory>?,
    private val layout: QuizCategoryBubbleLayout,
    private val details: List<QuizDetails>,
    private val selectedIds: List<UUID>,
    private val onSubcategoryClick: (QuizSubcategory) -> Unit,
    private val onDetailsClick: (DetailsBubbleView, QuizDetails) -> Unit
) : (Int, QuizCategoryBubbleLayout.BubbleSlot) -> FrameLayout {

    override fun invoke(index: Int, slot: QuizCategoryBubbleLayout.BubbleSlot): FrameLayout {
        // The split point is subcategoryCount, not subcategories.size, so the two must agree for
        // the lookup to stay in range.
        return if (index < subcategoryCount && subcategories != null) {
            val subcat = subcategories[index]
            SubcategoryBubbleView(layout.context, subcat, slot).also { bubble ->
                bubble.setOnClickListener(ActionClickListener(onSubcategoryClick, subcat))
            }
        } else {
            // Details are numbered after the subcategories, e.g. with subcategoryCount 3 the index
            // 5 maps to details[2].
            val detailIndex = index - subcategoryCount
            val detail = details[detailIndex]
            val isSelected = detail.uuid in selectedIds
            DetailsBubbleView(layout.context, detail, isSelected, slot).also { bubble ->
                bubble.setOnClickListener(ProfileClickListener(onDetailsClick, bubble, detail, 1))
            }
        }
    }
}
