/*
 * Handles the buttons on the purchase confirmation screen, with the action code given at
 * construction choosing one of four branches. Two branches swap between the main slide and the
 * cannot-exchange slide with animations. One closes the screen after a closing sound, and one asks
 * the shop view model to refresh and then clears the navigation result. Sounds play only when the
 * hosting activity implements SoundPlayer, and the view model's sound setting is passed along with
 * each one.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.mitenia.obmenia.R;
import com.mitenia.obmenia.fragments.PurchaseConfirmationFragment;

import ads.NavigationHostOwner;
import ads.SoundPlayer;
import app.util.ViewAnimations;
import app.viewmodels.ShopViewModel;
import kotlin.jvm.internal.Intrinsics;

public final class PurchaseConfirmationClickListener implements View.OnClickListener {
    /**
     * 0 closes the screen, 1 shows the cannot-exchange slide and 2 refreshes the shop; any other
     * value returns to the main slide.
     */
    public final int action;
    public final PurchaseConfirmationFragment fragment;

    public PurchaseConfirmationClickListener(PurchaseConfirmationFragment purchaseConfirmationFragment, int i) {
        this.action = i;
        this.fragment = purchaseConfirmationFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        PurchaseConfirmationFragment purchaseConfirmationFragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = PurchaseConfirmationFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(purchaseConfirmationFragment, "this$0");
                FragmentActivity activity = purchaseConfirmationFragment.getActivity();
                // The view model is read only when a sound can play. With an activity that is not
                // a SoundPlayer, or a detached fragment, this branch goes straight to
                // navigateBack.
                SoundPlayer soundPlayer = activity instanceof SoundPlayer ? (SoundPlayer) activity : null;
                if (soundPlayer != null) {
                    ShopViewModel shopViewModel = purchaseConfirmationFragment.viewModel;
                    if (shopViewModel != null) {
                        // Passes the view model's sound-enabled setting along with the closing
                        // clip.
                        SoundPlayer.SoundPlayerUtils.retryPlayDefaults(soundPlayer, shopViewModel.isSoundEnabled(), R.raw.close_item_popup_resampled);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                }
                purchaseConfirmationFragment.navigateBack();
                return;
            case 1:
                int i3 = PurchaseConfirmationFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(purchaseConfirmationFragment, "this$0");
                ViewGroup viewGroup = purchaseConfirmationFragment.slideMain;
                if (viewGroup == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("slideMain");
                    throw null;
                }
                // Hides the main slide before showing the cannot-exchange slide. The default
                // branch reverses the same pair, so the two slides act as a toggle.
                ViewAnimations.hideAnimated(viewGroup, 0, 0L, null, 7);
                ViewGroup viewGroup2 = purchaseConfirmationFragment.slideCannotExchange;
                if (viewGroup2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("slideCannotExchange");
                    throw null;
                }
                ViewAnimations.showAnimated(viewGroup2, 0L, null, 3);
                FragmentActivity activity2 = purchaseConfirmationFragment.getActivity();
                SoundPlayer soundPlayer2 = activity2 instanceof SoundPlayer ? (SoundPlayer) activity2 : null;
                if (soundPlayer2 != null) {
                    ShopViewModel shopViewModel2 = purchaseConfirmationFragment.viewModel;
                    if (shopViewModel2 != null) {
                        // The not-enough-coins sound is requested after both slide animations
                        // start. An unset view model throws here only when a SoundPlayer activity
                        // is present.
                        SoundPlayer.SoundPlayerUtils.retryPlayDefaults(soundPlayer2, shopViewModel2.isSoundEnabled(), R.raw.not_enough_coins);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                }
                return;
            case 2:
                int i4 = PurchaseConfirmationFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(purchaseConfirmationFragment, "this$0");
                ShopViewModel shopViewModel3 = purchaseConfirmationFragment.viewModel;
                // Both steps need the view model, so when it is unset the branch throws before the
                // result id is cleared.
                if (shopViewModel3 != null) {
                    shopViewModel3.requestRefresh();
                    NavigationHostOwner.NavigationHostHelpers.clearResultId(purchaseConfirmationFragment);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
            default:
                int i5 = PurchaseConfirmationFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(purchaseConfirmationFragment, "this$0");
                ViewGroup viewGroup3 = purchaseConfirmationFragment.slideMain;
                if (viewGroup3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("slideMain");
                    throw null;
                }
                // Restores the main slide. Both slide fields must be set; if slideCannotExchange
                // is unset, the branch throws after the main slide has already been shown.
                ViewAnimations.showAnimated(viewGroup3, 0L, null, 3);
                ViewGroup viewGroup4 = purchaseConfirmationFragment.slideCannotExchange;
                if (viewGroup4 != null) {
                    ViewAnimations.hideAnimated(viewGroup4, 0, 0L, null, 7);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("slideCannotExchange");
                    throw null;
                }
        }
    }
}
