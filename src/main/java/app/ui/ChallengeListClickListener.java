/*
 * Click handler for a ChallengeListFragment whose action is fixed by the int given at
 * construction. Type 0 sends a back press to the hosting activity if the fragment is still
 * attached. Any other value asks the fragment's view model to refresh.
 */
package app.ui;

import android.view.View;

import androidx.activity.ComponentActivity;

import com.mitenia.obmenia.fragments.ChallengeListFragment;

import app.viewmodels.QuizSelectionViewModel;

public final class ChallengeListClickListener implements View.OnClickListener {
	public final int type;
	public final ChallengeListFragment f;

	@Override
	public final void onClick(final View view) {
		switch(this.type) {
		case 0: {
			ComponentActivity activity = this.f.getActivity();
			if (activity != null) {
				activity.onBackPressed();
			}
			return;
		}
		default: {
			QuizSelectionViewModel viewModel = this.f.viewModel;
			viewModel.refresh();
			return;
		}
		}
	}

	public ChallengeListClickListener(final ChallengeListFragment challengeListFragment, final int n) {
		this.type = n;
		this.f = challengeListFragment;
	}
}
