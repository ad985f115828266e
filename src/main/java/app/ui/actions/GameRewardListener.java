/*
 * Only sets the flag. Nothing here clears it; GameAdContentCallback reads it when the ad closes.
 */
package app.ui.actions;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.mitenia.obmenia.GameActivity;

/** Notes that the retry's rewarded ad was watched to the end. */
public final class GameRewardListener implements OnUserEarnedRewardListener {
    public final GameActivity activity;

    public GameRewardListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        activity.rewardEarned = true;
    }
}
