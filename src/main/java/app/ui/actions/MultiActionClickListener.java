/*
 * Routes a tap to one of eleven actions (kinds 0–10) using the same kind/target/payload layout as
 * ActionClickListener. Kind 0 picks the third quiz answer and kind 1 opens a purchase confirmation
 * for a shop bundle. Kind 2 passes a chosen user to PreGameFragment, and kind 3 starts a
 * RequestRandomChallenger coroutine. Kind 5 saves a chosen flag on the current user through an
 * "updateUser" request. Kinds 6 and 8 reject friend requests, kinds 4 and 9 pass a user UUID to
 * onSessionId, and kinds 7 and 10 forward a value to a Kotlin callback. Actions backed by a view
 * model reference silently do nothing once get() returns null.
 */
package app.ui.actions;

import android.view.View;

import app.adapters.ShopBundleAdapter;

import ads.ApiService;
import ads.NavigationHostOwner;
import ads.SoundPlayer;

import androidx.fragment.app.FragmentActivity;

import com.mitenia.obmenia.GameActivity;
import com.mitenia.obmenia.MainActivity;
import com.mitenia.obmenia.R;
import com.mitenia.obmenia.fragments.PreGameFragment;
import com.mitenia.obmenia.fragments.ShopFragment;

import app.quiz.data.UpdateUserAction;
import app.quiz.data.UserRepository;

import app.ui.holders.ChallengeViewHolder;
import app.ui.holders.DisengagedUserViewHolder;
import app.ui.holders.FlagViewHolder;
import app.ui.holders.FriendRequestViewHolder;
import app.ui.holders.FriendSearchInboundHolder;
import app.ui.holders.FriendsListHolder;

import java.util.List;
import java.util.UUID;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.openapitools.client.model.Challenge;
import org.openapitools.client.model.Flag;
import org.openapitools.client.model.ItemBundle;
import org.openapitools.client.model.LoginToken;
import org.openapitools.client.model.Quiz;
import org.openapitools.client.model.QuizAnswer;
import org.openapitools.client.model.QuizCategory;
import org.openapitools.client.model.User;

import app.viewmodels.state.ChallengeListState;

import app.ui.ShopToPurchaseConfirmationDirections;

import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.util.ViewModelExtensionsKt;

import app.viewmodels.FlagSubmittedEvent;
import app.viewmodels.FlagsViewModel;
import app.viewmodels.FriendsViewModel;
import app.viewmodels.LoginSuccessHandler;
import app.viewmodels.QuizSelectionViewModel;
import app.viewmodels.RequestRandomChallenger;
import app.viewmodels.ResetState;
import app.viewmodels.ShopViewModel;
import app.viewmodels.ShowErrorReference;
import app.viewmodels.ShowLoading;

public final class MultiActionClickListener implements View.OnClickListener {

    /**
     * Data for the action; its type depends on kind. For kind 4 it is the ChallengeViewHolder,
     * because that constructor swaps the usual order.
     */
    public final Object payload;
    public final Object target;
    /**
     * Selects the onClick branch. Codes 0–9 have their own cases; any other value, which only the
     * QuizCategory constructor sets (10), goes to default.
     */
    public final int kind;

    public MultiActionClickListener(Function1 function1, QuizCategory quizCategory) {
        this.kind = 10;
        this.target = function1;
        this.payload = quizCategory;
    }

    public MultiActionClickListener(Function1 function1, UUID uuid) {
        this.kind = 7;
        this.target = function1;
        this.payload = uuid;
    }

    public MultiActionClickListener(ShopBundleAdapter shopBundleAdapter, ItemBundle itemBundle) {
        this.kind = 1;
        this.target = shopBundleAdapter;
        this.payload = itemBundle;
    }

    /**
     * The arguments are reversed compared with the other constructors: the challenge becomes
     * target and the holder becomes payload, and case 4 casts them in that same order.
     */
    public MultiActionClickListener(Challenge challenge, ChallengeViewHolder challengeViewHolder) {
        this.kind = 4;
        this.target = challenge;
        this.payload = challengeViewHolder;
    }

    public MultiActionClickListener(FlagViewHolder flagViewHolder, Flag flag) {
        this.kind = 5;
        this.target = flagViewHolder;
        this.payload = flag;
    }

    public MultiActionClickListener(FriendRequestViewHolder friendRequestViewHolder, UUID uuid) {
        this.kind = 6;
        this.target = friendRequestViewHolder;
        this.payload = uuid;
    }

