/*
 * Starts the intent and waits for its result, then routes the parsed result into the challenge
 * list view model. A null result returns at once without clearing the result id; any other result
 * clears it after either branch.
 */
package app.ui

import android.content.Intent
import com.mitenia.obmenia.GameActivity
import com.mitenia.obmenia.fragments.ChallengeListFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun resumeChallengeCoroutine(
    fragment: ChallengeListFragment,
    intent: Intent,
) {
    val result = fragment.awaitActivityResult(
        intent,
        52958
    ) ?: return
    val accessor = GameActivity.parseResult(result)
    // A non-null second value from parseResult becomes the quiz progress, followed by the score
    // refreshes; otherwise the view model is told the screen is returning from a launch.
    val activeIndex = accessor?.second
    if (activeIndex != null) {
        fragment.viewModel.setQuizProgress(activeIndex)
        fragment.viewModel.observeScoreResults()
        fragment.viewModel.updateChosenCategoryScore()
    } else {
        fragment.viewModel.markReturningFromLaunch()
    }
    fragment.clearResultId()
}

/** [resumeChallengeCoroutine] as the coroutine block LiveDataObserver launches. */
class ResumeChallengeCoroutine(
    private val fragment: ChallengeListFragment,
    private val intent: Intent,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = resumeChallengeCoroutine(fragment, intent)
}
