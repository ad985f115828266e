/*
 * Binds the shop screen's views to two ShopViewModel streams: an observer with kind 0 receives
 * each ShopState and redraws the fragment, and any other kind receives refresh events. For a
 * ShopState, onChanged runs a fixed sequence: the error, the loading indicator, the catalogue
 * lists and daily reward, the remove-ads row and the coin balance animation. Then, only when
 * nothing is loading, it handles the retry controls, a confirmed purchase or the head of the
 * verification queue, the purchase overlay, rewarded ads and the reward confirmation. Memory
 * between emissions lives in the fragment's fields (lastBannerState, coinAnimator,
 * pendingRewardCallback, isRewardVideoShowing), so later emissions react only to changes.
 * Verification of a queued purchase is started here, and the rest of the queue is handed to
 * VerifyPurchaseBlock.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.mitenia.obmenia.MainActivity;
import com.mitenia.obmenia.R;
import com.mitenia.obmenia.fragments.ShopFragment;

import app.viewmodels.ClearChallengeSelectionReducer;
import app.viewmodels.ClearLoading;
import app.viewmodels.ClearSelectedChallengeReducer;
import app.viewmodels.SetLoadingFlag;
import app.viewmodels.ShopViewModel;
import app.viewmodels.VerifyPurchaseBlock;

import actions.CoinAnimationUpdateListener;

import androidx.lifecycle.ViewModelKt;

import app.adapters.ShopBundleAdapter;
import app.adapters.ShopCoinAdapter;

import app.dispatch.DispatchRunnable;
import app.dispatch.ScreenUpdateTask;

import app.ads.PlaybackClock;

import app.obmenia.core.ViewCapture;

import app.util.ViewAnimations;
import app.util.ViewModelExtensionsKt;

import ads.ErrorPresenter;
import ads.SoundPlayer;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.viewmodels.state.ShopState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.openapitools.client.model.AllShopItems;
import org.openapitools.client.model.Reward;
import org.openapitools.client.model.RewardVideoStatus;
import org.openapitools.client.model.ShopCoin;
import org.openapitools.client.model.ShopItem;
import org.openapitools.client.model.UserInventoryResponse;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

/**
 * A single class serves both streams: kind picks the branch in onChanged, and fragment is the
 * screen every branch reads and writes. Instances hold no state of their own; everything that must
 * survive from one emission to the next is stored on the fragment.
 */
public final class ShopFragmentObserver implements androidx.lifecycle.Observer {
    /**
     * 0 selects the ShopState branch; every other value falls to the default branch, which casts
     * the value to Unit as a refresh event.
     */
    public final int kind;
    /**
     * Every view field read through it is checked for null, and a missing one throws, so the
     * fragment must bind its views before the first emission arrives.
     */
    public final ShopFragment fragment;

