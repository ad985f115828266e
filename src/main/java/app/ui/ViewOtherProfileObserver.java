package app.ui;

import android.view.View;

import androidx.lifecycle.Observer;

import com.mitenia.obmenia.fragments.ViewOtherProfileFragment;

import ads.ErrorPresenter;
import app.states.FriendsState;
import app.states.ProfileState;

import org.openapitools.client.model.User;

/**
 * Type 0 expects ProfileState values and any other type expects FriendsState; a mismatched value
 * throws ClassCastException on the cast.
 */
public final class ViewOtherProfileObserver implements Observer<Object> {
	public final int type;
	public final ViewOtherProfileFragment f;

	@Override
	public final void onChanged(Object value) {
		switch(this.type) {
		case 0: {
			ProfileState info = (ProfileState) value;
			ErrorPresenter presenter = info.errorPresenter;
			if (presenter != null) {
				// The presenter is shown each time a state carrying one is observed, so the same
				// error can be presented again on redelivery.
				presenter.present(this.f);
			}
			return;
		}
		default: {
			FriendsState state = (FriendsState) value;
			// While loading, hide the request actions and show the progress indicator
			if (state.loading) {
				this.f.requestSectionActionLayout.setVisibility(View.GONE);
				this.f.loadingIndicator.setVisibility(View.VISIBLE);
			} else {
				this.f.requestSectionActionLayout.setVisibility(View.VISIBLE);
				this.f.loadingIndicator.setVisibility(View.GONE);
			}
			User user = state.user;
			if (user != null) {
				// A null user leaves whatever user is already shown in place.
				this.f.showUser(user);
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
