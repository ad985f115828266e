/*
 * Routes taps in the buy-some-content dialog by the constructor's integer. Code 0 navigates back
 * from the dialog, and 1 tells the shop view model the shop was opened, navigates back, then takes
 * the global shop action. Any other value fades the main details slide in and the cannot-buy slide
 * out.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.mitenia.obmenia.R;
import com.mitenia.obmenia.fragments.BuySomeContentDialog;

import app.viewmodels.ShopViewModel;
import ads.NavigationHostOwner;
import app.util.ViewAnimations;

public final class BuySomeContentClickListener implements View.OnClickListener {
    public final int action;
    public final BuySomeContentDialog dialog;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                NavigationHostOwner.DefaultImpls.navigateBack(this.dialog);
                return;
            }
            case 1: {
                BuySomeContentDialog dialog = this.dialog;
                ShopViewModel shopViewModel = dialog.shopViewModel;
                shopViewModel.onShopOpened();
                NavigationHostOwner.DefaultImpls.navigateBack(dialog);
                NavigationHostOwner.DefaultImpls.navigateTo(dialog, R.id.action_global_shopFragment);
                return;
            }
            default: {
                BuySomeContentDialog dialog = this.dialog;
                // The two slides are cross-faded by the same animation helper: details appear
                // while the cannot-buy view fades out.
                ViewGroup slideMain = dialog.contentDetails;
                ViewAnimations.fadeIn(slideMain, 0L, null, 3);
                ViewGroup slideCannotExchange = dialog.slideCannotBuy;
                ViewAnimations.fadeOut(slideCannotExchange, 0, 0L, null, 7);
                return;
            }
        }
    }

    public BuySomeContentClickListener(BuySomeContentDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }
}
