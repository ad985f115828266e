/*
 * Observes two kinds of state for one PreGameFragment, chosen by the kind code: 0 reacts to
 * FriendsState and any other value to ChallengeListState. The friends branch toggles the loading
 * spinner and shows either an invite section or a list of friend rows, building the rows once per
 * container. When that state names a user to open, it then updates the opponent area according to
 * the fragment's challengeMode. The challenge-list branch turns a loaded random challenge into a
 * UserQuizSubmission stored as the fragment's challengeData, with challengeMode set to 4. It then
 * swaps the random button against its spinner and presents any error. Both branches write straight
 * into the fragment's views and challenge fields, which PreGameClickListener later reads to start
 * the game.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import ads.ErrorPresenter;
import app.obmenia.core.UserQuizSubmission;
import app.ui.actions.ActionClickListener;
import app.ui.holders.RankingFragment;
import app.util.ViewAnimations;
import app.viewmodels.FriendsViewModel;
import com.mitenia.obmenia.R;
import com.mitenia.obmenia.fragments.PreGameFragment;
import kotlin.jvm.internal.Intrinsics;
import app.viewmodels.state.ChallengeListState;
import app.viewmodels.state.FriendsState;

import java.lang.ref.WeakReference;
import java.util.List;

import org.openapitools.client.model.RandomChallengeResponse;
import org.openapitools.client.model.SubmitQuizAnswersRequest;
import org.openapitools.client.model.User;

public final class PreGameObserver implements Observer {
    /**
     * Fixed at construction: 0 selects the FriendsState branch, and anything else selects the
     * ChallengeListState branch.
     */
    public final int kind;
    public final PreGameFragment fragment;

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0: {
                PreGameFragment fragment = this.fragment;
                FriendsState state = (FriendsState) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                Intrinsics.checkNotNullExpressionValue(state, "state");
                // While loading, only the spinner changes; the sections and rows keep whatever
                // they showed before.
                if (state.loading) {
                    ProgressBar progressBar = fragment.loadingFriendsIndicator;
                    if (progressBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingFriendsIndicator");
                        throw null;
                    }
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    ProgressBar progressBar = fragment.loadingFriendsIndicator;
                    if (progressBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingFriendsIndicator");
                        throw null;
                    }
                    progressBar.setVisibility(View.GONE);
                    List<? extends User> friends = state.friends;
                    // A null list leaves both the invite section and the list container as they
                    // were; only a non-null list decides between them.
                    if (friends != null) {
                        // An empty list shows the invite section in place of the list, so a user
                        // with no friends sees only the invite prompt.
                        if (friends.isEmpty()) {
                            ViewGroup viewGroup = fragment.inviteFriendSection;
                            if (viewGroup == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("inviteFriendSection");
                                throw null;
                            }
                            viewGroup.setVisibility(View.VISIBLE);
                            ViewGroup viewGroup2 = fragment.friendsListContainer;
                            if (viewGroup2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("friendsListContainer");
                                throw null;
                            }
                            viewGroup2.setVisibility(View.GONE);
                        } else {
                            ViewGroup viewGroup = fragment.inviteFriendSection;
                            if (viewGroup == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("inviteFriendSection");
                                throw null;
                            }
                            viewGroup.setVisibility(View.GONE);
                            ViewGroup viewGroup2 = fragment.friendsListContainer;
                            if (viewGroup2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("friendsListContainer");
                                throw null;
                            }
                            viewGroup2.setVisibility(View.VISIBLE);
                            ViewGroup viewGroup3 = fragment.friendsListContainer;
                            if (viewGroup3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("friendsListContainer");
                                throw null;
                            }
                            // Rows are built only into an empty container, so a later emission
                            // with a different non-empty list keeps the earlier rows instead of
                            // adding duplicates.
                            if (viewGroup3.getChildCount() <= 0) {
                                Context context = fragment.getContext();
                                // Without a context no rows are built, and the container stays
                                // empty for a later emission to fill.
                                if (context != null) {
                                    for (User friend : friends) {
                                        RankingFragment rankingFragment = new RankingFragment(context);
                                        // Each row gets a fixed width from
                                        // challenge_pre_game_profile_group_width and wraps its
                                        // content height, using LinearLayout params.
                                        rankingFragment.setLayoutParams(new LinearLayout.LayoutParams(
                                                fragment.getResources().getDimensionPixelSize(R.dimen.challenge_pre_game_profile_group_width),
                                                ViewGroup.LayoutParams.WRAP_CONTENT));
                                        FriendsViewModel friendsViewModel = fragment.friendsViewModel;
                                        if (friendsViewModel == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("friendsViewModel");
                                            throw null;
                                        }
                                        // The click listener receives the view model only through
                                        // a WeakReference, so the rows do not themselves keep the
                                        // view model reachable.
                                        WeakReference<FriendsViewModel> reference = new WeakReference<>(friendsViewModel);
                                        Intrinsics.checkNotNullParameter(friend, "friend");
                                        // The row is filled from the friend's uuid, picture URL
                                        // and username, and ActionClickListener gets the same
                                        // friend for its click.
                                        rankingFragment.setFriendId(friend.getUuid());
                                        rankingFragment.getProfileBubble().setPictureUrl(friend.getPictureUrl());
                                        rankingFragment.getUsernameView().setText(friend.getUsername());
                                        rankingFragment.setOnClickListener(new ActionClickListener(reference, friend));
                                        ViewGroup viewGroup4 = fragment.friendsListContainer;
                                        if (viewGroup4 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("friendsListContainer");
                                            throw null;
                                        }
                                        viewGroup4.addView(rankingFragment);
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs after the friend-list handling whether or not loading is set, so a
                // requested opponent is handled even during a refresh.
                User opponent = state.userToOpen;
                if (opponent != null) {
                    int challengeMode = fragment.challengeMode;
                    if (challengeMode == PreGameFragment.MODE_NONE) {
                        Intrinsics.throwUninitializedPropertyAccessException("challengeMode");
                        throw null;
                    }
                    // Shifting the mode by one sends mode 1 to case 0, mode 3 to case 2 and mode 4
                    // to case 3; mode 2 and any other value leave the opponent area unchanged. For
                    // example, challengeMode 4, as set by the random branch below, lands in case
                    // 3.
                    switch (challengeMode - 1) {
                        case 0:
                            fragment.showTheirProfile(opponent);
                            fragment.updateChallengeViews();
                            break;
                        case 2:
                            // Mode 3 only loads the opponent's profile image; updateChallengeViews
                            // is not called here.
                            fragment.loadTheirProfileImage(opponent);
                            break;
                        case 3:
                            // Mode 4 first clears the player list and removes every view in
                            // theirProfileImageContainer, then shows the new opponent the same way
                            // as mode 1.
                            fragment.challengePlayers.clear();
                            FrameLayout frameLayout = fragment.theirProfileImageContainer;
                            if (frameLayout == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("theirProfileImageContainer");
                                throw null;
                            }
                            frameLayout.removeAllViews();
                            fragment.showTheirProfile(opponent);
                            fragment.updateChallengeViews();
                            break;
                    }
                }
                return;
            }
            default: {
                PreGameFragment fragment = this.fragment;
                ChallengeListState state = (ChallengeListState) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");

                Intrinsics.checkNotNullExpressionValue(state, "state");
                // Runs on every emission that carries a randomChallenge, so a repeated delivery of
                // the same state redoes the setup and the reveal animations.
                RandomChallengeResponse randomData = state.randomChallenge;
                if (randomData != null) {
                    // Rebuilds the answer request from the response's quiz uuid, answers and
                    // session uuid; the submission stored below carries it.
                    SubmitQuizAnswersRequest quiz = new SubmitQuizAnswersRequest();
                    quiz.setQuizUuid(randomData.getQuizUuid());
                    quiz.setAnswers(randomData.getAnswers());
                    quiz.setSessionUuid(randomData.getSessionUuid());
                    // Mode 4 is the value the friends branch's case 3 responds to when a user is
                    // opened afterwards.
                    fragment.challengeMode = 4;
                    User user = randomData.getUser();
                    Intrinsics.checkNotNullExpressionValue(user, "randomData.user");
                    // The response's getTotalTimeRemaining value is passed as the submission's
                    // third argument.
                    Integer elapsed = randomData.getTotalTimeRemaining();
                    fragment.challengeData = new UserQuizSubmission(user, quiz, elapsed);
                    // Earlier players and opponent image views are discarded, so only the random
                    // opponent is left in the opponent area.
                    fragment.challengePlayers.clear();
                    FrameLayout frameLayout = fragment.theirProfileImageContainer;
                    if (frameLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("theirProfileImageContainer");
                        throw null;
                    }
                    frameLayout.removeAllViews();
                    User user2 = randomData.getUser();
                    Intrinsics.checkNotNullExpressionValue(user2, "randomData.user");
                    // Sets the title to the random-challenge string and marks the challenge active
                    // before loading the opponent's picture and name.
                    TextView textView = fragment.pageTitle;
                    if (textView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pageTitle");
                        throw null;
                    }
                    textView.setText(R.string.pre_game_challenge_type_random);
                    fragment.setChallengeActive(true);
                    fragment.loadTheirProfileImage(user2);
                    TextView textView2 = fragment.theirUsername;
                    if (textView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("theirUsername");
                        throw null;
                    }
                    textView2.setText(user2.getUsername());
                    fragment.updateChallengeViews();
                    TextView textView3 = fragment.pageTitle;
                    if (textView3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("pageTitle");
                        throw null;
                    }
                    // All four views are revealed with the same 600 ms duration, so the title,
                    // both profiles and the versus banner start animating together.
                    ViewAnimations.reveal(textView3, 600L);
                    ViewGroup viewGroup5 = fragment.myProfileContainer;
                    if (viewGroup5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("myProfileContainer");
                        throw null;
                    }
                    ViewAnimations.reveal(viewGroup5, 600L);
                    ViewGroup viewGroup6 = fragment.versusBannerContainer;
                    if (viewGroup6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("versusBannerContainer");
                        throw null;
                    }
                    ViewAnimations.reveal(viewGroup6, 600L);
                    ViewGroup viewGroup7 = fragment.theirProfileContainer;
                    if (viewGroup7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("theirProfileContainer");
                        throw null;
                    }
                    ViewAnimations.reveal(viewGroup7, 600L);
                }
                // While loading, the random-challenge button is hidden behind its spinner, so it
                // cannot be tapped again until loading ends.
                if (state.loading) {
                    ImageButton imageButton = fragment.randomChallengeButton;
                    if (imageButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("randomChallengeButton");
                        throw null;
                    }
                    imageButton.setVisibility(View.GONE);
                    ProgressBar progressBar2 = fragment.randomLoadingIndicator;
                    if (progressBar2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("randomLoadingIndicator");
                        throw null;
                    }
                    progressBar2.setVisibility(View.VISIBLE);
                } else {
                    ImageButton imageButton2 = fragment.randomChallengeButton;
                    if (imageButton2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("randomChallengeButton");
                        throw null;
                    }
                    imageButton2.setVisibility(View.VISIBLE);
                    ProgressBar progressBar3 = fragment.randomLoadingIndicator;
                    if (progressBar3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("randomLoadingIndicator");
                        throw null;
                    }
                    progressBar3.setVisibility(View.GONE);
                }
                ErrorPresenter errorPresenter = state.error;
                // Any error in the state is presented from the fragment on each emission that
                // carries it.
                if (errorPresenter != null) {
                    errorPresenter.presentFrom(fragment);
                }
                return;
            }
        }
    }

    /**
     * Stores the fragment and the kind code; the kind picks the onChanged branch for the
     * observer's whole life.
     */
    public PreGameObserver(PreGameFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
