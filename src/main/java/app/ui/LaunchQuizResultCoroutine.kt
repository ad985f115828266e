/*
 * Starts the given intent, suspends until its result returns, and feeds the parsed outcome to the
 * view model.
 */
package app.ui

import android.content.Intent
import com.mitenia.obmenia.GameActivity
import com.mitenia.obmenia.fragments.QuizListFragment

suspend fun QuizListFragment.launchQuizResult(intent: Intent) {
	val data = awaitActivityResult(intent, 65261)
	// No data leaves the state unchanged. An outcome without progress only marks the return from
	// the launch.
	if (data != null) {
		val details = GameActivity.parseOutcomeBundle(data)
		val progress = details?.second
		if (progress != null) {
			viewModel.setQuizProgress(progress)
			viewModel.observeScoreResults()
			viewModel.updateChosenCategoryScore()
		} else {
			viewModel.markReturningFromLaunch()
		}
	}
}
