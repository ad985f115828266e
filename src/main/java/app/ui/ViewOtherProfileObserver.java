/*
 * Observer for a ViewOtherProfileFragment whose type, set at construction, fixes the class of
 * value it expects. Type 0 takes a ProfileState and presents its error on the fragment if there is
 * one. Any other type takes a FriendsState and uses it to drive the loading indicator and the
 * action buttons. A value of the other class throws ClassCastException.
 */
package app.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import com.mitenia.obmenia.fragments.ViewOtherProfileFragment;

import ads.ErrorPresenter;
import app.viewmodels.state.FriendsState;
import app.viewmodels.state.ProfileState;

import org.openapitools.client.model.User;

public final class ViewOtherProfileObserver implements Observer<Object> {
	public final int type;
	public final ViewOtherProfileFragment f;

	@Override
	public final void onChanged(Object value) {
		switch(this.type) {
		case 0: {
			ProfileState info = (ProfileState) value;
			ErrorPresenter presenter = info.error;
			if (presenter != null) {
				presenter.presentFrom(this.f);
			}
			return;
		}
		default: {
			FriendsState state = (FriendsState) value;
			// While loading, hide the request actions and show the progress indicator
			if (state.loading) {
				this.f.notLoadingRequestSection.setVisibility(View.GONE);
				this.f.loadingIndicator.setVisibility(View.VISIBLE);
			} else {
				this.f.notLoadingRequestSection.setVisibility(View.VISIBLE);
				this.f.loadingIndicator.setVisibility(View.GONE);
			}
			// Buttons are updated only when a user is present; a null userToOpen leaves them as
			// they were.
			User user = state.userToOpen;
			if (user != null) {
				this.f.updateActionButtons(user);
			}
			return;
		}
		}
	}

	public ViewOtherProfileObserver(final ViewOtherProfileFragment viewOtherProfileFragment, final int n) {
		this.type = n;
		this.f = viewOtherProfileFragment;
	}
}
