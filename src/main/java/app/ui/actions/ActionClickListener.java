/*
 * Routes a tap to one of nine actions, chosen by which constructor built the listener. Each
 * constructor stores a fixed kind code, the object that acts (target) and the data it acts on
 * (payload). onClick switches on the kind and casts both fields back to the types that constructor
 * took. Six branches reach a view model through a reference whose get() may return null, and they
 * do nothing when it does. The other three call a game screen or a Kotlin function directly. The
 * fields are final, so a listener's action never changes after construction.
 */
package app.ui.actions;

import android.app.Activity;
import android.view.View;

import app.adapters.ShopCoinAdapter;

import com.android.billingclient.api.SkuDetails;
import com.mitenia.obmenia.GameActivity;
import com.mitenia.obmenia.widgets.QuizRankingView;

import app.ui.holders.ChallengeViewHolder;
import app.ui.holders.DisengagedUserViewHolder;
import app.ui.holders.FriendRequestViewHolder;
import app.ui.holders.FriendSearchInboundHolder;
import app.ui.holders.FriendSearchOutboundHolder;
import app.ui.holders.RankingFragment;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.openapitools.client.model.Challenge;
import org.openapitools.client.model.QuizAnswer;
import org.openapitools.client.model.User;

import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.util.ViewModelExtensionsKt;

