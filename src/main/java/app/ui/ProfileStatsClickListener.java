/*
 * Handles two clicks on another user's profile screen, picked by the type passed at construction.
 * Type 0 plays a performance sound when possible, serializes the shown user to JSON and navigates
 * to the performance route with it. Any other type accepts the pending friend request identified
 * by the user's request id. It then marks the local User as accepted with no requester flag and
 * refreshes the action buttons. Both branches share the fragment and the User given at
 * construction.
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
import org.openapitools.client.model.FriendRequestStatus;
import org.openapitools.client.model.User;

public final class ProfileStatsClickListener implements View.OnClickListener {
    /**
     * 0 opens the performance screen; any other value accepts a friend request.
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
                        // Played before serializing, so a failed serialization still produces the
                        // sound but no navigation.
                        soundPlayer.playSound(R.raw.open_performance, 0);
                    }
                    try {
                        String userJson = new JSON().getGson().toJson(user);
                        NavigationHostOwner.DefaultImpls.navigate(fragment, new ViewOtherProfileToPerformanceArgs(userJson, null));
                    } catch (Exception e) {
                        // Serialization failure leaves the screen unchanged
                    }
                    return;
                }
            default:
                {
                    ViewOtherProfileFragment fragment = this.fragment;
                    User user = this.user;
                    // The request id, not the user's UUID, identifies the request to accept.
                    UUID uuid = user.getRequestId();
                    // Nothing happens for a user without a request id, because accepting needs that id.
                    if (uuid != null) {
                        FriendsViewModel friendsViewModel = fragment.friendsViewModel;
                        if (friendsViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("friendsViewModel");
                            throw null;
                        }
                        friendsViewModel.acceptFriendRequest(uuid);
                        // Setting ACCEPTED and clearing requestedByMe lets updateActionButtons
                        // show the friendship from the local User alone.
                        user.setFriendRequestStatus(FriendRequestStatus.ACCEPTED);
                        user.setRequestedByMe(null);
                        fragment.updateActionButtons(user);
                    }
                    return;
                }
        }
    }

    public ProfileStatsClickListener(ViewOtherProfileFragment viewOtherProfileFragment, User user, int i) {
        this.type = i;
        this.fragment = viewOtherProfileFragment;
        this.user = user;
    }
}
