/*
 * Reacts to the settings screen's sound switch by storing the new on/off value in the user
 * repository's local storage. It then plays a confirmation sound through the host activity when
 * that activity can play sounds, and finally re-runs the fragment's consent request with the new
 * value. The listener holds only the fragment it was built with and reads that fragment's view
 * model each time it fires.
 */
package app.ui;

import android.widget.CompoundButton;

import com.mitenia.obmenia.R;
import com.mitenia.obmenia.fragments.AppSettingsFragment;
import com.mitenia.obmenia.traits.LocalStorage;

import ads.SoundPlayer;
import app.quiz.data.SaveSoundSettingAction;
import app.quiz.data.UserRepository;
import app.viewmodels.MainViewModel;
import androidx.fragment.app.FragmentActivity;

public final class AppSettingsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final AppSettingsFragment fragment;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        AppSettingsFragment fragment = this.fragment;
        MainViewModel viewModel = fragment.viewModel;
        UserRepository repository = viewModel.getRepository();
        LocalStorage.DefaultImpls.edit(repository, new SaveSoundSettingAction(isChecked));
        FragmentActivity activity = fragment.getActivity();
        SoundPlayer soundPlayer = activity instanceof SoundPlayer ? (SoundPlayer) activity : null;
        if (soundPlayer != null) {
            // The new switch value is passed as the enabled flag instead of the view model's sound
            // setting, so the sound follows the choice just made.
            soundPlayer.retryPlay(isChecked, R.raw.purchase_tqcoins_successful, 0);
        }
        fragment.requestConsent(fragment, false, isChecked, (allowed, status) -> kotlin.Unit.INSTANCE);
    }

    public AppSettingsCheckedListener(AppSettingsFragment fragment) {
        this.fragment = fragment;
    }
}
