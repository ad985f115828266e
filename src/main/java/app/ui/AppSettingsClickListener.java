/*
 * Handles the tappable items on the app settings screen with one listener class, where the integer
 * passed at construction picks the branch, so each button gets its own instance and code. Several
 * branches first play a tap sound through the host activity when it implements SoundPlayer, gated
 * by the view model's sound setting, and then act through the fragment or one of its view models.
 * Share-image building and purchase consumption run as coroutines on the IO dispatcher in a view
 * model's scope, so they outlive the click but are cancelled when that view model is cleared.
 */
package app.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.mitenia.obmenia.R;
import com.mitenia.obmenia.fragments.AppSettingsFragment;

import androidx.fragment.app.FragmentActivity;

import ads.NavigationHostOwner;
import ads.SoundPlayer;
import app.viewmodels.LoadShareImage;
import app.viewmodels.ShopViewModel;
import app.viewmodels.MainViewModel;
import app.ui.actions.ModifyConsentDirections;
import app.viewmodels.ConsumeAllPurchases;
import app.viewmodels.SignInViewModel;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class AppSettingsClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; 0 to 8 have their own branches and any other value falls to
     * the default, which opens a fixed social-media page.
     */
    public final int action;
    public final AppSettingsFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // Share: after the tap sound, the share image is built off the main thread. The
            // application context is handed to the job because it stays valid if the activity goes
            // away while the job runs.
            case 0: {
                AppSettingsFragment fragment = this.fragment;
                FragmentActivity hostActivity = fragment.getActivity();
                SoundPlayer soundPlayer;
                if (hostActivity instanceof SoundPlayer) {
                    soundPlayer = (SoundPlayer) hostActivity;
                } else {
                    soundPlayer = null;
                }
                if (soundPlayer != null) {
                    MainViewModel viewModel = fragment.viewModel;
                    soundPlayer.retryPlay(viewModel.isSoundEnabled(), R.raw.tap_item_resampled, 0);
                }
                // The activity is read again because getActivity returns null once the fragment is
                // detached; without a host no job is started.
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    MainViewModel viewModel = fragment.viewModel;
                    Context applicationContext = activity.getApplicationContext();
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadShareImage(viewModel, applicationContext, null));
                }
                return;
            }
            case 1: {
                // Opens a fixed social-media page through the fragment.
                this.fragment.openUrl("https://www.instagram.com/sampleapp/");
                return;
            }
            case 2: {
                // Re-runs the consent request with both flags false and a callback that ignores
                // its result, only while the fragment has a host activity.
                AppSettingsFragment fragment = this.fragment;
                FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    fragment.requestConsent(fragment, false, false, (allowed, status) -> kotlin.Unit.INSTANCE);
                }
                return;
            }
            case 3: {
                AppSettingsFragment fragment = this.fragment;
                FragmentActivity hostActivity = fragment.getActivity();
                SoundPlayer soundPlayer;
                if (hostActivity instanceof SoundPlayer) {
                    soundPlayer = (SoundPlayer) hostActivity;
                } else {
                    soundPlayer = null;
                }
                if (soundPlayer != null) {
                    MainViewModel viewModel = fragment.viewModel;
                    soundPlayer.retryPlay(viewModel.isSoundEnabled(), R.raw.tap_item_resampled, 0);
                }
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    // An ACTION_SENDTO intent with a bare mailto: URI is handled only by email
                    // apps; the recipient goes in EXTRA_EMAIL as a one-element array.
                    Intent intent = new Intent("android.intent.action.SENDTO");
                    intent.setData(Uri.parse("mailto:"));
                    intent.putExtra("android.intent.extra.EMAIL", new String[]{"feedback@contact.example"});
                    // resolveActivity returns null when no installed app handles the intent, which
                    // skips the start and falls through to the error below; the catch covers a
                    // start that still fails, and then leads to the same error.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        try {
                            activity.startActivity(intent);
                            return;
                        } catch (ActivityNotFoundException e) {
                            Log.e("EMAIL_INTENT", e.toString());
                        }
                    }
                    // No mail app could take the intent: tell the user where to write instead
                    String string = fragment.getResources().getString(R.string.about_no_email_app, "feedback@contact.example");
                    fragment.showError(string);
                }
                return;
            }
            case 4: {
                // Consent screen: after the tap sound, modifyingConsent is set to true in the
                // directions' argument map and the fragment then navigates with those directions.
                AppSettingsFragment fragment = this.fragment;
                FragmentActivity hostActivity = fragment.getActivity();
                SoundPlayer soundPlayer;
                if (hostActivity instanceof SoundPlayer) {
                    soundPlayer = (SoundPlayer) hostActivity;
                } else {
                    soundPlayer = null;
                }
                if (soundPlayer != null) {
                    MainViewModel viewModel = fragment.viewModel;
                    soundPlayer.retryPlay(viewModel.isSoundEnabled(), R.raw.tap_item_resampled, 0);
                }
                ModifyConsentDirections directions = new ModifyConsentDirections(null);
                directions.arguments.put("modifyingConsent", Boolean.TRUE);
                NavigationHostOwner.DefaultImpls.navigateWith(fragment, directions);
                return;
            }
            case 5: {
                // Navigates to the attributions screen by its action id.
                NavigationHostOwner.DefaultImpls.navigateTo(this.fragment, R.id.action_appSettingsFragment_to_attributionsFragment);
                return;
            }
            case 6: {
                AppSettingsFragment fragment = this.fragment;
                // Restore purchases: the no-purchases text is looked up through the activity and
                // handed to the sign-in view model. With no host activity the text stays null and
                // nothing is requested.
                Activity activity = fragment.getActivity();
                String message;
                if (activity == null) {
                    message = null;
                } else {
                    message = activity.getString(R.string.validation_no_purchases);
                }
                if (message != null) {
                    SignInViewModel signInViewModel = fragment.signInViewModel;
                    signInViewModel.fetchRestorableAccounts(message);
                }
                return;
            }
            case 7: {
                AppSettingsFragment fragment = this.fragment;
                // Consumes every purchase: a short toast shows first, then ConsumeAllPurchases
                // runs on the IO dispatcher in the shop view model's scope. requireContext throws
                // if the fragment is not attached.
                ShopViewModel shopViewModel = fragment.settingsViewModel;
                Context context = fragment.requireContext();
                Toast.makeText(context, "Clearing purchases...", Toast.LENGTH_SHORT).show();
                BuildersKt.launch(ViewModelKt.getViewModelScope(shopViewModel), Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new ConsumeAllPurchases(shopViewModel, context, null));
                return;
            }
            case 8: {
                // Closes the settings screen through the fragment.
                this.fragment.closeScreen();
                return;
            }
            default: {
                this.fragment.openUrl("https://www.facebook.com/sampleapp");
                return;
            }
        }
    }

    public AppSettingsClickListener(AppSettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
