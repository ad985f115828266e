/*
 * Runs delayed splash tasks. Index 0 marks the minimum splash delay as elapsed and asks the
 * fragment to continue. Any other index plays the splash sound, passing the repository's sound
 * setting.
 */
package app.ui;

import androidx.fragment.app.FragmentActivity;

import com.mitenia.obmenia.R;
import com.mitenia.obmenia.fragments.SplashFragment;

import ads.SoundPlayer;

import app.viewmodels.SignInViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class SplashRunnable implements Runnable {

    public final int caseIndex;

    /**
     * Each branch reads this same fragment.
     */
    public final SplashFragment fragment;

    public SplashRunnable(SplashFragment s, int i) {
        this.caseIndex = i;
        this.fragment = s;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0: {
                SplashFragment s = fragment;
                int i = SplashFragment.defaultCode;
                Intrinsics.checkNotNullParameter(s, "this$0");
                
                // The flag must be set before proceedWhenReady so that call sees the delay as
                // finished.
                s.delayElapsed = true;
                s.proceedWhenReady();
                break;
            }
            default: {
                SplashFragment s = fragment;
                int i = SplashFragment.defaultCode;
                Intrinsics.checkNotNullParameter(s, "this$0");

                FragmentActivity a = s.getActivity();
                // Skips the sound if the activity is not a SoundPlayer. The view model is then
                // never read, so no exception is thrown.
                SoundPlayer sound = a instanceof SoundPlayer ? (SoundPlayer)a : null;
                if (sound != null) {
                    SignInViewModel vm = s.viewModel;
                    if (vm == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // The enabled flag is passed through, so a disabled setting reaches
                    // retryPlayDefaults.
                    SoundPlayer.SoundPlayerUtils.retryPlayDefaults(sound, vm.getRepository().isSoundEnabled(), R.raw.splash_screen);
                }
                break;
            }
        }
    }
}