import app.viewmodels.EnableLoadingState;
import app.viewmodels.FriendRequestEvent;
import app.viewmodels.FriendsViewModel;
import app.viewmodels.LoadChallengeGameplayLogs;
import app.viewmodels.MakePurchaseCoroutine2;
import app.viewmodels.QuizSelectionViewModel;
import app.viewmodels.ResetErrorUpdate;
import app.viewmodels.ShopViewModel;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Data handed to the action; its runtime type depends on kind: a List for kind 0, SkuDetails
     * for 1, a User for 2 and 5, a Challenge for 3, a UUID for 4, 6 and 7, and a Function1 for 8.
     */
    public final Object payload;
    /**
     * Object that performs the action. For kind 2 it is the WeakReference itself, not the view
     * model, so this listener does not keep that view model strongly reachable.
     */
    public final Object target;
    /**
     * Selects the onClick branch. Codes 0–7 have their own cases; any other value goes to default,
     * and only the QuizRankingView constructor sets that value (8). A new constructor needs a
     * fresh code and its own case, or default will cast its target to QuizRankingView and throw
     * ClassCastException.
     */
    public final int kind;

    /**
     * Kind 0: onClick reads entry 1 of this answer list, so it needs at least two entries or get
     * throws IndexOutOfBoundsException.
     */
    public ActionClickListener(GameActivity gameActivity, List list) {
        this.kind = 0;
        this.target = gameActivity;
        this.payload = list;
    }

    /**
     * Kind 8, handled by the default branch: the view's userId is read when tapped, not when this
     * listener is built.
     */
    public ActionClickListener(QuizRankingView quizRankingView, Function1 function1) {
        this.kind = 8;
        this.target = quizRankingView;
        this.payload = function1;
    }

    /**
     * Kind 3: the challenge's own uuid is what gets loaded on click.
     */
    public ActionClickListener(ChallengeViewHolder challengeViewHolder, Challenge challenge) {
        this.kind = 3;
        this.target = challengeViewHolder;
        this.payload = challenge;
    }

    public ActionClickListener(FriendRequestViewHolder friendRequestViewHolder, UUID uuid) {
        this.kind = 4;
        this.target = friendRequestViewHolder;
        this.payload = uuid;
    }

    public ActionClickListener(DisengagedUserViewHolder disengagedUserViewHolder, User user) {
        this.kind = 5;
        this.target = disengagedUserViewHolder;
        this.payload = user;
    }

    public ActionClickListener(FriendSearchInboundHolder friendSearchInboundHolder, UUID uuid) {
        this.kind = 6;
        this.target = friendSearchInboundHolder;
        this.payload = uuid;
    }

    /**
     * Kind 2: if the referenced view model has been cleared by the time of the tap, the click is
     * ignored.
     */
    public ActionClickListener(WeakReference weakReference, User user) {
        this.kind = 2;
        this.target = weakReference;
        this.payload = user;
    }

    /**
     * Kind 1: the SKU is bought through the adapter's billingRef view model, not through the
     * adapter itself.
     */
    public ActionClickListener(ShopCoinAdapter shopCoinAdapter, SkuDetails skuDetails) {
        this.kind = 1;
        this.target = shopCoinAdapter;
        this.payload = skuDetails;
    }

    /**
     * Kind 7: the stored UUID is passed unchanged to the callback on every click.
     */
    public ActionClickListener(Function1 function1, UUID uuid) {
        this.kind = 7;
        this.target = function1;
        this.payload = uuid;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each case casts target and payload to the types its constructor stored, so a mismatched
        // kind code fails here with ClassCastException.
        switch (this.kind) {
            case 0:
                GameActivity gameActivity = (GameActivity) this.target;
                List list = (List) this.payload;
                int i = GameActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(gameActivity, "this$0");
                // Slot 1 is fixed: this listener always picks the second answer, and selectAnswer
                // receives both the position and that answer's uuid.
                UUID uuid = ((QuizAnswer) list.get(1)).getUuid();
                Intrinsics.checkNotNullExpressionValue(uuid, "answers[1].uuid");
                gameActivity.selectAnswer(1, uuid);
                return;
            case 1:
                ShopCoinAdapter shopCoinAdapter = (ShopCoinAdapter) this.target;
                SkuDetails skuDetails = (SkuDetails) this.payload;
                Intrinsics.checkNotNullParameter(shopCoinAdapter, "this$0");
                Intrinsics.checkNotNullParameter(skuDetails, "$skuDetails");
                ShopViewModel shopViewModel = shopCoinAdapter.billingRef.get();
                if (shopViewModel != null) {
                    // Only an explicit FALSE blocks the purchase. A null billing-ready value fails
                    // areEqual and falls through to the purchase attempt below.
                    if (Intrinsics.areEqual(shopViewModel.getBillingReady(), Boolean.FALSE)) {
                        // Returns right after applying ResetErrorUpdate to the state, so no
                        // purchase coroutine starts.
                        ViewModelExtensionsKt.applyTransform(shopViewModel.stateLiveData, ResetErrorUpdate.INSTANCE);
                        return;
                    }
                    // The purchase also needs the activity from activityRef; if it has been
                    // cleared, the tap does nothing.
                    Activity activity = shopViewModel.activityRef.get();
                    if (activity != null) {
                        // Runs MakePurchaseCoroutine2 on the IO dispatcher in the view model's
                        // scope, so the work is off the main thread and is cancelled when that
                        // scope is.
                        BuildersKt.launch(ViewModelKt.getViewModelScope(shopViewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new MakePurchaseCoroutine2(shopViewModel, activity, skuDetails, null));
                        return;
                    }
                    return;
                }
                return;
            case 2:
                WeakReference weakReference = (WeakReference) this.target;
                User user = (User) this.payload;
                int i2 = RankingFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(weakReference, "$viewModel");
                Intrinsics.checkNotNullParameter(user, "$friend");
                FriendsViewModel friendsViewModel = (FriendsViewModel) weakReference.get();
                if (friendsViewModel != null) {
                    // Applies a FriendRequestEvent carrying the tapped user to the friends state.
                    ViewModelExtensionsKt.applyTransform(friendsViewModel.getState(), new FriendRequestEvent(user));
                    return;
                }
                return;
            case 3:
                ChallengeViewHolder challengeViewHolder = (ChallengeViewHolder) this.target;
                Challenge challenge = (Challenge) this.payload;
                int i3 = ChallengeViewHolder.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(challengeViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(challenge, "$challenge");
                QuizSelectionViewModel quizSelectionViewModel = challengeViewHolder.viewModelRef.get();
                if (quizSelectionViewModel != null) {
                    UUID challengeUuid = challenge.getUuid();
                    Intrinsics.checkNotNullExpressionValue(challengeUuid, "challenge.uuid");
                    // The loading transform is applied on the click thread before the IO coroutine
                    // is launched, so it is in the state before any log loading starts.
                    ViewModelExtensionsKt.applyTransform(quizSelectionViewModel.quizListState, new EnableLoadingState());
                    BuildersKt.launch(ViewModelKt.getViewModelScope(quizSelectionViewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new LoadChallengeGameplayLogs(quizSelectionViewModel, challengeUuid, null));
                    return;
                }
                return;
            case 4:
                FriendRequestViewHolder friendRequestViewHolder = (FriendRequestViewHolder) this.target;
                UUID uuid2 = (UUID) this.payload;
                int i4 = FriendRequestViewHolder.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(friendRequestViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(uuid2, "$userUuid");
                FriendsViewModel friendsViewModel2 = friendRequestViewHolder.viewModelRef.get();
                if (friendsViewModel2 != null) {
                    // Kind 4 and kind 6 both accept a friend request by user UUID; only the holder
                    // type that supplies the view model differs.
                    friendsViewModel2.acceptFriendRequest(uuid2);
                    return;
                }
                return;
            case 5:
                DisengagedUserViewHolder disengagedUserViewHolder = (DisengagedUserViewHolder) this.target;
                User user2 = (User) this.payload;
                int i5 = DisengagedUserViewHolder.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(disengagedUserViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(user2, "$user");
                FriendsViewModel friendsViewModel3 = disengagedUserViewHolder.viewModelRef.get();
                if (friendsViewModel3 != null) {
                    // Sends a friend request for the whole User object, not just its UUID.
                    friendsViewModel3.sendFriendRequest(user2);
                    return;
                }
                return;
            case 6:
                FriendSearchInboundHolder friendSearchInboundHolder = (FriendSearchInboundHolder) this.target;
                UUID uuid3 = (UUID) this.payload;
                int i6 = FriendSearchInboundHolder.viewType;
                Intrinsics.checkNotNullParameter(friendSearchInboundHolder, "this$0");
                Intrinsics.checkNotNullParameter(uuid3, "$userUuid");
                FriendsViewModel friendsViewModel4 = friendSearchInboundHolder.viewModelRef.get();
                if (friendsViewModel4 != null) {
                    friendsViewModel4.acceptFriendRequest(uuid3);
                    return;
                }
                return;
            case 7:
                Function1 function1 = (Function1) this.target;
                UUID uuid4 = (UUID) this.payload;
                int i7 = FriendSearchOutboundHolder.viewType;
                Intrinsics.checkNotNullParameter(function1, "$openProfileAction");
                Intrinsics.checkNotNullParameter(uuid4, "$profileUuid");
                // No null guard is needed: both values were checked just above.
                function1.invoke(uuid4);
                return;
            default:
                QuizRankingView quizRankingView = (QuizRankingView) this.target;
                Function1 function12 = (Function1) this.payload;
                int i8 = QuizRankingView.ZERO;
                Intrinsics.checkNotNullParameter(quizRankingView, "this$0");
                Intrinsics.checkNotNullParameter(function12, "$listener");
                // userId is read at click time; while it is null the tap is ignored.
                UUID uuid5 = quizRankingView.userId;
                if (uuid5 != null) {
                    function12.invoke(uuid5);
                    return;
                }
                return;
        }
    }
}