    /**
     * LiveData calls this on the main thread with each new value. The value's type depends on
     * kind, and the cast in each branch throws ClassCastException if an observer is attached to
     * the wrong stream.
     */
    @Override
    public final void onChanged(Object value) {
        int kind = this.kind;
        switch (kind) {
            // kind 0 redraws the whole shop screen from one ShopState snapshot, so each emission
            // must carry the complete state, not a delta.
            case 0:
                ShopFragment shopFragment = this.fragment;
                ShopState state = (ShopState) value;
                int initialState = ShopFragment.initialState;
                // A null ShopState is rejected here with an exception before any view is touched,
                // so a kind 0 observer must never receive null.
                Intrinsics.checkNotNullParameter(shopFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(state, "state");
                // presentFrom runs on every emission that still carries the error. How often the
                // error shows therefore depends on when the view model removes it from the state.
                ErrorPresenter errorPresenter = state.error;
                if (errorPresenter != null) {
                    errorPresenter.presentFrom(shopFragment);
                }
                // A load or a refresh in progress counts as loading.
                boolean isLoading = state.loading || state.refreshing;
                // Updating means a store purchase is in flight, a single confirmed purchase or a
                // non-empty queue awaiting verification. This flag also
                // drives the purchase overlay below, so it must stay true for the whole
                // verification pass.
                boolean isUpdating = state.busy ||
                        ((state.pendingPurchases != null && !state.pendingPurchases.isEmpty()) ||
                                state.purchase != null);
                // Both flags choose the branch. loading=false stops and hides the spinner, and so
                // does busy=true even with loading=true, because isUpdating wins. Only a load or
                // refresh with nothing purchase-related in flight takes the else branch.
                if (!isLoading || isUpdating) {
                    ProgressBar progressBar = shopFragment.loadingIndicator;
                    if (progressBar != null) {
                        progressBar.clearAnimation();
                        ProgressBar progressBar2 = shopFragment.loadingIndicator;
                        if (progressBar2 != null) {
                            progressBar2.setVisibility(8);
                            ProgressBar progressBar3 = shopFragment.loadingIndicator;
                            if (progressBar3 != null) {
                                ViewAnimations.animateVisibility(progressBar3, 0, 0L, null, 7);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                        throw null;
                    }
                } else {
                    // Reached only for a plain load or refresh with no purchase activity, e.g.
                    // refreshing=true, busy=false, purchase=null and an empty queue. The spinner
                    // gets the fade call and the retry error layout gets animateVisibility.
                    ProgressBar progressBar4 = shopFragment.loadingIndicator;
                    if (progressBar4 != null) {
                        ViewAnimations.fade(progressBar4, 0L, null, 3);
                        ViewGroup viewGroup = shopFragment.retryErrorLayout;
                        if (viewGroup != null) {
                            ViewAnimations.animateVisibility(viewGroup, 0, 0L, null, 7);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("retryErrorLayout");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingIndicator");
                        throw null;
                    }
                }
                // The catalogue block needs both the server items and the store's SkuDetails. If
                // either is missing, nothing in it runs and the lists keep whatever they showed
                // before; the retry controls further down test the same condition.
                AllShopItems allItems = state.allItems;
                List<? extends SkuDetails> skuDetails = state.skuDetails;
                if (allItems != null && !skuDetails.isEmpty()) {
                    View view = shopFragment.sectionDividerItems;
                    if (view != null) {
                        view.setVisibility(0);
                        View view2 = shopFragment.sectionDividerCoins;
                        if (view2 != null) {
                            view2.setVisibility(0);
                            RecyclerView recyclerView = shopFragment.recyclerGameplayItems;
                            if (recyclerView != null) {
                                int i;
                                RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
                                ShopBundleAdapter bundleAdapter = adapter instanceof ShopBundleAdapter ? (ShopBundleAdapter) adapter : null;
                                // Lists are filled only while the adapter is empty. The first
                                // emission that carries a catalogue populates them, and later
                                // emissions with different items leave the rows untouched.
                                if (bundleAdapter != null && bundleAdapter.getItemCount() == 0) {
                                    List<ShopItem> items = allItems.getGameplayItems();
                                    int count = bundleAdapter.getItemCount();
                                    // Report the removal of the old rows before clearing the
                                    // backing list and the insertion after adding, so
                                    // RecyclerView's change notifications match the list at each
                                    // step. The rows are bundles, so the counts are the adapter's
                                    // row counts. When the catalogue has no gameplay items the
                                    // list stays empty and the next emission tries again.
                                    bundleAdapter.notifyItemRangeRemoved(0, count);
                                    bundleAdapter.getShopItems().clear();
                                    if (items != null) {
                                        bundleAdapter.getShopItems().addAll(items);
                                        int count1 = bundleAdapter.getItemCount();
                                        bundleAdapter.notifyItemRangeInserted(0, count1);
                                    }
                                }
                                RecyclerView recyclerView2 = shopFragment.recyclerCoinItems;
                                if (recyclerView2 != null) {
                                    RecyclerView.Adapter<?> adapter2 = recyclerView2.getAdapter();
                                    ShopCoinAdapter coinAdapter = adapter2 instanceof ShopCoinAdapter ? (ShopCoinAdapter) adapter2 : null;
                                    // Same fill-once rule as the bundle list. The coin adapter
                                    // also keeps its own copy of the SkuDetails, which is replaced
                                    // only during this fill.
                                    if (coinAdapter != null && coinAdapter.getItemCount() == 0) {
                                        List<ShopCoin> inventoryItems = allItems.getCoins();
                                        int count2 = coinAdapter.getCoins().size();
                                        coinAdapter.notifyItemRangeRemoved(0, count2);
                                        coinAdapter.getCoins().clear();
                                        if (inventoryItems != null) {
                                            coinAdapter.getSkuDetails().clear();
                                            coinAdapter.getSkuDetails().addAll(skuDetails);
                                            // keep only the coins that have matching store details
                                            List<ShopCoin> retained = new ArrayList<>();
                                            // Each coin is matched by comparing its productId with
                                            // every SkuDetails sku, stopping at the first hit.
                                            // Example: coins c1, c2, c3 with store details for c1
                                            // and c3 leave retained as c1, c3 and report two
                                            // inserted rows. A coin the store returns no details
                                            // for is never listed.
                                            for (ShopCoin inventoryItem : inventoryItems) {
                                                SkuDetails subject;
                                                Iterator<SkuDetails> it = coinAdapter.getSkuDetails().iterator();
                                                while (true) {
                                                    if (it.hasNext()) {
                                                        subject = it.next();
                                                        SkuDetails skuDetails2 = subject;
                                                        if (Intrinsics.areEqual(skuDetails2.getSku(), inventoryItem.getProductId())) {
                                                            break;
                                                        }
                                                    } else {
                                                        subject = null;
                                                        break;
                                                    }
                                                }
                                                if (subject != null) {
                                                    retained.add(inventoryItem);
                                                }
                                            }
                                            coinAdapter.getCoins().addAll(retained);
                                            int count3 = retained.size();
                                            coinAdapter.notifyItemRangeInserted(0, count3);
                                        }
                                    }
                                    // Three cases: a null reward status hides the section (GONE is
                                    // 8); an unclaimed reward shows the collect button; a claimed
                                    // reward shows the countdown, but only while no countdown
                                    // clock is stored on the fragment.
                                    RewardVideoStatus dailyReward = allItems.getDailyReward();
                                    if (dailyReward == null) {
                                        ViewGroup viewGroup2 = shopFragment.dailyRewardSection;
                                        if (viewGroup2 != null) {
                                            viewGroup2.setVisibility(8);
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("dailyRewardSection");
                                            throw null;
                                        }
                                    } else if (!dailyReward.getRewardClaimed()) {
                                        ViewGroup viewGroup3 = shopFragment.dailyRewardSection;
                                        if (viewGroup3 != null) {
                                            viewGroup3.setVisibility(0);
                                            ImageView imageView = shopFragment.dailyRewardIcon;
                                            if (imageView != null) {
                                                imageView.setVisibility(8);
                                                TextView textView = shopFragment.dailyRewardLabel;
                                                if (textView != null) {
                                                    textView.setText(R.string.shop_collect_now);
                                                    ImageButton imageButton = shopFragment.dailyRewardButton;
                                                    if (imageButton != null) {
                                                        imageButton.setImageResource(R.drawable.pressable_watch_ad);
                                                        ImageButton imageButton2 = shopFragment.dailyRewardButton;
                                                        if (imageButton2 != null) {
                                                            imageButton2.setOnClickListener(new ShopClickListener(shopFragment, 2));
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("dailyRewardButton");
                                                            throw null;
                                                        }
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("dailyRewardButton");
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("dailyRewardLabel");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("dailyRewardIcon");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("dailyRewardSection");
                                            throw null;
                                        }
                                    } else if (shopFragment.pendingRewardCallback == null) {
                                        Integer secondsLeft = dailyReward.getSecondsLeft();
                                        // A missing secondsLeft falls back to 86400. For example,
                                        // secondsLeft=null stores 86400 in
                                        // secondsUntilDailyReward, and secondsLeft=3600 stores
                                        // 3600.
                                        i = secondsLeft == null ? 86400 : secondsLeft.intValue();
                                        ViewGroup viewGroup4 = shopFragment.dailyRewardSection;
                                        if (viewGroup4 != null) {
                                            viewGroup4.setVisibility(0);
                                            ImageView imageView2 = shopFragment.dailyRewardIcon;
                                            if (imageView2 != null) {
                                                imageView2.setVisibility(0);
                                                ImageButton imageButton3 = shopFragment.dailyRewardButton;
                                                if (imageButton3 != null) {
                                                    imageButton3.setImageResource(R.drawable.collected_button);
                                                    ImageButton imageButton4 = shopFragment.dailyRewardButton;
                                                    if (imageButton4 != null) {
                                                        // Clearing the listener makes the claimed button
                                                        // inert while the countdown shows, replacing the
                                                        // collect handler set in the unclaimed case.
                                                        imageButton4.setOnClickListener(null);
                                                        // The seconds are written before the clock is
                                                        // created and started, so the value is already on
                                                        // the fragment when reportAndReschedule first runs
                                                        // with it.
                                                        shopFragment.secondsUntilDailyReward = i;
                                                        PlaybackClock clock = new PlaybackClock(1000L, shopFragment);
                                                        // started is set and startRealtimeMs recorded before
                                                        // reportAndReschedule, so the same clock cannot go
                                                        // through this start sequence twice.
                                                        if (!clock.started) {
                                                            clock.started = true;
                                                            clock.startRealtimeMs = System.currentTimeMillis();
                                                            clock.reportAndReschedule();
                                                        }
                                                        shopFragment.pendingRewardCallback = clock;
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("dailyRewardButton");
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("dailyRewardButton");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("dailyRewardIcon");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("dailyRewardSection");
                                            throw null;
                                        }
                                    }
                                    // The remove-ads row depends on the store offering that SKU.
                                    // When findRemoveAdsSku returns null, the extras divider and
                                    // row are left as they were.
                                    ShopViewModel shopViewModel = shopFragment.viewModel;
                                    if (shopViewModel != null) {
                                        SkuDetails adRemovalSku = shopViewModel.findRemoveAdsSku();
                                        if (adRemovalSku != null) {
                                            String price = adRemovalSku.getPrice();
                                            Intrinsics.checkNotNullExpressionValue(price, "adRemovalSku.price");
                                            boolean isRemovingAdsPurchased = state.adsRemoved;
                                            View view3 = shopFragment.sectionDividerExtras;
                                            if (view3 != null) {
                                                view3.setVisibility(0);
                                                ViewGroup viewGroup5 = shopFragment.removeAdsExtra;
                                                if (viewGroup5 != null) {
                                                    viewGroup5.setVisibility(0);
                                                    // Bought: the price is hidden and the check shown.
                                                    // Not bought: the price string from SkuDetails, as
                                                    // the store formats it, is shown and the check
                                                    // hidden.
                                                    if (isRemovingAdsPurchased) {
                                                        TextView textView2 = shopFragment.removeAdsPrice;
                                                        if (textView2 != null) {
                                                            textView2.setVisibility(8);
                                                            ImageView imageView3 = shopFragment.removeAdsPurchasedCheck;
                                                            if (imageView3 != null) {
                                                                imageView3.setVisibility(0);
                                                            } else {
                                                                Intrinsics.throwUninitializedPropertyAccessException("removeAdsPurchasedCheck");
                                                                throw null;
                                                            }
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("removeAdsPrice");
                                                            throw null;
                                                        }
                                                    } else {
                                                        TextView textView3 = shopFragment.removeAdsPrice;
                                                        if (textView3 != null) {
                                                            textView3.setText(price);
                                                            TextView textView4 = shopFragment.removeAdsPrice;
                                                            if (textView4 != null) {
                                                                textView4.setVisibility(0);
                                                                ImageView imageView4 = shopFragment.removeAdsPurchasedCheck;
                                                                if (imageView4 != null) {
                                                                    imageView4.setVisibility(8);
                                                                } else {
                                                                    Intrinsics.throwUninitializedPropertyAccessException("removeAdsPurchasedCheck");
                                                                    throw null;
                                                                }
                                                            } else {
                                                                Intrinsics.throwUninitializedPropertyAccessException("removeAdsPrice");
                                                                throw null;
                                                            }
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("removeAdsPrice");
                                                            throw null;
                                                        }
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("removeAdsExtra");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("sectionDividerExtras");
                                                throw null;
                                            }
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("recyclerCoinItems");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("recyclerGameplayItems");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("sectionDividerCoins");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("sectionDividerItems");
                        throw null;
                    }
                }
                // The balance animates from the last value shown. When lastBannerState still holds
                // -16384, the text is written directly, without animating. Example: last 120, new
                // 170 counts from 120 to 170 over 2000 ms; last 170, new 170 only stores the
                // value.
                UserInventoryResponse inventory = state.inventory;
                if (inventory != null) {
                    Number coins = inventory.getCoins();
                    Intrinsics.checkNotNullExpressionValue(coins, "inventory.coins");
                    int newState = coins.intValue();
                    int currentState = shopFragment.lastBannerState;
                    if (currentState != -16384 && currentState != newState) {
                        // Cancelling first stops an older animator from running alongside the new
                        // one when balances change in quick succession.
                        ValueAnimator it = shopFragment.coinAnimator;
                        if (it != null) {
                            it.cancel();
                        }
                        ValueAnimator taskRunnable = ValueAnimator.ofInt(shopFragment.lastBannerState, newState);
                        taskRunnable.addUpdateListener(new CoinAnimationUpdateListener(shopFragment));
                        taskRunnable.setInterpolator(new DecelerateInterpolator(1.5f));
                        taskRunnable.setDuration(2000L);
                        taskRunnable.start();
                        shopFragment.coinAnimator = taskRunnable;
                        // The target is stored at start, not when the animation ends. A change
                        // arriving mid-animation therefore starts from this target rather than
                        // from the number currently on screen.
                        shopFragment.lastBannerState = newState;
                    } else {
                        if (currentState == -16384) {
                            TextView textView5 = shopFragment.coinScore;
                            if (textView5 != null) {
                                textView5.setText(String.valueOf(newState));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("coinScore");
                                throw null;
                            }
                        }
                        shopFragment.lastBannerState = newState;
                    }
                }
                // While adsRemoved is true, this runs on every emission, so
                // showRewardPopupIfAvailable is reached repeatedly, not once.
                if (state.adsRemoved) {
                    shopFragment.showRewardPopupIfAvailable();
                }
                // Everything below depends on isLoading. During a load, the retry button goes
                // through animateVisibility and the dividers and extras through the fragment's
                // hide helpers. Purchase handling, overlay changes, rewarded ads and reward
                // display wait for an emission with loading and refreshing both false.
                if (isLoading) {
                    ImageButton imageButton5 = shopFragment.retryButton;
                    if (imageButton5 != null) {
                        ViewAnimations.animateVisibility(imageButton5, 0, 0L, null, 7);
                        shopFragment.hideSectionDividers();
                        shopFragment.hideExtras();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                        throw null;
                    }
                } else {
                    // When not loading, a null catalogue or empty SkuDetails sends the retry
                    // layout and button through fade. A complete catalogue sends the retry layout
                    // through animateVisibility instead.
                    if (allItems == null || skuDetails.isEmpty()) {
                        ViewGroup viewGroup6 = shopFragment.retryErrorLayout;
                        if (viewGroup6 != null) {
                            ViewAnimations.fade(viewGroup6, 0L, null, 3);
                            ImageButton imageButton6 = shopFragment.retryButton;
                            if (imageButton6 != null) {
                                ViewAnimations.fade(imageButton6, 0L, null, 3);
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("retryButton");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("retryErrorLayout");
                            throw null;
                        }
                    } else {
                        ViewGroup viewGroup7 = shopFragment.retryErrorLayout;
                        if (viewGroup7 != null) {
                            ViewAnimations.animateVisibility(viewGroup7, 0, 0L, null, 7);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("retryErrorLayout");
                            throw null;
                        }
                    }
                    // At most one purchase path runs per emission. A confirmed purchase in
                    // state.purchase takes precedence, and the verification queue is touched only
                    // when purchase is null.
                    Purchase purchase = state.purchase;
                    List<? extends Purchase> pendingPurchases = state.pendingPurchases;
                    if (purchase != null) {
                        AllShopItems allItems2 = state.allItems;
                        Purchase subject = purchase;
                        // The same fixed SKU literal marks a purchase as non-consumable further
                        // down. A match here reaches the same popup call as the adsRemoved check.
                        if (subject.getSkus().contains("remove_ads_20201102")) {
                            shopFragment.showRewardPopupIfAvailable();
                        }
                        // With no catalogue in the state, neither the coin dialog nor the reducers
                        // run, so the purchase stays in the state and is handled again by a later
                        // emission.
                        if (allItems2 != null) {
                            List<String> purchasedSkus = subject.getSkus();
                            List<ShopCoin> coinItems = allItems2.getCoins();
                            // first coin pack whose SKU is part of the purchase
                            ShopCoin shopCoin;
                            // Coins are scanned in catalogue order, and the first whose productId
                            // is among the purchase SKUs wins. Example: SKUs [p2] against coins
                            // [p1, p2, p3] pick p2. A purchase matching no coin leaves shopCoin
                            // null and skips the dialog.
                            if (coinItems != null) {
                                Iterator<ShopCoin> coinIterator = coinItems.iterator();
                                while (true) {
                                    ShopCoin candidate;
                                    if (coinIterator.hasNext()) {
                                        candidate = coinIterator.next();
                                        if (!purchasedSkus.contains(candidate.getProductId())) {
                                            continue;
                                        }
                                    } else {
                                        candidate = null;
                                    }
                                    shopCoin = candidate;
                                    break;
                                }
                            } else {
                                shopCoin = null;
                            }
                            if (shopCoin != null) {
                                // The purchase sound plays only when the host activity implements
                                // SoundPlayer, and it passes on the view model's sound setting.
                                FragmentActivity host = shopFragment.getActivity();
                                SoundPlayer soundPlayer = host instanceof SoundPlayer ? (SoundPlayer) host : null;
                                if (soundPlayer != null) {
                                    ShopViewModel shopViewModel2 = shopFragment.viewModel;
                                    if (shopViewModel2 != null) {
                                        SoundPlayer.SoundPlayerUtils.retryPlayDefaults(soundPlayer, shopViewModel2.isSoundEnabled(), R.raw.purchase_tqcoins_successful);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                        throw null;
                                    }
                                }
                                ImageView imageView5 = shopFragment.coinConfirmationDialogImage;
                                if (imageView5 != null) {
                                    imageView5.setVisibility(0);
                                    // The image is updated in a posted task, not directly, so the
                                    // update runs on a later turn of the main loop, after this
                                    // method has returned.
                                    imageView5.post(new ScreenUpdateTask(imageView5, shopCoin));
                                    TextView textView6 = shopFragment.coinConfirmationDialogCoins;
                                    if (textView6 != null) {
                                        // The coin quantity is formatted into shop_bold_n_coins.
                                        // The big loading layout is then hidden so the
                                        // confirmation dialog replaces it, reversing what the
                                        // overlay block sets when a purchase begins.
                                        textView6.setText(shopFragment.getString(R.string.shop_bold_n_coins, shopCoin.getQuantity()));
                                        ViewGroup viewGroup8 = shopFragment.bigCoinLoadingLayout;
                                        if (viewGroup8 != null) {
                                            viewGroup8.setVisibility(8);
                                            ViewGroup viewGroup9 = shopFragment.coinConfirmationDialog;
                                            if (viewGroup9 != null) {
                                                ViewAnimations.fade(viewGroup9, 0L, null, 3);
                                                ImageButton imageButton7 = shopFragment.coinConfirmationDialogClose;
                                                if (imageButton7 != null) {
                                                    imageButton7.setOnClickListener(new ShopClickListener(shopFragment, 3));
                                                    ShopViewModel shopViewModel3 = shopFragment.viewModel;
                                                    if (shopViewModel3 != null) {
                                                        shopViewModel3.updateInventory();
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("coinConfirmationDialogClose");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("coinConfirmationDialog");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("bigCoinLoadingLayout");
                                            throw null;
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("coinConfirmationDialogCoins");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("coinConfirmationDialogImage");
                                    throw null;
                                }
                            }
                            // The reducer is chosen from the view model's current value, which can
                            // differ from the emitted state if the queue changed since. A
                            // non-empty queue uses ClearSelectedChallengeReducer, an empty one
                            // ClearChallengeSelectionReducer, and a null value applies neither;
                            // updateInventory runs in every case.
                            ShopViewModel vm2 = shopFragment.viewModel;
                            if (vm2 != null) {
                                ShopViewModel shopViewModel4 = vm2;
                                ShopState current = shopViewModel4.stateLiveData.getValue();
                                if (current != null) {
                                    if (current.pendingPurchases != null && !current.pendingPurchases.isEmpty()) {
                                        ViewModelExtensionsKt.applyTransform(shopViewModel4.stateLiveData, ClearSelectedChallengeReducer.INSTANCE);
                                    } else {
                                        ViewModelExtensionsKt.applyTransform(shopViewModel4.stateLiveData, ClearChallengeSelectionReducer.INSTANCE);
                                    }
                                }
                                shopViewModel4.updateInventory();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                        }
                    } else if (pendingPurchases != null && !pendingPurchases.isEmpty()) {
                        ShopViewModel shopViewModel5 = shopFragment.viewModel;
                        if (shopViewModel5 != null) {
                            ShopViewModel shopViewModel6 = shopViewModel5;
                            String purchaseNotVerifiedMessage = shopFragment.getString(R.string.err_purchase_not_verified);
                            Intrinsics.checkNotNullExpressionValue(purchaseNotVerifiedMessage, "getString(R.string.err_purchase_not_verified)");
                            ShopState present = shopViewModel6.stateLiveData.getValue();
                            List<? extends Purchase> pendingPurchases2 = present == null ? null : present.pendingPurchases;
                            if (pendingPurchases2 != null) {
                                // A queue that has emptied since the emission only clears loading;
                                // no verification starts.
                                if (pendingPurchases2.isEmpty()) {
                                    ViewModelExtensionsKt.applyTransform(shopViewModel6.stateLiveData, ClearLoading.INSTANCE);
                                } else {
                                    // Head and tail split: for a queue [A, B, C], A is verified
                                    // now and VerifyPurchaseBlock receives [B, C]. By the List
                                    // contract, subList is a view backed by the state's list, not
                                    // a copy.
                                    Purchase p = pendingPurchases2.get(0);
                                    List<? extends Purchase> remaining = pendingPurchases2.subList(1, pendingPurchases2.size());
                                    // A purchase whose SKU list contains the fixed SKU literal is
                                    // verified as non-consumable; every other purchase is verified
                                    // as consumable.
                                    boolean consumable = !p.getSkus().contains("remove_ads_20201102");
                                    // Loading until verified, whatever the kind, so a state emitted meanwhile
                                    // does not start the verification again.
                                    ViewModelExtensionsKt.applyTransform(shopViewModel6.stateLiveData, new SetLoadingFlag(true));
                                    // Verification runs on the IO dispatcher in the view model's
                                    // scope, so it is tied to the view model's lifetime, not to
                                    // this call. The error message is resolved here because
                                    // getString needs the fragment.
                                    BuildersKt.launch(ViewModelKt.getViewModelScope(shopViewModel6), Dispatchers.getIO(), CoroutineStart.DEFAULT, new VerifyPurchaseBlock(shopViewModel6, p, consumable, purchaseNotVerifiedMessage, remaining, null));
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                    }
                    // isRewardVideoShowing records the overlay state last applied, and this block
                    // acts only on a change. Because it sits inside the non-loading branch, a
                    // change is picked up only on an emission with loading and refreshing both
                    // false.
                    if (shopFragment.isRewardVideoShowing != isUpdating) {
                        shopFragment.isRewardVideoShowing = isUpdating;
                        // Leaving the purchase state: the overlay goes through animateVisibility,
                        // and when the host is MainActivity the navbar gets hideNavbar with 200
                        // ms.
                        if (!isUpdating) {
                            ViewGroup viewGroup10 = shopFragment.coinPurchaseOverlay;
                            if (viewGroup10 != null) {
                                ViewAnimations.animateVisibility(viewGroup10, 0, 0L, null, 7);
                                FragmentActivity host2 = shopFragment.getActivity();
                                MainActivity activity = host2 instanceof MainActivity ? (MainActivity) host2 : null;
                                if (activity != null) {
                                    activity.hideNavbar(200L);
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("coinPurchaseOverlay");
                                throw null;
                            }
                        } else {
                            // Entering the purchase state: overlay clicks go to the shared
                            // ShopClickListener2 instance, and a bitmap of the coordinator layout
                            // is shown in the overlay image. The big loader is shown and the
                            // confirmation dialog hidden until a purchase is confirmed.
                            ViewGroup viewGroup11 = shopFragment.coinPurchaseOverlay;
                            if (viewGroup11 != null) {
                                viewGroup11.setOnClickListener(ShopClickListener2.instance);
                                CoordinatorLayout coordinatorLayout = shopFragment.coordLayout;
                                if (coordinatorLayout != null) {
                                    Bitmap bitmap = ViewCapture.capture(coordinatorLayout, true);
                                    // A null capture skips every overlay step below.
                                    // isRewardVideoShowing is already updated, so later emissions
                                    // with the same isUpdating do not repeat them.
                                    if (bitmap != null) {
                                        ImageView imageView6 = shopFragment.coinPurchaseOverlayImage;
                                        if (imageView6 != null) {
                                            imageView6.setImageBitmap(bitmap);
                                            ViewGroup viewGroup12 = shopFragment.bigCoinLoadingLayout;
                                            if (viewGroup12 != null) {
                                                viewGroup12.setVisibility(0);
                                                ViewGroup viewGroup13 = shopFragment.coinConfirmationDialog;
                                                if (viewGroup13 != null) {
                                                    viewGroup13.setVisibility(8);
                                                    ViewGroup viewGroup14 = shopFragment.coinPurchaseOverlay;
                                                    if (viewGroup14 != null) {
                                                        ViewAnimations.fade(viewGroup14, 0L, null, 3);
                                                        FragmentActivity host3 = shopFragment.getActivity();
                                                        MainActivity activity2 = host3 instanceof MainActivity ? (MainActivity) host3 : null;
                                                        if (activity2 != null) {
                                                            activity2.showNavbar(200L);
                                                        }
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("coinPurchaseOverlay");
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("coinConfirmationDialog");
                                                    throw null;
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("bigCoinLoadingLayout");
                                                throw null;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("coinPurchaseOverlayImage");
                                            throw null;
                                        }
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("coordLayout");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("coinPurchaseOverlay");
                                throw null;
                            }
                        }
                    }
                    // The rewarded ad is requested on every non-loading emission while the flag is
                    // set, so showRewardedAd is called again each time.
                    if (state.rewardVideoRequested) {
                        shopFragment.showRewardedAd();
                    }
                    // With no reward, the confirmation layout is taken down only if it is VISIBLE
                    // (0). This prevents a repeated hide animation and navbar call on every
                    // emission.
                    Reward reward = state.reward;
                    if (reward == null) {
                        ViewGroup viewGroup15 = shopFragment.rewardConfirmedLayout;
                        if (viewGroup15 != null) {
                            if (viewGroup15.getVisibility() == 0) {
                                ViewGroup viewGroup16 = shopFragment.rewardConfirmedLayout;
                                if (viewGroup16 != null) {
                                    ViewAnimations.animateVisibility(viewGroup16, 0, 0L, null, 7);
                                    FragmentActivity host4 = shopFragment.getActivity();
                                    MainActivity activity3 = host4 instanceof MainActivity ? (MainActivity) host4 : null;
                                    if (activity3 != null) {
                                        activity3.hideNavbar(200L);
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("rewardConfirmedLayout");
                                    throw null;
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("rewardConfirmedLayout");
                            throw null;
                        }
                    } else {
                        shopFragment.showRewardConfirmation(reward);
                    }
                    Reward reward2 = state.reward;
                    if (reward2 != null) {
                        shopFragment.showRewardConfirmation(reward2);
                    }
                }
                break;
            // Any kind other than 0 handles refresh events. A non-null Unit posts DispatchRunnable
            // on the fragment's root view, when one exists, and then resets refreshTrigger to
            // null. If this observer is the one on refreshTrigger, that null reaches this branch
            // and fails the check, so each event acts once.
            default:
                ShopFragment shopFragment2 = this.fragment;
                Unit shouldRefresh = (Unit) value;
                int initialState2 = ShopFragment.initialState;
                Intrinsics.checkNotNullParameter(shopFragment2, "this$0");
                if (shouldRefresh != null) {
                    View view4 = shopFragment2.getView();
                    if (view4 != null) {
                        // Posting runs the refresh work on a later turn of the main loop, after
                        // this dispatch. With no view, the post is skipped, but the trigger is
                        // still reset.
                        view4.post(new DispatchRunnable(shopFragment2));
                    }
                    ShopViewModel shopViewModel7 = shopFragment2.viewModel;
                    if (shopViewModel7 != null) {
                        shopViewModel7.refreshTrigger.setValue(null);
                        break;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                }
                break;
        }
    }

    /**
     * Stores the branch selector and the fragment without checking them. A null fragment fails
     * only when the first value arrives, at the checkNotNullParameter call in either branch.
     */
    public ShopFragmentObserver(ShopFragment obj, int i) {
        this.kind = i;
        this.fragment = obj;
    }
}
