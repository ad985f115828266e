/*
 * Responds when the user finishes a rewarded ad in the shop. If a reward request is pending, it
 * either clears the shop's error state or resets the state and starts a coroutine on the IO
 * dispatcher to claim the reward under that request id. It then drops the used ad and loads a
 * fresh one.
 */
package app.ui;

import com.mitenia.obmenia.fragments.ShopFragment;

import java.util.UUID;

import androidx.lifecycle.ViewModelKt;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.util.ViewModelExtensionsKt;
import app.viewmodels.ClaimRewardCoroutine;
import app.viewmodels.ClearErrorStateReducer;
import app.viewmodels.ResetReducer;
import app.viewmodels.ShopViewModel;

public final class ShopPurchaseCallback implements OnUserEarnedRewardListener {
    public final ShopFragment fragment;

    public ShopPurchaseCallback(ShopFragment shopFragment) {
        this.fragment = shopFragment;
    }

    @Override // com.google.android.gms.ads.OnUserEarnedRewardListener
    public final void onUserEarnedReward(RewardItem reward) {
        ShopFragment this$0 = this.fragment;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // A null request id means no claim is pending, so the claim is skipped but the ad is still
        // replaced.
        UUID uuid = this$0.rewardRequestId;
        if (uuid != null) {
            ShopViewModel shopViewModel = this$0.viewModel;
            if (shopViewModel == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
            }
            // Only an explicit false blocks the claim; both true and null go on to claim.
            if (Intrinsics.areEqual(shopViewModel.getCanClaimReward(), Boolean.FALSE)) {
                ViewModelExtensionsKt.applyTransform(shopViewModel.stateLiveData, ClearErrorStateReducer.INSTANCE);
            } else {
                ViewModelExtensionsKt.applyTransform(shopViewModel.stateLiveData, ResetReducer.INSTANCE);
                // The id is held in a local variable, so the coroutine keeps it after the
                // fragment's field is cleared below.
                BuildersKt.launch(ViewModelKt.getViewModelScope(shopViewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new ClaimRewardCoroutine(shopViewModel, uuid, null));
            }
        }
        // Both fields are cleared on every call, whether or not a claim started, before a new ad
        // is requested.
        this$0.rewardedAd = null;
        this$0.rewardRequestId = null;
        this$0.loadRewardAd();
    }
}
