/*
 * Observes LiveData for the app settings screen, with the constructor's integer choosing which
 * stream an instance handles: 0 takes a share-intent ApiResult and every other value takes a
 * RestoreAccountState. A share result either shows its error text or clears the view model's share
 * intent and starts the carried intent. A restore state presents its error, drives the loading
 * indicator and the fragment's isLoading flag, and navigates to the restore-account screen once a
 * response has loaded.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ProgressBar;

import com.mitenia.obmenia.R;
import com.mitenia.obmenia.fragments.AppSettingsFragment;

import org.openapitools.client.model.RestorePurchaseResponse;

import androidx.lifecycle.Observer;

import app.obmenia.core.ApiResult;
import app.viewmodels.MainViewModel;
import app.viewmodels.state.RestoreAccountState;
import ads.ErrorPresenter;
import ads.NavigationHostOwner;
import app.util.ViewAnimations;
import kotlin.jvm.internal.Intrinsics;

public final class AppSettingsStateObserver implements Observer {
    public final int action;
    public final AppSettingsFragment fragment;

    @Override
    public final void onChanged(Object value) {
        switch (this.action) {
            case 0: {
                AppSettingsFragment fragment = this.fragment;
                ApiResult result = (ApiResult) value;
                // A null result, such as the one set below after consumption, is ignored, so
                // clearing the value does not lead to a second start.
                if (result != null) {
                    Object error = result.getError();
                    // An error wins over the value and is shown as text; otherwise the value must
                    // be a non-null Intent, and checkNotNull throws if it is missing.
                    if (error != null) {
                        fragment.showError((String) error);
                    } else {
                        Object intentValue = result.getValue();
                        Intrinsics.checkNotNull(intentValue);
                        Intent intent = (Intent) intentValue;
                        MainViewModel viewModel = fragment.viewModel;
                        // Consume the result so it is not delivered again
                        viewModel.getShareIntent().setValue(null);
                        Activity activity = fragment.getActivity();
                        if (activity != null) {
                            activity.startActivity(intent);
                        }
                    }
                }
                return;
            }
            default: {
                AppSettingsFragment fragment = this.fragment;
                // The cast assumes a non-null state; an error, when present, is presented in every
                // state, including while loading.
                RestoreAccountState state = (RestoreAccountState) value;
                ErrorPresenter error = state.error;
                if (error != null) {
                    error.presentFrom(fragment);
                }
                // While loading, isLoading is set and the indicator fades in; any non-loading
                // state clears the flag and fades the indicator out.
                if (state.loading) {
                    fragment.isLoading = true;
                    ProgressBar loadingIndicator = fragment.loadingIndicator;
                    ViewAnimations.fadeIn(loadingIndicator, 0L, null, 3);
                } else {
                    fragment.isLoading = false;
                    ProgressBar loadingIndicator = fragment.loadingIndicator;
                    ViewAnimations.fadeOut(loadingIndicator, 0, 0L, null, 7);
                    RestorePurchaseResponse response = state.restoreResponse;
                    // Navigation needs both the loaded flag and a response, so a finished state
                    // without a response stays on this screen.
                    if (state.loaded && response != null) {
                        NavigationHostOwner.DefaultImpls.navigateTo(fragment, R.id.action_appSettingsFragment_to_restoreAccountFragment);
                    }
                }
                return;
            }
        }
    }

    public AppSettingsStateObserver(AppSettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
