/*
 * Confirms removal of a friend from a dialog button on another user's profile. It asks the friends
 * view model to remove the user by id, then clears the user's friend-request fields on the same
 * object and redraws the profile's action buttons from it.
 */
package app.ui;

import android.content.DialogInterface;

import com.mitenia.obmenia.fragments.ViewOtherProfileFragment;

import java.util.UUID;

import org.openapitools.client.model.User;

import app.viewmodels.FriendsViewModel;

public final class FriendRemoveClickListener implements DialogInterface.OnClickListener {
    public final ViewOtherProfileFragment fragment;
    public final User user;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ViewOtherProfileFragment fragment = this.fragment;
        User user = this.user;
        UUID id = user.getUuid();
        // Without a UUID the click does nothing. The local fields are reset right after the
        // removal call, without waiting on any result from the view model.
        if (id != null) {
            FriendsViewModel friendsViewModel = fragment.friendsViewModel;
            friendsViewModel.removeFriend(id);
            user.setFriendRequestStatus(null);
            user.setRequestedByMe(null);
            fragment.updateActionButtons(user);
        }
    }

    public FriendRemoveClickListener(ViewOtherProfileFragment fragment, User user) {
        this.fragment = fragment;
        this.user = user;
    }
}
