/*
 * Handles clicks on the new-achievement screen, with one class serving two buttons chosen by the
 * integer given at construction. Type 0 navigates up from the fragment. Any other type serializes
 * the view model's current user to JSON, plays a sound if the hosting activity can, and navigates
 * with a NewAchievementToAchievementsAction carrying that JSON.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mitenia.obmenia.R;
import com.mitenia.obmenia.fragments.NewAchievementFragment;

import ads.NavigationHostOwner;
import ads.SoundPlayer;
import app.viewmodels.QuizSelectionViewModel;
import kotlin.jvm.internal.Intrinsics;

import org.openapitools.client.JSON;
import org.openapitools.client.model.User;

public final class AchievementClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 navigates up, and every other value opens the achievements
     * route.
     */
    public final int type;
    public final NewAchievementFragment fragment;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                {
                    NavigationHostOwner.DefaultImpls.navigateUp(this.fragment);
                    return;
                }
            default:
                {
                    NewAchievementFragment fragment = this.fragment;
                    QuizSelectionViewModel viewModel = fragment.viewModel;
                    // viewModel must be assigned before the click; otherwise the Kotlin runtime
                    // throws here and the following throw is never reached.
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    User user = viewModel.getCurrentUser();
                    // Without a current user the click does nothing at all.
                    if (user != null) {
                        String userJson;
                        try {
                            userJson = new JSON().getGson().toJson(user);
                        } catch (Exception e) {
                            return;
                        }
                        FragmentActivity activity = fragment.getActivity();
                        SoundPlayer soundPlayer;
                        // Sound is optional: an activity that does not implement SoundPlayer still
                        // gets the navigation.
                        if (activity instanceof SoundPlayer) {
                            soundPlayer = (SoundPlayer) activity;
                        } else {
                            soundPlayer = null;
                        }
                        if (soundPlayer != null) {
                            SoundPlayer.SoundPlayerUtils.playSoundDefaults(soundPlayer, R.raw.open_achievements);
                        }
                        NavigationHostOwner.DefaultImpls.navigate(fragment, new NewAchievementToAchievementsAction(userJson, null));
                    }
                    return;
                }
        }
    }

    public AchievementClickListener(NewAchievementFragment newAchievementFragment, int i) {
        this.type = i;
        this.fragment = newAchievementFragment;
    }
}
