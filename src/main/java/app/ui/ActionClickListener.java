/*
 * Routes clicks for six different screens through one listener type. Each constructor fixes a case
 * index from 0 to 5 and stores its two arguments in target and extra. onClick casts them back
 * according to that index and forwards the click. The destinations are an achievements load, a
 * game start, a shop purchase, a challenge dismissal, a friend-request action and a subcategory
 * callback. The fields are final, so one instance always performs the same action. Most branches
 * change view-model state first and only then launch background work.
 */
package app.ui;

import android.app.Activity;
import android.view.View;

import com.mitenia.obmenia.fragments.AchievementsFragment;
import com.mitenia.obmenia.fragments.PreGameFragment;
import com.mitenia.obmenia.fragments.PurchaseConfirmationFragment;

import app.ui.holders.ChallengeViewHolder;
import app.ui.holders.FriendRequestViewHolder;

import app.util.ViewModelExtensionsKt;

import app.viewmodels.AchievementsViewModel;
import app.viewmodels.ClearErrorState;
import app.viewmodels.DismissChallengeCoroutine;
import app.viewmodels.DismissChallengeStateFunction;
import app.viewmodels.FriendsViewModel;
import app.viewmodels.MakePurchaseCoroutine3;
import app.viewmodels.QuizSelectionViewModel;
import app.viewmodels.ShopInitialiseStateFunction;
import app.viewmodels.ShopViewModel;
import app.viewmodels.ShowPleaseWaitState;

import app.viewmodels.state.ChallengeListState;
import app.viewmodels.state.ShopState;

import kotlin.jvm.functions.Function1;

import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;


import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.UUID;

import org.openapitools.client.model.Challenge;
import org.openapitools.client.model.ItemBundle;
import org.openapitools.client.model.LoginToken;
import org.openapitools.client.model.QuizSubcategory;
import org.openapitools.client.model.User;

public final class ActionClickListener implements View.OnClickListener {

    /**
     * Chosen by the constructor and never changed. Index 5 has no case of its own and is handled
     * by the default branch.
     */
    public final int caseIndex;

    /**
     * Which argument lands here differs by constructor. Case 1 stores the User here and the
     * fragment in extra, while the other cases store the fragment or holder here. The casts in
     * onClick must match the constructor that set the index.
     */
    public final Object target;

    public final Object extra;

    public ActionClickListener(User u, AchievementsFragment f) {
        this.caseIndex = 0;
        this.target = u;
        this.extra = f;
    }

    public ActionClickListener(PreGameFragment f, User u) {
        this.caseIndex = 1;
        this.extra = f;
        this.target = u;
    }

    public ActionClickListener(PurchaseConfirmationFragment f, ItemBundle b) {
        this.caseIndex = 2;
        this.target = f;
        this.extra = b;
    }

    public ActionClickListener(ChallengeViewHolder v, Challenge c) {
        this.caseIndex = 3;
        this.target = v;
        this.extra = c;
    }

    public ActionClickListener(FriendRequestViewHolder v, UUID u) {
        this.caseIndex = 4;
        this.target = v;
        this.extra = u;
    }

    public ActionClickListener(Function1 onSubcategoryPressed, QuizSubcategory subcategory) {
        this.caseIndex = 5;
        this.target = onSubcategoryPressed;
        this.extra = subcategory;
    }

    @Override
    public final void onClick(View view) {
        switch (caseIndex) {
            case 0: {
                User u = (User)target;
                AchievementsFragment f = (AchievementsFragment)extra;

                int i = AchievementsFragment.ZERO_VALUE;
                Intrinsics.checkNotNullParameter(u, "$user");
                Intrinsics.checkNotNullParameter(f, "this$0");

                // A user without a UUID makes the click a no-op, because loadAchievements needs an
                // id.
                UUID uuid = u.getUuid();
                if (uuid != null) {
                    AchievementsViewModel viewModel = f.viewModel;
                    // A null viewModel means the fragment never assigned it. The branch throws
                    // instead of silently skipping the load.
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }

                    viewModel.loadAchievements(uuid);
                }

                break;
            }
            case 1: {
                PreGameFragment f = (PreGameFragment)extra;
                User opponent = (User)target;

                int i = PreGameFragment.MODE_NONE;
                Intrinsics.checkNotNullParameter(f, "this$0");
                Intrinsics.checkNotNullParameter(opponent, "$opponent");

                f.startGameWith(opponent);
                break;
            }
            case 2: {
                PurchaseConfirmationFragment f = (PurchaseConfirmationFragment)target;
                ItemBundle b = (ItemBundle)extra;

                int i = PurchaseConfirmationFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(f, "this$0");
                Intrinsics.checkNotNullParameter(b, "$bundle");

                ShopViewModel viewModel = f.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }

                // Only an explicit FALSE clears the error state. A null billing flag fails
                // areEqual, so it falls through to the purchase path.
                if (Intrinsics.areEqual(viewModel.getBillingReady(), Boolean.FALSE)) {
                    ViewModelExtensionsKt.applyTransform(viewModel.stateLiveData, ClearErrorState.INSTANCE);
                } else {
                    // With no current shop state, the click does nothing.
                    ShopState state = (ShopState)viewModel.stateLiveData.getValue();
                    if (state != null) {
                        // A store purchase awaiting verification shows a wait message instead of
                        // starting another purchase.
                        if ((state.pendingPurchases != null && !state.pendingPurchases.isEmpty()) || state.purchase != null) {
                            // The activity comes from a reference that can yield null. In that
                            // case, no wait message is shown.
                            Activity activity = (Activity)viewModel.activityRef.get();
                            if (activity != null) {
                                ViewModelExtensionsKt.applyTransform(viewModel.stateLiveData, new ShowPleaseWaitState(activity));
                            }
                        } else {
                            // A missing login token gives a null string, which the purchase
                            // coroutine receives as is.
                            LoginToken token = viewModel.tokenStore.loadLoginToken();
                            String string = token == null ? null : token.getToken();

                            // The state transform runs on the caller's thread before the IO
                            // coroutine starts, so the UI enters its initial purchase state first.
                            ViewModelExtensionsKt.applyTransform(viewModel.stateLiveData, ShopInitialiseStateFunction.INSTANCE);

                            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new MakePurchaseCoroutine3(viewModel, string, b, null));
                        }
                    }
                }

