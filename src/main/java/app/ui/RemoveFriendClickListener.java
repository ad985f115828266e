/*
 * Handles two clicks on another user's profile, chosen by the type passed at construction. Type 0
 * sends a friend request for the shown user, marks the local User as having an open request sent
 * by this user, and redraws the action buttons. Any other type asks for confirmation in an
 * AlertDialog. Its positive button hands the removal to FriendRemoveClickListener, and its
 * negative button uses a no-op listener.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.mitenia.obmenia.R;
import com.mitenia.obmenia.fragments.ViewOtherProfileFragment;

import app.viewmodels.FriendsViewModel;
import kotlin.jvm.internal.Intrinsics;

import org.openapitools.client.model.FriendRequestStatus;
import org.openapitools.client.model.User;

public final class RemoveFriendClickListener implements View.OnClickListener {
    /**
     * 0 sends a friend request; any other value opens the remove-friend confirmation.
     */
    public final int type;
    public final ViewOtherProfileFragment fragment;
    public final User user;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                {
                    ViewOtherProfileFragment fragment = this.fragment;
                    User user = this.user;
                    FriendsViewModel friendsViewModel = fragment.friendsViewModel;
                    if (friendsViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("friendsViewModel");
                        throw null;
                    }
                    friendsViewModel.sendFriendRequest(user);
                    // Marks the local User so that updateActionButtons shows the pending outgoing
                    // request right away.
                    user.setFriendRequestStatus(FriendRequestStatus.OPEN);
                    user.setRequestedByMe(Boolean.TRUE);
                    fragment.updateActionButtons(user);
                    return;
                }
            default:
                {
                    ViewOtherProfileFragment fragment = this.fragment;
                    User user = this.user;
                    Context context = fragment.getContext();
                    // A fragment without a context shows no dialog, so the click does nothing.
                    if (context != null) {
                        new AlertDialog.Builder(context).setTitle(R.string.friend_remove)
                                .setMessage(R.string.friend_confirm_delete)
                                .setPositiveButton(R.string.remove, new FriendRemoveClickListener(fragment, user))
                                .setNegativeButton(R.string.cancel, NoOpDialogClickListener.INSTANCE).show();
                    }
                    return;
                }
        }
    }

    public RemoveFriendClickListener(ViewOtherProfileFragment viewOtherProfileFragment, User user, int i) {
        this.type = i;
        this.fragment = viewOtherProfileFragment;
        this.user = user;
    }
}
