package app.ui

import com.mitenia.obmenia.fragments.QuizListFragment
import ads.NavigationHostOwner
import app.util.ViewAnimations
import org.openapitools.client.model.QuizCategory

/** Opens a category bubble for the fragment (the fragment's openCategory, given to the bubbles). */
internal class OpenCategoryRef(private val fragment: QuizListFragment) : (QuizCategory) -> Unit {

    override fun invoke(p1: QuizCategory) {
        fun inv(category: QuizCategory) {
            // Only an explicit true counts as locked, so a null locked value opens the category.
            if (category.locked == true) {
                // show the "buy now" screen
                NavigationHostOwner.navigate(
                    fragment,
                    QuizListFragmentDirections.toBuySomeContentDialog(
                        category.uuid.toString()
                    )
                )
            } else {
                // Saves the scroll position and sets the subcategory index to -1 before the
                // bubbles animate away.
                fragment.selectedBubbleIndex = fragment.scrollView.scrollX
                fragment.selectedSubcategoryIndex = -1

                // hide the bubbles (4 = View.INVISIBLE) before opening the category
                ViewAnimations.animateVisibility(
                    fragment.bubbleLayout,
                    4,
                    350L,
                    ClearCategoryBubblesAction(fragment, category)
                )
            }
        }

        val thing: QuizCategory = p1
        inv(thing)

    }
}
