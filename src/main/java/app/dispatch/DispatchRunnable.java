/*
 * Packs a kind code and one target object into a single Runnable, so any of thirteen target types
 * can have a short action posted to an executor or UI queue without a class of its own. Each
 * constructor takes one target type and fixes the matching kind. run switches on that kind, casts
 * target back to that type and performs one step: resetting change tracking, scheduling a
 * collector job, refreshing sync, invoking a callback, or acting on a fragment, dialog or view.
 * Both fields are final, so an instance repeats the same step every time it runs.
 */
package app.dispatch;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;

import app.ads.PlaybackClock;
import scheduling.DataCollector;
import ads.NavigationHostOwner;
import app.observers.LiveDataObserver;
import app.quiz.bubbles.CategoryBubbleView;
import app.quiz.bubbles.DetailsBubbleView;
import app.quiz.bubbles.SubcategoryBubbleView;
import app.sync.SyncController;
import app.obmenia.core.NavBarController;

import com.mitenia.obmenia.fragments.BuySomeContentDialog;
import com.mitenia.obmenia.fragments.EditProfileFragment;
import com.mitenia.obmenia.fragments.PreGameFragment;
import com.mitenia.obmenia.fragments.PurchaseConfirmationFragment;
import com.mitenia.obmenia.fragments.ShopFragment;

