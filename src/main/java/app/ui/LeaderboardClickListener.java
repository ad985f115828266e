/*
 * Each instance keeps its fragment and an integer code, and onClick reads both at tap time, so a
 * tap after the fragment leaves its activity does nothing on the back path.
 */
package app.ui;

import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;

import com.mitenia.obmenia.fragments.LeaderboardFragment;

/**
 * Case 0 goes back through the activity's back handling; 1 and every other value toggle between
 * the global and the friends board.
 */
public final class LeaderboardClickListener implements View.OnClickListener {
    public final int action;
    public final LeaderboardFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // getActivity is null once the fragment is detached; the back press is then skipped
            // instead of throwing.
            case 0: {
                Fragment fragment = this.fragment;
                ComponentActivity activity = fragment.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                return;
            }
            // Case 1 and the default run the same call, so any code other than 0 flips the tab;
            // the current tab is kept by the fragment.
            case 1: {
                this.fragment.toggleTab();
                return;
            }
            default: {
                this.fragment.toggleTab();
                return;
            }
        }
    }

    public LeaderboardClickListener(LeaderboardFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
