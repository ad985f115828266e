/*
 * Handles the buy button of the content purchase dialog for one content UUID at a fixed coin
 * price. When the shop view model's coin balance covers the price, it marks the dialog as
 * purchasing. Then, depending on the billing connection and the shop state, it clears the loading
 * state, starts a purchase coroutine on the IO dispatcher, or shows a please-wait state. When the
 * balance is short, it swaps the details slide for the cannot-buy slide and plays a
 * not-enough-coins sound if the activity supports sound.
 */
package app.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.mitenia.obmenia.R;
import com.mitenia.obmenia.fragments.BuySomeContentDialog;

import ads.SoundPlayer;
import app.viewmodels.state.ShopState;
import app.util.ViewAnimations;
import app.util.ViewModelExtensionsKt;
import app.viewmodels.ClearLoadingState;
import app.viewmodels.MakePurchaseCoroutine;
import app.viewmodels.QuizSelectionViewModel;
import app.viewmodels.SetLoadingReducer;
import app.viewmodels.ShopViewModel;
import app.viewmodels.ShowPleaseWaitState;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import androidx.lifecycle.ViewModelKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.UUID;

import org.openapitools.client.model.LoginToken;

public final class BuyContentClickListener implements View.OnClickListener {
    public final BuySomeContentDialog dialog;
    public final UUID contentUuid;
    /**
     * Coin cost compared against the shop view model's balance on each click.
     */
    public final int price;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BuySomeContentDialog dialog = this.dialog;
        UUID contentUuid = this.contentUuid;
        int price = this.price;
        ShopViewModel shopViewModel = dialog.shopViewModel;
        if (shopViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("shopViewModel");
            throw null;
        }
        // Equal counts as affordable: a balance of 50 with a price of 50 takes the purchase path,
        // while 49 takes the cannot-buy path.
        if (shopViewModel.getCoinBalance() >= price) {
            // Set before any of the three outcomes below, including the one that only clears
            // loading.
            dialog.isPurchasing = true;
            // Same lateinit property as above, re-read and checked again before use.
            ShopViewModel shop = dialog.shopViewModel;
            if (shop == null) {
                Intrinsics.throwUninitializedPropertyAccessException("shopViewModel");
                throw null;
            }
            // Only an explicit FALSE clears loading; a null connection state is not equal to FALSE
            // and falls through to the purchase branch.
            if (Intrinsics.areEqual(shop.getBillingConnected(), Boolean.FALSE)) {
                ViewModelExtensionsKt.update(shop.shopState, ClearLoadingState.INSTANCE);
            } else {
                ShopState state = shop.shopState.getValue();
                // A null state value leads to neither a purchase nor a wait message.
                if (state != null) {
                    // Only start a purchase when nothing else is in progress
                    if (!state.busy && state.purchase == null) {
                        // A missing login token yields a null access token, which is still handed
                        // to the coroutine.
                        LoginToken token = shop.tokenStore.loadLoginToken();
                        String accessToken = token == null ? null : token.getToken();
                        ViewModelExtensionsKt.update(shop.shopState, new SetLoadingReducer(true));
                        // The coroutine runs in the view model's scope, so its lifetime follows
                        // the shop view model rather than the dialog.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(shop), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                                new MakePurchaseCoroutine(shop, accessToken, contentUuid, null));
                    } else {
                        // The activity is held weakly; if it is already gone no wait message is
                        // shown.
                        Activity activity = shop.activityRef.get();
                        if (activity != null) {
                            ViewModelExtensionsKt.update(shop.shopState, new ShowPleaseWaitState(activity));
                        }
                    }
                }
            }
        } else {
            ViewGroup slideMain = dialog.contentDetails;
            if (slideMain == null) {
                Intrinsics.throwUninitializedPropertyAccessException("contentDetails");
                throw null;
            }
            // Swaps the dialog's details for the cannot-buy message in place, without closing the
            // dialog.
            ViewAnimations.hide(slideMain, 0, 0L, null, 7);
            ViewGroup slideCannotExchange = dialog.slideCannotBuy;
            if (slideCannotExchange == null) {
                Intrinsics.throwUninitializedPropertyAccessException("slideCannotBuy");
                throw null;
            }
            ViewAnimations.show(slideCannotExchange, 0L, null, 3);
            FragmentActivity activity = dialog.getActivity();
            SoundPlayer soundPlayer;
            if (activity instanceof SoundPlayer) {
                soundPlayer = (SoundPlayer) activity;
            } else {
                soundPlayer = null;
            }
            // The view model is only read when the activity plays sound, so an unset viewModel
            // throws only in that case; its sound setting is passed to retryPlayDefaults.
            if (soundPlayer != null) {
                QuizSelectionViewModel viewModel = dialog.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                SoundPlayer.SoundPlayerUtils.retryPlayDefaults(soundPlayer, viewModel.isSoundEnabled(),
                        R.raw.not_enough_coins);
            }
        }
    }

    public BuyContentClickListener(BuySomeContentDialog dialog, UUID uuid, int i) {
        this.dialog = dialog;
        this.contentUuid = uuid;
        this.price = i;
    }
}
