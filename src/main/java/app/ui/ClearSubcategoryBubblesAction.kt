/*
 * A callable action that empties the fragment's bubble layout, then pushes a SetTextState carrying
 * the subcategory's uuid string into the view model's selection events.
 */
package app.ui

import app.util.applyTransform
import app.viewmodels.SetTextState
import com.mitenia.obmenia.fragments.QuizListFragment
import org.openapitools.client.model.QuizSubcategory

class ClearSubcategoryBubblesAction(
    val fragment: QuizListFragment,
    val subcategory: QuizSubcategory,
) : () -> Unit {
    override fun invoke() {
        fragment.bubbleLayout.removeAllViews()
        applyTransform(
            fragment.viewModel.selectionEvents,
            SetTextState(subcategory.uuid.toString())
        )
    }
}
