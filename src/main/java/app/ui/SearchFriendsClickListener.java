/*
 * Serves two buttons of the friend search screen: type 0 navigates up from the fragment, and any
 * other type asks the fragment to run its search.
 */
package app.ui;

import android.view.View;

import com.mitenia.obmenia.fragments.SearchFriendsFragment;

import ads.NavigationHostOwner;

public final class SearchFriendsClickListener implements View.OnClickListener {
    /**
     * 0 means back; every other value triggers performSearch.
     */
    public final int type;
    public final SearchFriendsFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                {
                    NavigationHostOwner.DefaultImpls.navigateUp(this.fragment);
                    return;
                }
            default:
                {
                    this.fragment.performSearch();
                    return;
                }
        }
    }

    public SearchFriendsClickListener(SearchFriendsFragment searchFriendsFragment, int i) {
        this.type = i;
        this.fragment = searchFriendsFragment;
    }
}