    public MultiActionClickListener(FriendSearchInboundHolder friendSearchInboundHolder, UUID uuid) {
        this.kind = 8;
        this.target = friendSearchInboundHolder;
        this.payload = uuid;
    }

    public MultiActionClickListener(FriendsListHolder friendsListHolder, UUID uuid) {
        this.kind = 9;
        this.target = friendsListHolder;
        this.payload = uuid;
    }

    /**
     * Kind 0: onClick reads entry 2, so the answer list needs at least three entries or get throws
     * IndexOutOfBoundsException.
     */
    public MultiActionClickListener(GameActivity gameActivity, List list) {
        this.kind = 0;
        this.target = gameActivity;
        this.payload = list;
    }

    /**
     * Kind 3 and kind 2 share PreGameFragment as target; the payload type (Quiz or User) is what
     * decides the action.
     */
    public MultiActionClickListener(PreGameFragment preGameFragment, Quiz quiz) {
        this.kind = 3;
        this.target = preGameFragment;
        this.payload = quiz;
    }

    public MultiActionClickListener(PreGameFragment preGameFragment, User user) {
        this.kind = 2;
        this.target = preGameFragment;
        this.payload = user;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Holds the login token string for case 3 only; it stays null when no token is stored.
        String str = null;
        switch (this.kind) {
            case 0:
                GameActivity gameActivity = (GameActivity) this.target;
                List list = (List) this.payload;
                int i = GameActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(gameActivity, "this$0");
                // Slot 2 is fixed: this listener always selects the third answer, passing both its
                // position and its uuid.
                UUID uuid = ((QuizAnswer) list.get(2)).getUuid();
                Intrinsics.checkNotNullExpressionValue(uuid, "answers[2].uuid");
                gameActivity.selectAnswer(2, uuid);
                return;
            case 1:
                ShopBundleAdapter shopBundleAdapter = (ShopBundleAdapter) this.target;
                ItemBundle itemBundle = (ItemBundle) this.payload;
                Intrinsics.checkNotNullParameter(shopBundleAdapter, "this$0");
                Intrinsics.checkNotNullExpressionValue(itemBundle, "bundleItem");
                // If the fragment reference has been cleared, the tap does nothing at all.
                ShopFragment shopFragment = shopBundleAdapter.fragmentRef.get();
                if (shopFragment != null) {
                    FragmentActivity hostActivity = shopFragment.getActivity();
                    // The tap sound plays only when the host activity implements SoundPlayer;
                    // otherwise it is skipped, but navigation still goes ahead.
                    if (!(hostActivity instanceof SoundPlayer)) {
                        hostActivity = null;
                    }
                    SoundPlayer soundPlayer = (SoundPlayer) hostActivity;
                    if (soundPlayer != null) {
                        ShopViewModel shopViewModel = shopFragment.viewModel;
                        // viewModel is a late-initialised property; reading it before it is set
                        // throws UninitializedPropertyAccessException, and no sound plays.
                        if (shopViewModel == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        SoundPlayer.SoundPlayerUtils.retryPlayDefaults(soundPlayer, shopViewModel.isSoundEnabled(), R.raw.tap_item_resampled);
                    }
                    // Navigation arguments go into the directions' values map: the bundle's SKU
                    // under "bundleSku" and TRUE under "hideNavBar".
                    ShopToPurchaseConfirmationDirections shopToPurchaseConfirmationDirections = new ShopToPurchaseConfirmationDirections(null);
                    String bundleSku = itemBundle.getSku();
                    // The sound has already played, so a bundle with a null SKU still clicks
                    // audibly and then throws IllegalArgumentException instead of navigating.
                    if (bundleSku != null) {
                        shopToPurchaseConfirmationDirections.values.put("bundleSku", bundleSku);
                        shopToPurchaseConfirmationDirections.values.put("hideNavBar", Boolean.TRUE);
                        NavigationHostOwner.NavigationHostHelpers.navigateTo(shopFragment, shopToPurchaseConfirmationDirections);
                        return;
                    }
                    throw new IllegalArgumentException("Argument \"bundleSku\" is marked as non-null but was passed a null value.");
                }
                return;
            case 2:
                PreGameFragment preGameFragment = (PreGameFragment) this.target;
                User user = (User) this.payload;
                int i2 = PreGameFragment.MODE_NONE;
                Intrinsics.checkNotNullParameter(preGameFragment, "this$0");
                Intrinsics.checkNotNullParameter(user, "$user");
                // Kind 2 hands the chosen user straight to the fragment.
                preGameFragment.onUserSelected(user);
                return;
            case 3:
                PreGameFragment preGameFragment2 = (PreGameFragment) this.target;
                Quiz quiz = (Quiz) this.payload;
                int i3 = PreGameFragment.MODE_NONE;
                Intrinsics.checkNotNullParameter(preGameFragment2, "this$0");
                Intrinsics.checkNotNullParameter(quiz, "$quiz");
                // The sound plays only when the host is a MainActivity. quizViewModel is checked
                // again below because the request needs it even when no sound is played.
                FragmentActivity s2 = preGameFragment2.getActivity();
                if (!(s2 instanceof MainActivity)) {
                    s2 = null;
                }
                MainActivity mainActivity = (MainActivity) s2;
                if (mainActivity != null) {
                    QuizSelectionViewModel quizSelectionViewModel = preGameFragment2.quizViewModel;
                    if (quizSelectionViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("quizViewModel");
                        throw null;
                    }
                    SoundPlayer.SoundPlayerUtils.retryPlayDefaults(mainActivity, quizSelectionViewModel.isSoundEnabled(), R.raw.pvp_challenge_random);
                }
                QuizSelectionViewModel quizSelectionViewModel2 = preGameFragment2.quizViewModel;
                if (quizSelectionViewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("quizViewModel");
                    throw null;
                }
                // The uuid of the nested quiz object is what gets passed to
                // RequestRandomChallenger.
                UUID quizUuid = quiz.getQuiz().getUuid();
                Intrinsics.checkNotNullExpressionValue(quizUuid, "quiz.quiz.uuid");
                // An online flag that is null or false does not start a request; it resets the list
                // state instead.
                if (Intrinsics.areEqual(quizSelectionViewModel2.isOnline(), Boolean.TRUE)) {
                    ChallengeListState listState = quizSelectionViewModel2.quizListState.getValue();
                    // While the list state is already loading, further taps are ignored, so a
                    // second request is not launched from this path. A null state counts as not
                    // loading.
                    if (!(listState != null && listState.loading)) {
                        // With no stored token, str stays null and the coroutine receives a null
                        // token.
                        LoginToken loadLoginToken = quizSelectionViewModel2.authRepository.loadLoginToken();
                        if (loadLoginToken != null) {
                            str = loadLoginToken.getToken();
                        }
                        // ShowLoading is applied on the click thread before the IO coroutine is
                        // launched.
                        ViewModelExtensionsKt.applyTransform(quizSelectionViewModel2.quizListState, ShowLoading.INSTANCE);
                        BuildersKt.launch(ViewModelKt.getViewModelScope(quizSelectionViewModel2), Dispatchers.getIO(), CoroutineStart.DEFAULT, new RequestRandomChallenger(quizSelectionViewModel2, str, quizUuid, null));
                        return;
                    }
                    return;
                }
                ViewModelExtensionsKt.applyTransform(quizSelectionViewModel2.quizListState, ResetState.INSTANCE);
                return;
            case 4:
                Challenge challenge = (Challenge) this.target;
                ChallengeViewHolder challengeViewHolder = (ChallengeViewHolder) this.payload;
                int i9 = ChallengeViewHolder.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(challenge, "$challenge");
                Intrinsics.checkNotNullParameter(challengeViewHolder, "this$0");
                // The challenge's user uuid is used, not the challenge's own uuid as in
                // ActionClickListener kind 3. A null uuid or a cleared view model reference
                // ignores the tap.
                UUID targetUuid = challenge.getUser().getUuid();
                if (targetUuid != null) {
                    QuizSelectionViewModel quizSelectionViewModel3 = challengeViewHolder.viewModelRef.get();
                    if (quizSelectionViewModel3 != null) {
                        quizSelectionViewModel3.onSessionId(targetUuid);
                        return;
                    }
                    return;
                }
                return;
            case 5:
                FlagViewHolder flagViewHolder = (FlagViewHolder) this.target;
                Flag flag = (Flag) this.payload;
                int i4 = FlagViewHolder.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(flagViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(flag, "$flag");
                FlagsViewModel flagsViewModel = flagViewHolder.viewModelRef.get();
                if (flagsViewModel != null) {
                    // A flag without a code is ignored before any state changes.
                    String flagCode = flag.getCode();
                    if (flagCode != null) {
                        // The FlagSubmittedEvent is applied before the current user and token are
                        // checked, so it reaches loadState even when no update request is sent
                        // because either is missing.
                        ViewModelExtensionsKt.applyTransform(flagsViewModel.loadState, new FlagSubmittedEvent(flagCode));
                        User loadCurrentUser = flagsViewModel.authRepository.loadCurrentUser();
                        if (loadCurrentUser != null) {
                            LoginToken loadLoginToken2 = flagsViewModel.authRepository.loadLoginToken();
                            if (loadLoginToken2 != null) {
                                // The loaded user object is changed in place and that same object
                                // is then sent in UpdateUserAction.
                                loadCurrentUser.setFlag(flag);
                                UserRepository userRepository = flagsViewModel.authRepository;
                                // The token fetched above goes to the success handler, while the
                                // request itself uses a token string read again from the
                                // repository just below.
                                LoginSuccessHandler loginSuccessHandler = new LoginSuccessHandler(flagsViewModel, loadLoginToken2);
                                ShowErrorReference showErrorReference = new ShowErrorReference(flagsViewModel);
                                LoginToken currentToken = userRepository.loadLoginToken();
                                // Sends "updateUser" asynchronously. The token argument is null if
                                // the second read finds no token. The outcome goes to
                                // LoginSuccessHandler on success or ShowErrorReference on error.
                                ApiService.ApiCalls.runRequestAsync(userRepository, currentToken != null ? currentToken.getToken() : null, "updateUser", loginSuccessHandler, showErrorReference, new UpdateUserAction(loadCurrentUser));
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 6:
                FriendRequestViewHolder friendRequestViewHolder = (FriendRequestViewHolder) this.target;
                UUID uuid2 = (UUID) this.payload;
                int i5 = FriendRequestViewHolder.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(friendRequestViewHolder, "this$0");
                Intrinsics.checkNotNullParameter(uuid2, "$userUuid");
                FriendsViewModel friendsViewModel = friendRequestViewHolder.viewModelRef.get();
                if (friendsViewModel != null) {
                    // Kind 6 and kind 8 both reject by user UUID; they differ only in which holder
                    // supplies the view model.
                    friendsViewModel.rejectFriendRequest(uuid2);
                    return;
                }
                return;
            case 7:
                Function1 function1 = (Function1) this.target;
                UUID uuid3 = (UUID) this.payload;
                int i6 = DisengagedUserViewHolder.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(function1, "$openProfileAction");
                Intrinsics.checkNotNullParameter(uuid3, "$profileUuid");
                // Forwards the profile UUID unchanged to the callback, the same as
                // ActionClickListener kind 7.
                function1.invoke(uuid3);
                return;
            case 8:
                FriendSearchInboundHolder friendSearchInboundHolder = (FriendSearchInboundHolder) this.target;
                UUID uuid4 = (UUID) this.payload;
                int i7 = FriendSearchInboundHolder.viewType;
                Intrinsics.checkNotNullParameter(friendSearchInboundHolder, "this$0");
                Intrinsics.checkNotNullParameter(uuid4, "$userUuid");
                FriendsViewModel friendsViewModel2 = friendSearchInboundHolder.viewModelRef.get();
                if (friendsViewModel2 != null) {
                    friendsViewModel2.rejectFriendRequest(uuid4);
                    return;
                }
                return;
            case 9:
                FriendsListHolder friendsListHolder = (FriendsListHolder) this.target;
                UUID uuid5 = (UUID) this.payload;
                int i8 = FriendsListHolder.viewType;
                Intrinsics.checkNotNullParameter(friendsListHolder, "this$0");
                Intrinsics.checkNotNullParameter(uuid5, "$friendUuid");
                FriendsViewModel friendsViewModel3 = friendsListHolder.viewModelRef.get();
                if (friendsViewModel3 != null) {
                    // The friend's UUID goes to onSessionId; a cleared view model reference makes
                    // the tap do nothing.
                    friendsViewModel3.onSessionId(uuid5);
                    return;
                }
                return;
            default:
                Function1 function12 = (Function1) this.target;
                QuizCategory quizCategory = (QuizCategory) this.payload;
                Intrinsics.checkNotNullParameter(function12, "$onQuizCategoryPressed");
                Intrinsics.checkNotNullParameter(quizCategory, "$category");
                // Kind 10: the tapped category is passed unchanged to the callback.
                function12.invoke(quizCategory);
                return;
        }
    }
}
