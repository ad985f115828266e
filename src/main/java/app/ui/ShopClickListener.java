/*
 * Routes shop screen clicks, chosen by the type given at construction, to the fragment's
 * ShopViewModel or to the fragment itself. It usually does this by passing a reducer object to the
 * update extension on the view model's state.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import com.android.billingclient.api.SkuDetails;
import com.mitenia.obmenia.fragments.ShopFragment;

import app.viewmodels.BuyAdRemovalCoroutine;
import app.viewmodels.ClearErrorStateReducer;
import app.viewmodels.ClearFlagUpdate;
import app.viewmodels.ClearResultState;
import app.viewmodels.ShopViewModel;
import app.viewmodels.SkuNotLoadedReducer;

import app.util.ViewModelExtensionsKt;

import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Type picks the button: 0 refresh, 1 buy ad removal, 2 rewarded ad, 3 clear result, anything else
 * clear the reward.
 */
public final class ShopClickListener implements View.OnClickListener {
	public final int type;
	public final ShopFragment f;

	@Override
	public final void onClick(final View view) {
		switch(this.type) {
		case 0: {
			ShopViewModel viewModel = this.f.viewModel;
			viewModel.refresh();
			return;
		}
		case 1: {
			ShopViewModel viewModel = this.f.viewModel;
			SkuDetails details = viewModel.getSkuDetails();
			// Three outcomes: no SKU details loaded yet, billing explicitly not ready, or a
			// purchase launch. Boolean.FALSE.equals lets a null billing-ready value fall through
			// to the purchase branch.
			if (details == null) {
				ViewModelExtensionsKt.update(viewModel.state, SkuNotLoadedReducer.INSTANCE);
			} else if (Boolean.FALSE.equals(viewModel.getBillingReady())) {
				ViewModelExtensionsKt.update(viewModel.state, ClearErrorStateReducer.INSTANCE);
			} else {
				// The purchase needs a live Activity; if the reference has been cleared, the click
				// does nothing. The coroutine runs on the IO dispatcher inside viewModelScope, so
				// it is cancelled when the view model is cleared.
				Activity activity = viewModel.activityRef.get();
				if (activity != null) {
					BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT,
							new BuyAdRemovalCoroutine(viewModel, activity, details, null));
				}
			}
			return;
		}
		case 2: {
			// Without a loaded rewarded ad, the state is updated with ClearFlagUpdate instead of
			// showing anything.
			if (this.f.rewardedAd == null) {
				ShopViewModel viewModel = this.f.viewModel;
				ViewModelExtensionsKt.update(viewModel.state, ClearFlagUpdate.INSTANCE);
			} else {
				this.f.showRewardedAd();
			}
			return;
		}
		case 3: {
			ShopViewModel viewModel = this.f.viewModel;
			ViewModelExtensionsKt.update(viewModel.state, new ClearResultState());
			return;
		}
		default: {
			ShopViewModel viewModel = this.f.viewModel;
			ViewModelExtensionsKt.update(viewModel.state, new ClearResultState());
			return;
		}
		}
	}

	public ShopClickListener(final ShopFragment shopFragment, final int n) {
		this.type = n;
		this.f = shopFragment;
	}
}
