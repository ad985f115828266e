package app.ui;

import android.view.View;

import com.mitenia.obmenia.R;
import com.mitenia.obmenia.fragments.ViewOtherProfileFragment;

import ads.NavigationHostOwner;

/**
 * 0 is the tap on the other user's picture, which does nothing (only one's own picture can be
 * changed, on the edit-profile screen); every other value goes back.
 */
public final class ViewOtherProfileClickListener implements View.OnClickListener {
    public final int action;
    public final ViewOtherProfileFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                return;
            }
            default: {
                NavigationHostOwner.DefaultImpls.navigateBack(this.fragment);
                return;
            }
        }
    }

    public ViewOtherProfileClickListener(ViewOtherProfileFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
