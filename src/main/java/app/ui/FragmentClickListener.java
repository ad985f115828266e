/*
 * Dispatches clicks from six fragments through one listener. Each constructor takes a single
 * fragment and fixes a case index from 0 to 5. Cases 0 and 3 clear a navigation result, case 1
 * closes the screen and case 2 triggers a back press. Case 4 walks through account restoration,
 * and the default case, reached by index 5, starts the consent check.
 */
package app.ui;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import com.mitenia.obmenia.fragments.AchievementsFragment;
import com.mitenia.obmenia.fragments.AttributionsFragment;
import com.mitenia.obmenia.fragments.PerformanceFragment;
import com.mitenia.obmenia.fragments.RestoreAccountFragment;
import com.mitenia.obmenia.fragments.SplashFragment;

import ads.NavigationHostOwner;

import app.util.ViewModelExtensionsKt;
import app.viewmodels.MergeAccountsCoroutine;
import app.viewmodels.ResetPurchaseReducer;
import app.viewmodels.SignInViewModel;

import app.viewmodels.state.RestoreAccountState;

import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;


import kotlin.jvm.internal.Intrinsics;

import java.util.UUID;

import org.openapitools.client.model.LoginToken;
import org.openapitools.client.model.RestorePurchaseResponse;
import org.openapitools.client.model.User;

public final class FragmentClickListener implements View.OnClickListener {

    /**
     * Set once by the constructor. Index 5 is handled by the default branch.
     */
    public final int caseIndex;

    public final Object target;

    public FragmentClickListener(AchievementsFragment f) {
        this.caseIndex = 0;
        this.target = f;
    }

    public FragmentClickListener(AttributionsFragment f) {
        this.caseIndex = 1;
        this.target = f;
    }

    public FragmentClickListener(ChallengeFriendsFragment f) {
        this.caseIndex = 2;
        this.target = f;
    }

    public FragmentClickListener(PerformanceFragment f) {
        this.caseIndex = 3;
        this.target = f;
    }

    public FragmentClickListener(RestoreAccountFragment f) {
        this.caseIndex = 4;
        this.target = f;
    }

    public FragmentClickListener(SplashFragment f) {
        this.caseIndex = 5;
        this.target = f;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0: {
                AchievementsFragment f = (AchievementsFragment)target;
                int i = AchievementsFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(f, "this$0");

                NavigationHostOwner.NavigationHostHelpers.clearResultId(f);
                break;
            }
            case 1: {
                AttributionsFragment f = (AttributionsFragment)target;
                int i = AttributionsFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(f, "this$0");

                f.closeScreen();
                break;
            }
            case 2: {
                Fragment f = (ChallengeFriendsFragment)target;
                int i = ChallengeFriendsFragment.defaultValue;
                Intrinsics.checkNotNullParameter(f, "this$0");

                // getActivity() returns null when the fragment is detached, so no back press is
                // sent then.
                ComponentActivity activity = f.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            }
            case 3: {
                PerformanceFragment f = (PerformanceFragment)target;
                int i = PerformanceFragment.DEFAULT_ID;
                Intrinsics.checkNotNullParameter(f, "this$0");

                NavigationHostOwner.NavigationHostHelpers.clearResultId(f);
                break;
            }
            case 4: {
                RestoreAccountFragment f = (RestoreAccountFragment)target;
                int i = RestoreAccountFragment.INITIAL_INDEX;
                Intrinsics.checkNotNullParameter(f, "this$0");

                // viewModel is read three times in this branch, and each read throws if the field
                // was never assigned.
                SignInViewModel viewModel = f.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }

                // Without a selected user, the restore click does nothing.
                User selectedUser = viewModel.getSelectedUser();
                if (selectedUser != null) {
                    SignInViewModel viewModel2 = f.viewModel;
                    if (viewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }

                    // The login token exists only when there is both a state and a restore
                    // response. If either is null, loginToken stays null.
                    RestoreAccountState state = (RestoreAccountState)viewModel2.stateLiveData.getValue();
                    LoginToken loginToken;
                    RestorePurchaseResponse response;
                    if (state != null && (response = state.restoreResponse) != null) {
                        loginToken = response.getLoginToken();
                    } else {
                        loginToken = null;
                    }
                    // A token from the restore response lets the selected profile be used
                    // directly, with no merge.
                    if (loginToken != null) {
                        f.onProfileSelected(selectedUser, loginToken);
                    } else {
                        SignInViewModel viewModel3 = f.viewModel;
                        if (viewModel3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }

                        // Any value other than TRUE, including null, resets the purchase state.
                        // Only a pending restore launches the merge.
                        if (!Intrinsics.areEqual(viewModel3.getPendingRestore(), Boolean.TRUE)) {
                            ViewModelExtensionsKt.applyTransform(viewModel3.stateLiveData, ResetPurchaseReducer.INSTANCE);
                        } else {
                            User selectedUser2 = viewModel3.getSelectedUser();
                            UUID userUuid = selectedUser2 == null ? null : selectedUser2.getUuid();

                            // The merge needs the selected user's UUID. If the user has none,
                            // nothing is launched.
                            if (userUuid != null) {
                                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel3), Dispatchers.getIO(), CoroutineStart.DEFAULT, new MergeAccountsCoroutine(viewModel3, userUuid, null));
                            }
                        }
                    }
                }

                break;
            }
            default: {
                // Reached by index 5, the SplashFragment constructor.
                SplashFragment f = (SplashFragment)target;
                int i = SplashFragment.defaultCode;
                Intrinsics.checkNotNullParameter(f, "this$0");

                f.checkConsent();
                break;
            }
        }
    }
}
