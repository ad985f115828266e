/*
 * Refreshes one quiz bubble after its state changes. It awaits updated progress, counts this
 * quiz's answers, derives a QuizStatus, and updates the callback bubble's count label, overlay and
 * lock icon. A completed quiz may also trigger a review prompt dialog. Finally the function marks
 * the fragment started, resets the three inventory counts to a dash label and refreshes the shop.
 * The class runs the function as a coroutine block.
 */
package app.ui

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.quiz.bubbles.DetailsBubbleView
import app.powerup.QuizStatus
import app.util.QuizHelper.statusOf
import app.util.ViewAnimations
import ads.ReviewPromptListener
import com.mitenia.obmenia.R
import com.mitenia.obmenia.fragments.QuizListFragment
import org.openapitools.client.model.Quiz
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import java.util.Locale

suspend fun QuizListFragment.updateLaunchState(callData: Quiz) {
	val updatedQuizzes = viewModel.getUpdatedQuizProgressAsync()
	// The lookup compares strings, the progress quizUuid against the quiz uuid's text. With no
	// match, answerCount is 0.
	val currentProgress = updatedQuizzes
		.find { it.quiz.quizUuid == callData.quiz.uuid.toString() }
	val answerCount = currentProgress?.answers?.size ?: 0
	val status = statusOf(callData, answerCount)
	// A null callback skips only the bubble updates; the rest still runs.
	val bubble: DetailsBubbleView? = callback
	bubble?.apply {
		// "%,d" uses the default locale's grouping, so 12345 shows as "12,345" in an English
		// locale.
		countData.value?.let { inCount ->
			countLabel.text = String.format(Locale.getDefault(), "%,d", inCount)
		}
		// Any other status leaves the bubble unchanged.
		when (status) {
			QuizStatus.FREE, QuizStatus.UNLOCKED_FREE -> {
				lockOverlay.visibility = View.GONE
				ViewAnimations.fadeIn(bubbleView)
				lockIcon.visibility = View.GONE
			}
			QuizStatus.PLAYED -> {
				lockOverlay.visibility = View.GONE
				bubbleView.animate().alpha(0.5f).setDuration(200L)
				ViewAnimations.fadeIn(lockIcon)
				ViewAnimations.fadeIn(lockIcon)
			}
			QuizStatus.LOCKED -> {
				lockOverlay.visibility = View.VISIBLE
				ViewAnimations.fadeIn(lockIcon)
				ViewAnimations.fadeIn(lockIcon)
			}
			QuizStatus.COMPLETED -> {
				lockOverlay.visibility = View.VISIBLE
				lockIcon.visibility = View.GONE
			}
			else -> {}
		}
	}
	if (status == QuizStatus.COMPLETED) {
		val application = activity?.application
		val activity = activity as? Context
		// 2592000000 ms is 30 days between review prompts
		if (application != null && !viewModel.isFirstLaunchOfInstall(application)
			&& !viewModel.hasCompletedReviewPrompt
			&& (viewModel.lastReviewRequestTime ?: 0L)
			<= Date().time - 2592000000L && activity != null
		) {
			// The time is saved before the dialog shows, so the waiting period restarts even if
			// the dialog is dismissed without an answer.
			viewModel.saveReviewRequestTime()
			AlertDialog.Builder(activity).apply {
				setMessage(R.string.review_prompt_are_you_enjoying)
				// The two listeners receive the fragment twice and differ only in their last
				// argument, 0 for yes and 1 for no.
				setPositiveButton(
					R.string.prompt_response_yes,
					ReviewPromptListener(
						this@updateLaunchState,
						this@updateLaunchState,
						viewModel,
						0,
					),
				)
				setNegativeButton(
					R.string.prompt_response_not_really,
					ReviewPromptListener(
						this@updateLaunchState,
						this@updateLaunchState,
						viewModel,
						1,
					),
				)
			}.create().show()
		}
	}
	isStarted = true
	// Falls back to "-" when the fragment has no activity.
	val unlockedLabel = activity?.resources?.getString(R.string.em_dash) ?: "-"
	inventoryRowCountDoubleTimer.text = unlockedLabel
	inventoryRowCountRemoveTwo.text = unlockedLabel
	inventoryRowCountDoubleChance.text = unlockedLabel
	refreshShop()
}

/** [updateLaunchState] as the coroutine block QuizListObserver launches. */
class UpdateLaunchStateCoroutine(
	private val fragment: QuizListFragment,
	private val quiz: Quiz,
	@Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
	/**
	 * The scope is unused.
	 */
	override suspend fun invoke(scope: CoroutineScope) = fragment.updateLaunchState(quiz)
}
