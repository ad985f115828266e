/*
 * Handles two buttons on the friends list. Index 0 plays a sound and navigates to friend search.
 * Any other index refreshes all friend data through the fragment's view model.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mitenia.obmenia.R;
import com.mitenia.obmenia.fragments.FriendsListFragment;

import ads.NavigationHostOwner;
import ads.SoundPlayer;

import app.viewmodels.FriendsViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class FriendsListClickListener implements View.OnClickListener {

    public final int caseIndex;

    public final FriendsListFragment fragment;

    public FriendsListClickListener(FriendsListFragment f, int i) {
        this.caseIndex = i;
        this.fragment = f;
    }

    @Override
    public final void onClick(View v) {
        switch (caseIndex) {
            case 0: {
                FriendsListFragment f = fragment;
                int i = FriendsListFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(f, "this$0");

                FragmentActivity activity = f.getActivity();
                // The sound plays only if the hosting activity implements SoundPlayer. Navigation
                // below happens either way.
                SoundPlayer sound = activity instanceof SoundPlayer ? (SoundPlayer)activity : null;
                if (sound != null) {
                    SoundPlayer.SoundPlayerUtils.playSoundDefaults(sound, R.raw.open_add_friends);
                }
                // The navigation action id ties this click to the search screen route.
                NavigationHostOwner.NavigationHostHelpers.navigateToId(f, R.id.action_friendsListFragment_to_searchFriendsFragment);
                break;
            }
            default: {
                FriendsListFragment f = fragment;
                int i = FriendsListFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(f, "this$0");

                // An unassigned viewModel throws before refreshAll is called.
                FriendsViewModel viewModel = f.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }

                viewModel.refreshAll();
                break;
            }
        }
    }
}
