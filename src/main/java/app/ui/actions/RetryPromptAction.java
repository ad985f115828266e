/*
 * This path passes false to revealPreviousAnswer. The ad's close callback passes true when no
 * reward was earned.
 */
package app.ui.actions;

import android.view.View;

import com.mitenia.obmenia.GameActivity;

/**
 * Runs once the retry prompt has slid away. Closed without the ad, the correct answer is revealed
 * and the game goes on; with the ad shown, the ad's close callback decides.
 */
public final class RetryPromptAction implements Runnable {
    public final GameActivity activity;
    public final boolean watchedAd;

    public RetryPromptAction(GameActivity activity, boolean watchedAd) {
        this.activity = activity;
        this.watchedAd = watchedAd;
    }

    @Override
    public void run() {
        // GONE rather than INVISIBLE, so the hidden prompt takes no space in the layout.
        activity.retryPromptUi.setVisibility(View.GONE);
        if (!watchedAd) {
            activity.revealPreviousAnswer(false);
        }
    }
}
