package app.ui

import com.mitenia.obmenia.fragments.QuizListFragment
import ads.NavigationHostOwner
import app.util.ViewAnimations
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReference
import org.openapitools.client.model.QuizCategory

internal class OpenCategoryRef(private val fragment: QuizListFragment) :
    Function1<QuizCategory, Unit>,
    FunctionReference(
        1,
        fragment,
        QuizListFragment::class.java,
        "openCategory",
        "openCategory(Lorg/openapitools/client/model/QuizCategory;)V",
        0
    ) {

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
                ViewAnimations.fadeOut(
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
