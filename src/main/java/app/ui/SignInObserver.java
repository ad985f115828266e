/*
 * Observes values for the sign-in fragment. The selector given at construction decides whether
 * each value is cast to RestoreAccountState or to PermissionRequest, so an instance must observe a
 * source of the matching type or the cast throws ClassCastException. For restore state it may save
 * the session, log registration completion and open the quiz list, or open the restore-account
 * screen. It also updates the loading indicator, profile picture, error display and username
 * field. For permission requests it asks the hosting activity for permissions with a camera or
 * gallery callback, then sets the request status back to NONE.
 */
package app.ui;

import android.Manifest;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.mitenia.obmenia.R;
import com.mitenia.obmenia.fragments.SignInFragment;
import com.mitenia.obmenia.traits.TraitEvent;
import com.mitenia.obmenia.widgets.UsernameAvailabilityView;

import ads.TraitReceiver;
import ads.NavigationHostOwner;
import ads.PermissionRequester;
import app.util.ViewAnimations;
import app.viewmodels.SignInViewModel;
import app.viewmodels.state.PermissionRequest;
import app.viewmodels.state.RestoreAccountState;

import org.openapitools.client.model.RestorePurchaseResponse;

/**/////////////////////////////////////////////////////////////////////////////////////////////////
 //
 // Local listener class for handling updated state.
 //
 ///////////////////////////////////////////////////////////////////////////////////////////////*/

public final class SignInObserver implements Observer<Object> {
    public final SignInFragment f;
    public final int select;

    public SignInObserver(SignInFragment fragment, int selection) {
        select = selection;
        f = fragment;
    }

    @Override
    public void onChanged(Object object) {
        SignInFragment fragment = f;

        // Selector 0 handles restore state; any other value handles permission requests.
        switch (select) {
            case 0:
                handleState((RestoreAccountState) object, fragment);
                return;
            default:
                handlePermissionRequest((PermissionRequest) object, fragment);
                break;
        }
    }

    private static void handleState(RestoreAccountState info, SignInFragment fragment) {

        // A session needs both user and token; if either is null, nothing is saved and this
        // navigation is skipped. The method does not return after navigating, so the later checks
        // still run on the same state.
        if ((info.user != null) && (info.loginToken != null)) {

            // Save session and navigate to QuizList.
            SignInFragment f = fragment;
            f.viewModel.saveSession(info.user, info.loginToken);

            // getActivity is null when the fragment is detached. Then no event is logged, but the
            // navigation below still runs.
            FragmentActivity activity = f.getActivity();
            if (activity != null) {
                TraitEvent event = TraitEvent.REGISTRATION_COMPLETED;
                TraitReceiver logger;
                // An activity that does not implement TraitReceiver only gets an error logged.
                // Navigation still goes ahead.
                if (activity instanceof TraitReceiver) {
                    logger = (TraitReceiver) activity;
                } else {
                    logger = null;
                }
                if (logger == null) {
                    Log.e("LogsEvents", "Event logging must be from LogsEvents, found " + activity.getClass());
                } else {
                    logger.logEvent(event);
                }
            }

            NavigationHostOwner.Companion.navigateToId(f, R.id.action_signInFragment_to_quizListFragment);
        }

        RestorePurchaseResponse response = info.restoreResponse;
        // Both the loaded flag and a response are required. If user and token are also present,
        // both navigations are requested, quiz list first.
        if (info.loaded && (response != null)) {

            // Navigate to the restore account screen.
            NavigationHostOwner.Companion.navigateToId(fragment, R.id.action_signInFragment_to_restoreAccountFragment);
        }

        // The indicator is animated on every state delivery, not only when loading changes.
        if (info.loading)
            ViewAnimations.fadeIn(fragment.loadingIndicator, 0L, null, 3);
        else if (!info.loading)
            ViewAnimations.fadeOut(fragment.loadingIndicator, 0, 0L, null, 7);

        // imageUri is passed as is on every update, including when it is null.
        fragment.profileImageView.setPictureUri(info.imageUri);

        // The error is presented on each delivery of a state that carries it; it is not cleared
        // here.
        if (info.error != null)
            info.error.presentFrom(fragment);

        // The current username text is written back to the widget unchanged, so any effect comes
        // from UsernameAvailabilityView's own setText.
        if (info.finished) {
            UsernameAvailabilityView usernameView = fragment.usernameWidget;
            String  value = usernameView.getText();
            usernameView.setText(value);
        }
    }

    /**
     *
     * Handle a permission request.
     *
     **/
    private static void handlePermissionRequest(PermissionRequest request, SignInFragment fragment) {

        // Each handled kind ends by setting the status to NONE, so a request is acted on at most
        // once.
        final PermissionRequest.Kind none = PermissionRequest.Kind.NONE;

        // NONE does nothing and does not reset the status.
        switch(request.kind) {
            case CAMERA:
                // Request camera and storage permissions.
                FragmentActivity activity = fragment.getActivity();
                // instanceof is false for a null or non-requester activity. Then nothing is
                // requested, yet the status is still reset below.
                if (activity instanceof PermissionRequester) {
                    PermissionRequester requester = (PermissionRequester) activity;
                    SignInViewModel viewModel = fragment.viewModel;

                    // While a restore is in progress, the request is dropped rather than deferred,
                    // because the status is cleared anyway.
                    if (!viewModel.isRestoring()) {
                        String[] permissions = {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA
                        };
                        // LaunchCameraLambda is handed over as the callback for the permission
                        // result.
                        requester.requestPermissions(permissions, new LaunchCameraLambda(activity, fragment));
                    }
                }

                fragment.viewModel.setPermissionStatus(none);
                break;

            case GALLERY:
                // No permissions are requested for this action.
                FragmentActivity activity2 = fragment.getActivity();
                if (activity2 instanceof PermissionRequester) {
                    PermissionRequester requester2 = (PermissionRequester) activity2;
                    SignInViewModel viewModel2 = fragment.viewModel;

                    if (!viewModel2.isRestoring()) {
                        // An empty array still goes through requestPermissions, so the gallery
                        // action reaches SignInPickImageAction by the same callback route as the
                        // camera.
                        String[] permissions2 = {};
                        requester2.requestPermissions(permissions2, new SignInPickImageAction(activity2, fragment));
                    }
                }

                fragment.viewModel.setPermissionStatus(none);
                break;
        }
    }
}
