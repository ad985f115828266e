/*
 * Handles the username update screen's buttons: code 0 submits the new name and any other code
 * goes back. Submitting hides the keyboard and checks the entry in a fixed order. On success it
 * marks the view model as loading and sends an updateUser request through the user repository with
 * the signed-in user renamed. Results come back through LoginSuccessHandler and
 * ShowErrorReference, both bound to the same view model, while failures before the request are
 * posted as errors.
 */
package app.ui;

import android.content.res.Resources;
import android.view.View;

import com.mitenia.obmenia.R;
import com.mitenia.obmenia.fragments.UsernameUpdateFragment;
import com.mitenia.obmenia.widgets.UsernameAvailabilityView;

import org.openapitools.client.model.LoginToken;
import org.openapitools.client.model.User;

import ads.BlankMessageError;
import ads.NavigationHostOwner;
import ads.NoInternetError;
import app.quiz.data.UpdateUserAction;
import app.quiz.data.UserRepository;
import app.viewmodels.FlagsViewModel;
import app.viewmodels.LoadStates;
import app.viewmodels.LoginSuccessHandler;
import app.viewmodels.ShowErrorReference;
import app.util.ViewModelExtensionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.helpers.FragmentHelpers;

public final class UsernameUpdateClickListener implements View.OnClickListener {
    public final int action;
    public final UsernameUpdateFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                UsernameUpdateFragment fragment = this.fragment;
                FragmentHelpers.hideKeyboard(fragment);
                FlagsViewModel viewModel = fragment.profileViewModel;
                Resources resources = fragment.getResources();
                UsernameAvailabilityView usernameWidget = fragment.usernameWidget;
                // Checks run in order and only the first failing one posts its error: empty text,
                // then the widget's usable flag, then connectivity; only when all pass is valid
                // set.
                int length = usernameWidget.getText().length();
                boolean valid = false;
                if (length == 0) {
                    String string = resources.getString(R.string.validation_must_have_username);
                    viewModel.postError(new BlankMessageError(string));
                } else if (!usernameWidget.isUsable()) {
                    String string = resources.getString(R.string.validation_username_not_usable);
                    viewModel.postError(new BlankMessageError(string));
                } else if (!Intrinsics.areEqual(viewModel.isOnline(), Boolean.TRUE)) {
                    viewModel.postError(new NoInternetError());
                } else {
                    valid = true;
                }
                if (valid) {
                    // The loading state is set before the current user and login token are read;
                    // the request goes out only when both exist.
                    ViewModelExtensionsKt.update(viewModel.state, LoadStates.LOADING);
                    User user = viewModel.repository.getCurrentUser();
                    if (user != null) {
                        LoginToken token = viewModel.repository.getLoginToken();
                        if (token != null) {
                            // The cached user object is renamed in place before sending, so it
                            // holds the new name whatever the request returns.
                            user.setUsername(usernameWidget.getText());
                            UserRepository repository = viewModel.repository;
                            LoginSuccessHandler onSuccess = new LoginSuccessHandler(viewModel, token);
                            ShowErrorReference onError = new ShowErrorReference(viewModel);
                            // The token is read from the repository again for the request's first
                            // argument, while the token captured above goes to the success
                            // handler.
                            LoginToken currentToken = repository.getLoginToken();
                            repository.runRequestAsync(currentToken != null ? currentToken.getToken() : null, "updateUser", onSuccess, onError,
                                    new UpdateUserAction(user));
                        }
                    }
                }
                return;
            }
            default: {
                NavigationHostOwner.DefaultImpls.navigateBack(this.fragment);
                return;
            }
        }
    }

    public UsernameUpdateClickListener(UsernameUpdateFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
