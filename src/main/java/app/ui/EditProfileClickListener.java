/*
 * Routes clicks on the profile editing screen to one of eight behaviours, chosen by the action
 * code fixed at construction, so one listener class serves several buttons. Each branch works on
 * the captured fragment: it opens a dialog or screen through the navigation helpers, sets the flag
 * picker open, reloads flags, or steps back. The achievements and performance branches first play
 * a sound when the hosting activity can play one. They then serialize the view model's current
 * user to JSON and pass that string as the navigation argument.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mitenia.obmenia.R;
import com.mitenia.obmenia.fragments.EditProfileFragment;

import org.openapitools.client.JSON;
import org.openapitools.client.model.User;

import ads.NavigationHostOwner;
import ads.SoundPlayer;
import kotlin.jvm.internal.Intrinsics;
import app.viewmodels.FlagsViewModel;
import app.viewmodels.QuizSelectionViewModel;

/**
 * The listener holds only the action code and the fragment, and it reads fragment fields when the
 * click happens. Late-initialized view models therefore only need to be set before the first
 * click, not before construction.
 */
public final class EditProfileClickListener implements View.OnClickListener {
    /**
     * Values 0 to 6 each pick a branch in onClick, and any other value falls through to the shop
     * navigation.
     */
    public final int action;
    public final EditProfileFragment fragment;

    public EditProfileClickListener(EditProfileFragment editProfileFragment, int i) {
        this.action = i;
        this.fragment = editProfileFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        EditProfileFragment editProfileFragment = this.fragment;
        switch (i) {
            case 0:
                int i3 = EditProfileFragment.DEFAULT_INDEX;
                // Fails fast with an exception if the listener was built with a null fragment;
                // every branch repeats this check before touching the fragment.
                Intrinsics.checkNotNullParameter(editProfileFragment, "this$0");
                NavigationHostOwner.NavigationHostHelpers.navigateToId(editProfileFragment, R.id.action_editProfileFragment_to_updateImageTypeDialog);
                return;
            case 1:
                int i4 = EditProfileFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(editProfileFragment, "this$0");
                FragmentActivity activity = editProfileFragment.getActivity();
                // The sound is optional: a detached fragment gives a null activity, an activity
                // that is not a SoundPlayer is skipped, and in either case the navigation below
                // still runs.
                SoundPlayer soundPlayer = activity instanceof SoundPlayer ? (SoundPlayer) activity : null;
                if (soundPlayer != null) {
                    SoundPlayer.SoundPlayerUtils.playSoundDefaults(soundPlayer, R.raw.open_achievements);
                }
                try {
                    QuizSelectionViewModel quizzesViewModel = editProfileFragment.quizzesViewModel;
                    // The view model is a late-initialized property, so reading it before it is
                    // set throws here, and the catch below turns that into a silent no-op.
                    if (quizzesViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("quizzesViewModel");
                        throw null;
                    }
                    User user = quizzesViewModel.getUser();
                    // With no loaded user the sound has already played, but no navigation happens.
                    if (user != null) {
                        // The user travels to the achievements screen as a JSON string built by
                        // the API client's serializer.
                        String json = new JSON().serialize(user);
                        NavigationHostOwner.NavigationHostHelpers.navigateTo(editProfileFragment, new EditProfileToAchievementsDirections(json, null));
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 2:
                int i5 = EditProfileFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(editProfileFragment, "this$0");
                FragmentActivity activity2 = editProfileFragment.getActivity();
                SoundPlayer soundPlayer2 = activity2 instanceof SoundPlayer ? (SoundPlayer) activity2 : null;
                if (soundPlayer2 != null) {
                    SoundPlayer.SoundPlayerUtils.playSoundDefaults(soundPlayer2, R.raw.open_performance);
                }
                try {
                    // Mirrors the achievements branch, with a different sound and a performance
                    // destination that also receives the user as JSON.
                    QuizSelectionViewModel quizzesViewModel2 = editProfileFragment.quizzesViewModel;
                    if (quizzesViewModel2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("quizzesViewModel");
                        throw null;
                    }
                    User user2 = quizzesViewModel2.getUser();
                    if (user2 != null) {
                        String json2 = new JSON().serialize(user2);
                        NavigationHostOwner.NavigationHostHelpers.navigateTo(editProfileFragment, new EditProfileToPerformanceDirections(json2, null));
                    }
                    return;
                } catch (Exception e2) {
                    return;
                }
            case 3:
                int i6 = EditProfileFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(editProfileFragment, "this$0");
                // The picker is opened through the fragment's own setter rather than through a
                // navigation action.
                editProfileFragment.setFlagPickerOpen(true);
                return;
            case 4:
                int i7 = EditProfileFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(editProfileFragment, "this$0");
                NavigationHostOwner.NavigationHostHelpers.navigateToId(editProfileFragment, R.id.action_editProfileFragment_to_usernameUpdateFragment);
                return;
            case 5:
                int i8 = EditProfileFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(editProfileFragment, "this$0");
                editProfileFragment.navigateBack();
                return;
            case 6:
                int i9 = EditProfileFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(editProfileFragment, "this$0");
                // Unlike the branches wrapped in try, an unset profileViewModel here throws out of
                // onClick.
                FlagsViewModel flagsViewModel = editProfileFragment.profileViewModel;
                if (flagsViewModel != null) {
                    flagsViewModel.loadFlags();
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("profileViewModel");
                    throw null;
                }
            default:
                int i10 = EditProfileFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(editProfileFragment, "this$0");
                // While the fragment is exiting the tap is ignored, so a late click cannot start a
                // shop navigation from a screen that is leaving.
                if (!editProfileFragment.isExiting) {
                    NavigationHostOwner.NavigationHostHelpers.navigateToId(editProfileFragment, R.id.action_editProfileFragment_to_shopFragment);
                    return;
                }
                return;
        }
    }
}
