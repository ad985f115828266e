/*
 * Closes the score-system screen by navigating up from its fragment whenever it is clicked.
 */
package app.ui;

import android.view.View;

import com.mitenia.obmenia.fragments.ScoreSystemFragment;

import ads.NavigationHostOwner;

public final class ScoreSystemClickListener implements View.OnClickListener {
    /**
     * Stored and switched on, but both branches navigate up, so every value behaves the same.
     */
    public final int type;
    public final ScoreSystemFragment fragment;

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
                    NavigationHostOwner.DefaultImpls.navigateUp(this.fragment);
                    return;
                }
        }
    }

    public ScoreSystemClickListener(ScoreSystemFragment scoreSystemFragment, int i) {
        this.type = i;
        this.fragment = scoreSystemFragment;
    }
}
