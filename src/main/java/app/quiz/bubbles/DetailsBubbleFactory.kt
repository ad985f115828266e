/*
 * Turns an index and a slot into a DetailsBubbleView for the detail at that index. The bubble is
 * marked selected when its uuid appears in selectedIds, and it gets a ProfileClickListener built
 * from onDetailsClick, the new bubble, the detail and 0. Each call creates a fresh view.
 */
package app.quiz.bubbles

import android.widget.FrameLayout
import com.mitenia.obmenia.widgets.QuizCategoryBubbleLayout
import java.util.UUID
import org.openapitools.client.model.QuizDetails

/** Create a [DetailsBubbleView] for each detail item at the given slot position. */
class DetailsBubbleFactory(
    private val details: List<QuizDetails>,
    private val selectedIds: List<UUID>,
    private val layout: QuizCategoryBubbleLayout,
    private val onDetailsClick: (DetailsBubbleView, QuizDetails) -> Unit
) : (Int, QuizCategoryBubbleLayout.BubbleSlot) -> FrameLayout {

    override fun invoke(index: Int, slot: QuizCategoryBubbleLayout.BubbleSlot): FrameLayout {
        val detail = details[index]
        val isSelected = detail.uuid in selectedIds
        return DetailsBubbleView(layout.context, detail, isSelected, slot).also { bubble ->
            bubble.setOnClickListener(ProfileClickListener(onDetailsClick, bubble, detail, 0))
        }
    }
}
