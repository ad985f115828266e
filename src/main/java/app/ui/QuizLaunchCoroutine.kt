/*
 * Decides where a chosen quiz opens once the latest saved quiz progress has been loaded. If the
 * host activity is not a NavTabHost, the pending launch is cleared and nothing opens. Otherwise
 * the launch state is set to LAUNCHED and the quiz is looked up in the progress list. A saved
 * entry resumes the game in GameActivity through the fragment's result launcher, while no entry
 * navigates to the pre-game screen. The wrapper class lets this function be passed where a suspend
 * CoroutineScope block is expected.
 */
package app.ui

import ads.NavTabHost
import androidx.lifecycle.lifecycleScope
import app.viewmodels.state.LaunchState
import app.util.applyTransform
import app.viewmodels.ApplyStateUpdate
import com.mitenia.obmenia.GameActivity
import com.mitenia.obmenia.fragments.QuizListFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.openapitools.client.JSON
import org.openapitools.client.model.Quiz
import org.openapitools.client.model.QuizCategory
import kotlin.coroutines.Continuation

suspend fun quizLaunchCoroutine(
    fragment: QuizListFragment,
    quiz: Quiz,
    category: QuizCategory,
) {
    val updatedProgressList = fragment.viewModel.getUpdatedQuizProgressAsync()

    val activity = fragment.activity as? NavTabHost ?: run {
        fragment.viewModel.clearLaunch()
        return
    }

    // Mark the view model's launch state as launched
    applyTransform(
        fragment.viewModel.launchState,
        ApplyStateUpdate(LaunchState.Phase.LAUNCHED)
    )

    // Matches by comparing the progress entry's quiz uuid string with the quiz's uuid converted to
    // a string.
    val matchingProgress = updatedProgressList.firstOrNull {
        it.quiz.quizUuid == quiz.quiz.uuid.toString()
    }
    if (matchingProgress != null) {
        // A saved game exists for this quiz: resume it in GameActivity.
        fragment.context?.let { ctx ->
            val intent = GameActivity.createIntent(
                ctx,
                JSON().serialize(
                    quiz
                ),
                category.name,
                category.imageUrl,
                activity.getTopInset(),
                matchingProgress.quiz.challengeData
            )
            // The intent is handed off on the activity's lifecycle scope with the main dispatcher,
            // so launchQuizResult runs on the UI thread.
            fragment.activity?.let { act ->
                act.lifecycleScope.launch(Dispatchers.Main) {
                    fragment.launchQuizResult(intent)
                }
            }
        }
        return
    }

    // Takes the same arguments as the resume path except the challenge data, which only a saved
    // game carries.
    val directions = QuizListFragmentDirections.actionQuizListFragmentToPreGameFragment(
        JSON().serialize(
            quiz
        ),
        category.name,
        category.imageUrl,
        activity.getTopInset(),
    )
    fragment.navigateTo(
        directions
    )
}

/** [quizLaunchCoroutine] as the coroutine block QuizListObserver launches. */
class QuizLaunchCoroutine(
    private val fragment: QuizListFragment,
    private val quiz: Quiz,
    private val category: QuizCategory,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = quizLaunchCoroutine(fragment, quiz, category)
}
