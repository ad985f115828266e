/*
 * Suspends until the launched activity returns a result, then routes it into the quiz view model.
 * A result whose second value is a non-null Int sets the quiz progress to that category, starts
 * observing scores and refreshes that category's score; otherwise the view model is told it is
 * returning from a launch. A null result intent skips everything, including clearing the result
 * id.
 */
package app.ui

import android.content.Intent
import com.mitenia.obmenia.GameActivity
import com.mitenia.obmenia.fragments.PreGameFragment
import ads.NavigationHostOwner.NavigationHostHelpers
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

// Starts the game for a result and feeds the returned category back into the quiz view model.
class PreGameOpenQuizCoroutine(
    private val fragment: PreGameFragment,
    private val intent: Intent,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val resultIntent = fragment.awaitActivityResult(intent, 64206)

        if (resultIntent != null) {
            val result = GameActivity.parseResult(resultIntent)
            val chosenCategory = result?.second as Int?

            if (chosenCategory != null) {
                fragment.quizViewModel.setQuizProgress(chosenCategory)
                fragment.quizViewModel.observeScoreResults()
                fragment.quizViewModel.updateChosenCategoryScore()
            } else {
                fragment.quizViewModel.markReturningFromLaunch()
            }
            NavigationHostHelpers.clearResultId(fragment)
        }
    }
}