import java.util.Arrays;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class DispatchRunnable implements Runnable {
    /**
     * Set only by the constructors, which pick it from the parameter type; run's casts rely on
     * this pairing.
     */
    public final int kind;
    /**
     * The object the chosen step acts on. It is stored as Object so one field serves every kind.
     */
    public final Object target;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    ChangeTracker tracker = (ChangeTracker) this.target;
                    // The tracker's own lock guards initialized, and the nested table-tracker lock
                    // guards the trigger array and needsSync. Both monitors are taken in a fixed
                    // order: outer tracker, then inner table tracker.
                    synchronized (tracker) {
                        tracker.initialized = false;
                        ChangeTracker.TableTracker tableTracker = tracker.tableTracker;
                        synchronized (tableTracker) {
                            // Every trigger state is cleared and needsSync is set in the same
                            // locked block. A reader holding the table-tracker lock therefore
                            // never sees cleared triggers without the sync request.
                            Arrays.fill(tableTracker.triggerStates, false);
                            tableTracker.needsSync = true;
                        }
                    }
                    return;
                }
            case 1:
                {
                    DataCollector collector = (DataCollector) this.target;
                    // The observer goes to the collector's worker executor, so run returns without
                    // waiting for it to finish.
                    collector.worker.execute(new LiveDataObserver(collector));
                    return;
                }
            case 2:
                {
                    SyncController controller = (SyncController) this.target;
                    Object lock = SyncController.LOCK;
                    // The refresh runs on whatever thread executes this runnable.
                    controller.refresh(false);
                    return;
                }
            case 3:
                ((Function0) this.target).invoke();
                return;
            case 4:
                {
                    BuySomeContentDialog dialog = (BuySomeContentDialog) this.target;
                    // A Kotlin null check on the target: a null target throws here, before any
                    // work is done.
                    Intrinsics.checkNotNullParameter(dialog, "this$0");
                    NavigationHostOwner.NavigationHostHelpers.clearResultId(dialog);
                    return;
                }
            case 5:
                {
                    EditProfileFragment fragment = (EditProfileFragment) this.target;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    ViewGroup viewGroup = fragment.flagListLayout;
                    if (viewGroup != null) {
                        // 8 is View.GONE, which hides the flag list and frees its layout space.
                        viewGroup.setVisibility(8);
                        return;
                    } else {
                        // This Kotlin helper always throws for an unset lateinit view, so the
                        // throw after it is never reached. Each view field used in this runnable
                        // is checked the same way before use.
                        Intrinsics.throwUninitializedPropertyAccessException("flagListLayout");
                        throw null;
                    }
                }
            case 6:
                {
                    PreGameFragment fragment = (PreGameFragment) this.target;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    fragment.startGame();
                    return;
                }
            case 7:
                {
                    PurchaseConfirmationFragment fragment = (PurchaseConfirmationFragment) this.target;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    fragment.navigateBack();
                    return;
                }
            case 8:
                {
                    ShopFragment fragment = (ShopFragment) this.target;
                    Intrinsics.checkNotNullParameter(fragment, "this$0");
                    ViewGroup rewardSection = fragment.dailyRewardSection;
                    if (rewardSection != null) {
                        // The scroll target is the sum of three measured heights: the reward
                        // section, the divider and the gameplay items. For example, 300 + 20 + 600
                        // scrolls to y = 920. Heights are 0 before layout, so running this before
                        // measurement scrolls toward the top.
                        int height = rewardSection.getHeight();
                        View view = fragment.sectionDividerItems;
                        if (view != null) {
                            int height2 = view.getHeight() + height;
                            ViewGroup gameplayItems = fragment.recyclerGameplayItems;
                            if (gameplayItems != null) {
                                int height3 = gameplayItems.getHeight() + height2;
                                NestedScrollView nestedScrollView = fragment.nestedScrollView;
                                if (nestedScrollView != null) {
                                    // x stays 0; only the vertical offset changes.
                                    nestedScrollView.scrollTo(0, height3);
                                    return;
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("nestedScrollView");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("recyclerGameplayItems");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("sectionDividerItems");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("dailyRewardSection");
                        throw null;
                    }
                }
            case 9:
                {
                    NavBarController controller = (NavBarController) this.target;
                    Intrinsics.checkNotNullParameter(controller, "this$0");
                    // 0 is View.VISIBLE.
                    controller.hostFragment.setVisibility(0);
                    return;
                }
            case 10:
                ((PlaybackClock) this.target).reportAndReschedule();
                return;
            case 11:
                {
                    CategoryBubbleView bubble = (CategoryBubbleView) this.target;
                    Intrinsics.checkNotNullParameter(bubble, "this$0");
                    // A cancelled bubble keeps its current scale; otherwise it shrinks to 90% on
                    // both axes. Kinds 12 and 13 repeat this step for their own bubble types.
                    if (!bubble.cancelled) {
                        bubble.setScaleX(0.9f);
                        bubble.setScaleY(0.9f);
                        return;
                    }
                    return;
                }
            case 12:
                {
                    SubcategoryBubbleView bubble = (SubcategoryBubbleView) this.target;
                    Intrinsics.checkNotNullParameter(bubble, "this$0");
                    if (!bubble.cancelled) {
                        bubble.setScaleX(0.9f);
                        bubble.setScaleY(0.9f);
                        return;
                    }
                    return;
                }
            // Kind 13 is the only value still reaching this branch, from the DetailsBubbleView
            // constructor.
            default:
                {
                    DetailsBubbleView bubble = (DetailsBubbleView) this.target;
                    Intrinsics.checkNotNullParameter(bubble, "this$0");
                    if (!bubble.cancelled) {
                        bubble.setScaleX(0.9f);
                        bubble.setScaleY(0.9f);
                        return;
                    }
                    return;
                }
        }
    }

    /**
     * Each constructor fixes kind from its parameter type. A new target type therefore needs both
     * a constructor here and a matching case in run.
     */
    public DispatchRunnable(NavBarController target) {
        this.kind = 9;
        this.target = target;
    }

    public DispatchRunnable(BuySomeContentDialog target) {
        this.kind = 4;
        this.target = target;
    }

    public DispatchRunnable(EditProfileFragment target) {
        this.kind = 5;
        this.target = target;
    }

    public DispatchRunnable(PreGameFragment target) {
        this.kind = 6;
        this.target = target;
    }

    public DispatchRunnable(PurchaseConfirmationFragment target) {
        this.kind = 7;
        this.target = target;
    }

    public DispatchRunnable(ShopFragment target) {
        this.kind = 8;
        this.target = target;
    }

    public DispatchRunnable(DataCollector target) {
        this.kind = 1;
        this.target = target;
    }

    public DispatchRunnable(CategoryBubbleView target) {
        this.kind = 11;
        this.target = target;
    }

    public DispatchRunnable(SubcategoryBubbleView target) {
        this.kind = 12;
        this.target = target;
    }

    public DispatchRunnable(DetailsBubbleView target) {
        this.kind = 13;
        this.target = target;
    }

    public DispatchRunnable(PlaybackClock target) {
        this.kind = 10;
        this.target = target;
    }

    public DispatchRunnable(SyncController target) {
        this.kind = 2;
        this.target = target;
    }

    public DispatchRunnable(Function0 target) {
        this.kind = 3;
        this.target = target;
    }
}
