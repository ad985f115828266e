/*
 * Handles the closing of the rewarded retry ad by reading the rewardEarned flag that
 * GameRewardListener sets on the same activity.
 */
package app.ui.actions;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.mitenia.obmenia.GameActivity;

/**
 * When the retry's rewarded ad closes: with the reward earned the question is played again,
 * otherwise the game goes on as if the prompt had been closed.
 */
public final class GameAdContentCallback extends FullScreenContentCallback {
    public final GameActivity activity;

    public GameAdContentCallback(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // The ad is dropped as soon as it closes, because a rewarded ad can be shown only once; a
        // later retry needs another one.
        activity.rewardedAd = null;
        if (activity.rewardEarned) {
            activity.markQuestionRetried();
            activity.setPendingState(true);
        } else {
            activity.revealPreviousAnswer(true);
        }
    }
}