                break;
            }
            case 3: {
                ChallengeViewHolder v = (ChallengeViewHolder)target;
                Challenge challenge = (Challenge)extra;

                int i = ChallengeViewHolder.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(v, "this$0");
                Intrinsics.checkNotNullParameter(challenge, "$challenge");

                // If the holder's view-model reference yields null, the click is ignored.
                QuizSelectionViewModel quizModel = (QuizSelectionViewModel)v.viewModelRef.get();
                if (quizModel != null) {
                    UUID uuid2 = challenge.getUuid();
                    Intrinsics.checkNotNullExpressionValue(uuid2, "challenge.uuid");
                    Integer num = null;

                    // Linear search for the position of the challenge with this UUID. The loop
                    // sets j to -1 when the iterator is exhausted. For a list [A, B, C] and B's
                    // UUID, j stops at 1.
                    ChallengeListState listState = (ChallengeListState)quizModel.quizListState.getValue();
                    if (listState != null && listState.challenges != null) {
                        Iterator iterator = listState.challenges.iterator();
                        int j = 0;

                        while (true) {
                            if (!iterator.hasNext()) {
                                j = -1;
                                break;
                            }
                            if (Intrinsics.areEqual(((Challenge)iterator.next()).getUuid(), uuid2)) {
                                break;
                            }
                            j++;
                        }

                        Integer localNum = Integer.valueOf(j);
                        // A negative result leaves num null, so "not in the list" is represented
                        // by null rather than -1.
                        if (localNum.intValue() >=0) {
                            num = localNum;
                        }
                    }

                    Integer index = num;
                    Challenge quizChallenge = null;
                    if (index != null) {
                        // The state is read again to fetch the challenge at the found index before
                        // it is dismissed. The coroutine therefore gets both the challenge and its
                        // former position, or two nulls if it was not listed.
                        ChallengeListState currentState = (ChallengeListState)quizModel.quizListState.getValue();
                        if (currentState != null && currentState.challenges != null) {
                            quizChallenge = (Challenge)currentState.challenges.get(index.intValue());
                        }
                    }

                    // The challenge is removed from the list state before the IO coroutine starts,
                    // so the row disappears immediately.
                    ViewModelExtensionsKt.applyTransform(quizModel.quizListState, new DismissChallengeStateFunction(uuid2));

                    BuildersKt.launch(ViewModelKt.getViewModelScope(quizModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new DismissChallengeCoroutine(quizModel, uuid2, quizChallenge, index, null));
                }

                break;
            }
            case 4: {
                FriendRequestViewHolder v = (FriendRequestViewHolder)target;
                UUID userUuid = (UUID)extra;

                int i = FriendRequestViewHolder.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(v, "this$0");
                Intrinsics.checkNotNullParameter(userUuid, "$userUuid");

                // A null view model from the holder's reference skips the call.
                FriendsViewModel viewModel = v.viewModelRef.get();
                if (viewModel != null) {
                    viewModel.onSessionId(userUuid);
                }

                break;
            }
            default: {
                Function1 onSubcategoryPressed = (Function1)target;
                QuizSubcategory subcategory = (QuizSubcategory)extra;

                Intrinsics.checkNotNullParameter(onSubcategoryPressed, "$onSubcategoryPressed");
                Intrinsics.checkNotNullParameter(subcategory, "$subcategory");

                // Index 5 ends here and hands the chosen subcategory to the caller-supplied
                // callback.
                onSubcategoryPressed.invoke(subcategory);

                break;
            }
        }
    }
}
