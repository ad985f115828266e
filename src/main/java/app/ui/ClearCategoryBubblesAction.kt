/*
 * A callable action that empties the fragment's bubble layout, then pushes a SetStringState
 * carrying the category's uuid string into the view model's selection events.
 */
package app.ui

import app.util.applyTransform
import app.viewmodels.SetStringState
import com.mitenia.obmenia.fragments.QuizListFragment
import org.openapitools.client.model.QuizCategory

class ClearCategoryBubblesAction(
    val fragment: QuizListFragment,
    val category: QuizCategory,
) : () -> Unit {
    override fun invoke() {
        fragment.bubbleLayout.removeAllViews()
        applyTransform(
            fragment.viewModel.selectionEvents,
            SetStringState(category.uuid.toString())
        )
    }
}
