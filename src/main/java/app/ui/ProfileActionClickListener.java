/*
 * Handles two clicks on another user's profile screen, chosen by the type given at construction.
 * Type 0 plays an achievements sound when the activity can, then serializes the shown user to JSON
 * and navigates to the achievements route with it; a serialization failure leaves the screen in
 * place. Any other type withdraws a friend request for the user's UUID through the friends view
 * model. It then clears the request fields on the local User and redraws the action buttons from
 * them.
 */
package app.ui;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mitenia.obmenia.R;
import com.mitenia.obmenia.fragments.ViewOtherProfileFragment;

import ads.NavigationHostOwner;
import ads.SoundPlayer;
import app.viewmodels.FriendsViewModel;
import kotlin.jvm.internal.Intrinsics;

import java.util.UUID;

import org.openapitools.client.JSON;
import org.openapitools.client.model.User;

public final class ProfileActionClickListener implements View.OnClickListener {
    /**
     * 0 opens the user's achievements; every other value removes the friend request.
     */
    public final int type;
    public final ViewOtherProfileFragment fragment;
    public final User user;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                {
                    ViewOtherProfileFragment fragment = this.fragment;
                    User user = this.user;
                    FragmentActivity activity = fragment.getActivity();
                    SoundPlayer soundPlayer;
                    if (activity instanceof SoundPlayer) {
                        soundPlayer = (SoundPlayer) activity;
                    } else {
                        soundPlayer = null;
                    }
                    if (soundPlayer != null) {
                        // The sound plays before serialization, so it is heard even when
                        // navigation then fails.
                        soundPlayer.playSound(R.raw.open_achievements, 0);
                    }
                    try {
                        String userJson = new JSON().getGson().toJson(user);
                        NavigationHostOwner.DefaultImpls.navigate(fragment, new ViewOtherProfileToAchievementsAction(userJson, null));
                    } catch (Exception e) {
                        // Serialization failure leaves the screen unchanged
                    }
                    return;
                }
            default:
                {
                    ViewOtherProfileFragment fragment = this.fragment;
                    User user = this.user;
                    UUID uuid = user.getUuid();
                    // A user without a UUID cannot be named in the request, so nothing changes.
                    if (uuid != null) {
                        FriendsViewModel friendsViewModel = fragment.friendsViewModel;
                        if (friendsViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("friendsViewModel");
                            throw null;
                        }
                        friendsViewModel.removeFriendRequest(uuid);
                        // The local User is edited in place so that updateActionButtons draws the
                        // profile with no pending request.
                        user.setFriendRequestStatus(null);
                        user.setRequestedByMe(null);
                        fragment.updateActionButtons(user);
                    }
                    return;
                }
        }
    }

    public ProfileActionClickListener(ViewOtherProfileFragment viewOtherProfileFragment, User user, int i) {
        this.type = i;
        this.fragment = viewOtherProfileFragment;
        this.user = user;
    }
}
