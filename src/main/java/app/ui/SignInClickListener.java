/*
 * Handles the sign-in screen's buttons, with the action code given at construction choosing the
 * behaviour. It can open the image type dialog, register the user, open one of two legal documents
 * in a browser, or look up restorable accounts. Registration checks the username widget and then
 * the view model's pending-restore flag, and reports the first failure through the view model's
 * error display. On success it puts the state into loading and registers directly, or, when an
 * image was picked, requests an upload URL first and continues registration from the upload
 * callback.
 */
package app.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.net.Uri;
import android.view.View;

import com.mitenia.obmenia.R;
import com.mitenia.obmenia.fragments.SignInFragment;
import com.mitenia.obmenia.widgets.ProfilePictureView;
import com.mitenia.obmenia.widgets.UsernameAvailabilityView;

import ads.BlankMessageError;
import ads.NavigationHostOwner;
import ads.NoInternetError;
import app.helpers.FragmentHelpers;
import kotlin.jvm.internal.Intrinsics;
import app.viewmodels.state.RestoreAccountState;
import app.util.ViewModelExtensionsKt;
import app.viewmodels.SetLoadingReducer2;
import app.viewmodels.ShowApiErrorRef;
import app.viewmodels.SignInViewModel;
import app.viewmodels.UploadProfilePicture;

public final class SignInClickListener implements View.OnClickListener {
    /**
     * 0 opens the image dialog, 1 registers, 2 opens the terms and 3 opens the privacy policy; any
     * other value looks up restorable accounts.
     */
    public final int action;
    public final SignInFragment fragment;

    public SignInClickListener(SignInFragment signInFragment, int i) {
        this.action = i;
        this.fragment = signInFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        // Set only when every registration check passes.
        boolean valid = false;
        SignInFragment signInFragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = SignInFragment.defaultCode;
                Intrinsics.checkNotNullParameter(signInFragment, "this$0");
                NavigationHostOwner.NavigationHostHelpers.navigateToId(signInFragment, R.id.action_signInFragment_to_imageTypeDialog);
                return;
            case 1:
                int i3 = SignInFragment.defaultCode;
                Intrinsics.checkNotNullParameter(signInFragment, "this$0");
                SignInViewModel signInViewModel = signInFragment.viewModel;
                if (signInViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                } else if (!signInViewModel.isRestoring()) {
                    // The keyboard is hidden before validation, so it closes even when an error is
                    // then shown.
                    FragmentHelpers.hideKeyboard(signInFragment);
                    SignInViewModel signInViewModel2 = signInFragment.viewModel;
                    if (signInViewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    ProfilePictureView profilePictureView = signInFragment.profileImageView;
                    if (profilePictureView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("profileImageView");
                        throw null;
                    }
                    UsernameAvailabilityView usernameAvailabilityView = signInFragment.usernameWidget;
                    if (usernameAvailabilityView != null) {
                        RestoreAccountState state = signInViewModel2.stateLiveData.getValue();
                        // The picture comes from the current state; when there is no state yet,
                        // registration goes ahead without a picture.
                        Uri uri = state == null ? null : state.imageUri;
                        // The widget's text is used as returned, and an empty string fails the
                        // first check below.
                        String trimmedUsername = usernameAvailabilityView.getText();
                        Resources resources = usernameAvailabilityView.getResources();
                        // Checks run in order and stop at the first failure: an empty name, then a
                        // name the widget reports as unusable, then a pending-restore flag that is
                        // false or null, which is reported as a missing connection.
                        if (trimmedUsername.length() == 0) {
                            String string2 = resources.getString(R.string.validation_must_have_username);
                            Intrinsics.checkNotNullExpressionValue(string2, "resources.getString(R.st…ation_must_have_username)");
                            signInViewModel2.showError(new BlankMessageError(string2));
                        } else if (!usernameAvailabilityView.isUsable()) {
                            String string = resources.getString(R.string.validation_username_not_usable);
                            Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.st…tion_username_not_usable)");
                            signInViewModel2.showError(new BlankMessageError(string));
                        } else if (!Intrinsics.areEqual(signInViewModel2.getPendingRestore(), Boolean.TRUE)) {
                            signInViewModel2.showError(new NoInternetError());
                        } else {
                            valid = true;
                        }
                        if (valid) {
                            // Loading is set before either path starts, so the direct route and
                            // the upload route both begin from the loading state.
                            ViewModelExtensionsKt.applyTransform(signInViewModel2.stateLiveData, SetLoadingReducer2.INSTANCE);
                            if (uri == null) {
                                // Without a picture, the null second argument registers the user
                                // with no image.
                                signInViewModel2.registerUser(trimmedUsername, null);
                            } else {
                                // Upload the chosen picture first; registration continues in the success callback
                                signInViewModel2.getRepository().fetchUploadUrl(uri, new UploadProfilePicture(signInViewModel2, uri, profilePictureView, trimmedUsername), new ShowApiErrorRef(signInViewModel2));
                            }
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("usernameWidget");
                        throw null;
                    }
                }
                return;
            case 2:
                int i4 = SignInFragment.defaultCode;
                Intrinsics.checkNotNullParameter(signInFragment, "this$0");
                // Both legal documents open in a browser through the fragment's helper.
                signInFragment.openBrowserUrl("https://legal.example/Terms+and+Conditions.pdf");
                return;
            case 3:
                int i5 = SignInFragment.defaultCode;
                Intrinsics.checkNotNullParameter(signInFragment, "this$0");
                signInFragment.openBrowserUrl("https://legal.example/Privacy+Policy.pdf");
                return;
            default:
                int i6 = SignInFragment.defaultCode;
                Intrinsics.checkNotNullParameter(signInFragment, "this$0");
                Activity activity = signInFragment.getActivity();
                // A detached fragment has no activity, so no message is built and the lookup is
                // skipped.
                String string3 = activity == null ? null : activity.getString(R.string.validation_no_purchases);
                if (string3 != null) {
                    SignInViewModel signInViewModel3 = signInFragment.viewModel;
                    if (signInViewModel3 != null) {
                        // The lookup receives the localized no-purchases message from the app's
                        // resources.
                        signInViewModel3.fetchRestorableAccounts(string3);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                } else {
                    return;
                }
        }
    }
}
