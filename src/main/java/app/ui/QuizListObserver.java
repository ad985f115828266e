/*
 * Listens to LiveData emissions for a quiz-selection screen and, depending on the kind fixed at
 * construction, turns one of four state types into view changes on the shared QuizListFragment.
 * Challenge-list states decide which stage of the bubble layout is built (categories,
 * subcategories or quizzes), or show the spinner or the retry button, and then refresh the score
 * shown on matching bubbles. Launch states toggle swiping and animation flags and move a quiz
 * launch from LAUNCHING to LAUNCHED. Shop states update the ad banner, the promotion dialog, the
 * inventory counters and the nav badges, and they start the achievements load. The achievements
 * observer is created and registered only by the shop handler, so new-achievement dialogs can
 * appear only after a shop state arrives while fragment.isStarted is true. Every handler reads the
 * fragment's late-set fields, which throw UninitializedPropertyAccessException if they are read
 * before they are assigned.
 */
package app.ui;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelKt;

import com.mitenia.obmenia.MainActivity;
import com.mitenia.obmenia.R;
import com.mitenia.obmenia.fragments.QuizListFragment;
import com.mitenia.obmenia.traits.LocalStorage;
import com.mitenia.obmenia.widgets.ProfileImageThumbView;
import com.mitenia.obmenia.widgets.QuizCategoryBubbleLayout;

import app.ui.actions.NewAchievementFragmentAction;
import ads.BannerHost;
import ads.ErrorPresenter;
import ads.NavigationHostOwner;
import ads.AdsStateHost;
import ads.SoundPlayer;
import app.quiz.bubbles.CategoryBubbleView;
import app.quiz.bubbles.SubcategoryBubbleView;
import app.obmenia.core.AppConfig;
import app.obmenia.core.NavBarController;
import app.quiz.data.UserRepository;
import app.dispatch.ScreenEventTask;
import app.dispatch.ScreenUpdateTask;
import app.viewmodels.state.AchievementsState;
import app.viewmodels.state.ChallengeListState;
import app.viewmodels.state.LaunchState;
import app.viewmodels.state.ShopState;
import app.tasks.RunnableTask;
import app.util.ViewAnimations;
import app.util.ViewModelExtensionsKt;
import app.viewmodels.AchievementsReducers;
import app.viewmodels.AchievementsViewModel;
import app.viewmodels.ApplyStateUpdate;
import app.viewmodels.FetchCurrentPromo;
import app.viewmodels.FriendsViewModel;
import app.viewmodels.QuizSelectionViewModel;
import app.viewmodels.SetFlagReducer;
import app.viewmodels.ShopViewModel;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Locale;
import java.util.UUID;

import org.openapitools.client.JSON;
import org.openapitools.client.model.Achievement;
import org.openapitools.client.model.Item;
import org.openapitools.client.model.LoginToken;
import org.openapitools.client.model.Promotion;
import org.openapitools.client.model.Quiz;
import org.openapitools.client.model.QuizCategory;
import org.openapitools.client.model.QuizSubcategory;
import org.openapitools.client.model.User;
import org.openapitools.client.model.UserInventoryItem;
import org.openapitools.client.model.UserInventoryResponse;

/**
 * One instance is made per state stream. onChanged casts the emitted object to the type that
 * matches kind, so pairing an instance with the wrong LiveData fails with a ClassCastException on
 * the first emission.
 */
public final class QuizListObserver implements Observer<Object> {
    /**
     * The fragment whose views, flags and view models every branch reads and mutates. The kind 3
     * observer built in the shop branch gets the same fragment, so both observers share its
     * pending-achievement list and flags.
     */
    public final QuizListFragment fragment;
    // Selects which state this observer handles: 0 quiz list, 1 launch, 2 shop, else achievements
    public final int kind;
    // The kind 3 observer that this observer attaches to the achievements state, made once
    private QuizListObserver achievementsObserver;

    /**
     * kind is not checked. Any value other than 0, 1 or 2 is handled as an achievements state.
     */
    public QuizListObserver(QuizListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /**
     * Each case ends in a return, so an emission runs exactly one handler. Some handlers also
     * return early from inside their loops.
     */
    @Override
    public final void onChanged(Object o) {
        switch (this.kind) {
            case 0:
                QuizListFragment fragment = this.fragment;
                ChallengeListState info = (ChallengeListState) o;
                int noItemIndex = QuizListFragment.NO_ITEM_INDEX;
                // These checks fail fast on a null emission, before any view is touched.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(info, "info");
                // On reload, the bubbles are cleared first, so the branches below see an empty
                // layout and rebuild it.
                // The redraw flag is taken once: emptied lists mean a reload, otherwise the
                // bubbles on screen are rebound in place.
                boolean redraw = info.flagged;
                info.flagged = false;
                // A flagged emission with no categories is a reload request. The bubbles are
                // removed and loadQuizData is asked to fetch again, and this handler then falls
                // through to the loading or retry branch further down.
                if (redraw && info.categories.isEmpty()) {
                    FrameLayout frameLayout = fragment.bubbleLayout;
                    if (frameLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                        throw null;
                    }
                    frameLayout.removeAllViews();
                    QuizSelectionViewModel quizSelectionViewModel = fragment.viewModel;
                    if (quizSelectionViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    quizSelectionViewModel.loadQuizData();
                }
                // A flagged emission that already has categories is applied in a coroutine on the
                // main dispatcher in the fragment's lifecycle scope. That scope is cancelled when
                // the fragment's lifecycle is destroyed.
                if (redraw && !info.categories.isEmpty()) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), Dispatchers.getMain(), CoroutineStart.DEFAULT, new StateUpdateCoroutine(fragment, info, null));
                }
                // The avatar is refreshed on every emission from the global current user. A null
                // user passes a null URL.
                ProfileImageThumbView profileImageThumbView = fragment.profileImage;
                if (profileImageThumbView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("profileImage");
                    throw null;
                }
                User user = AppConfig.currentUser;
                profileImageThumbView.setPictureUrl(user == null ? null : user.getPictureUrl());
                // When the state carries an error, it is presented through the fragment. The
                // fragment's callback is then cleared and isAnimating is reset, which is the flag
                // the launch handler sets.
                ErrorPresenter errorPresenter = info.error;
                if (errorPresenter != null) {
                    errorPresenter.presentFrom(fragment);
                    fragment.callback = null;
                    fragment.isAnimating = false;
                }
                // The shop is refreshed only while the fragment is still marked started and both
                // lists are filled. The shop handler clears isStarted, so this stops happening
                // after its once-per-start work has run.
                if (!info.categories.isEmpty() && !info.quizDetails.isEmpty() && fragment.isStarted) {
                    fragment.refreshShop();
                }
                // The else-if chain picks one stage. Example: chosenCategoryUuid set, no
                // subcategory, and empty quizDetails matches neither of the first three tests, so
                // it falls to the loading or retry branch depending on info.loading.
                if (info.chosenCategoryUuid == null && !info.categories.isEmpty()) {
                    // At the top level the fragment's back callback is disabled, so back is left
                    // to the default handling. The two deeper stages enable it again.
                    fragment.backPressedCallback.setEnabled(false);
                    ImageButton imageButton = fragment.retryLoadingButton;
                    if (imageButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("retryLoadingButton");
                        throw null;
                    }
                    // 8 is View.GONE. The retry button disappears as soon as data has arrived.
                    imageButton.setVisibility(8);
                    ProgressBar progressBar = fragment.loadingQuizzesIndicator;
                    if (progressBar == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingQuizzesIndicator");
                        throw null;
                    }
                    ViewAnimations.hide$default(progressBar, 0, 0L, null, 7);
                    FrameLayout frameLayout2 = fragment.bubbleLayout;
                    if (frameLayout2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                        throw null;
                    } else if (frameLayout2.getChildCount() == 0) {
                        View view = fragment.gradientPartTop;
                        if (view == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gradientPartTop");
                            throw null;
                        }
                        // At the category stage both gradient parts are animated to 0 over 350 ms.
                        // The deeper stages pass negative offsets instead.
                        ViewAnimations.animateAlpha(view, 0.0f, 350L);
                        View view2 = fragment.gradientPartBottom;
                        if (view2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gradientPartBottom");
                            throw null;
                        }
                        ViewAnimations.animateAlpha(view2, 0.0f, 350L);
                        QuizCategoryBubbleLayout quizCategoryBubbleLayout = fragment.bubbleLayout;
                        if (quizCategoryBubbleLayout == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                            throw null;
                        }
                        ViewAnimations.show$default(quizCategoryBubbleLayout, 350L, null, 2);
                        QuizCategoryBubbleLayout quizCategoryBubbleLayout2 = fragment.bubbleLayout;
                        if (quizCategoryBubbleLayout2 != null) {
                            // The layout's margins are set from the extra padding the bubble
                            // layout reports, before the build is posted.
                            fragment.setBubbleLayoutMargins(quizCategoryBubbleLayout2.getCategoryBubbleExtraPadding());
                            FrameLayout frameLayout3 = fragment.bubbleLayout;
                            if (frameLayout3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                                throw null;
                            }
                            // Posting puts the bubble build on the view's message queue, so it
                            // runs after this callback has returned rather than inside it.
                            frameLayout3.post(new ScreenUpdateTask(fragment, info));
                            // isBackHandled decides which sound plays. The first time the category
                            // list is shown, the enter sound plays and the flag is set. Later
                            // returns to this stage play the return-to-category sound instead.
                            if (fragment.isBackHandled) {
                                FragmentActivity activity = fragment.getActivity();
                                // Sounds play only if the hosting activity implements SoundPlayer.
                                // The view model's sound setting is passed along on every call.
                                SoundPlayer soundPlayer = activity instanceof SoundPlayer ? (SoundPlayer) activity : null;
                                if (soundPlayer != null) {
                                    QuizSelectionViewModel quizSelectionViewModel2 = fragment.viewModel;
                                    if (quizSelectionViewModel2 != null) {
                                        SoundPlayer.SoundPlayerUtils.retryPlayDefaults(soundPlayer, quizSelectionViewModel2.isSoundEnabled(), R.raw.return_to_category);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                        throw null;
                                    }
                                }
                            } else {
                                FragmentActivity activity2 = fragment.getActivity();
                                SoundPlayer soundPlayer2 = activity2 instanceof SoundPlayer ? (SoundPlayer) activity2 : null;
                                if (soundPlayer2 != null) {
                                    QuizSelectionViewModel quizSelectionViewModel3 = fragment.viewModel;
                                    if (quizSelectionViewModel3 != null) {
                                        SoundPlayer.SoundPlayerUtils.retryPlayDefaults(soundPlayer2, quizSelectionViewModel3.isSoundEnabled(), R.raw.category_buttons_animation_in);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                        throw null;
                                    }
                                }
                                fragment.isBackHandled = true;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                            throw null;
                        }
                    }
                } else if (info.chosenCategoryUuid != null && info.chosenSubcategoryUuid == null && !info.quizDetails.isEmpty()) {
                    fragment.backPressedCallback.setEnabled(true);
                    ImageButton imageButton2 = fragment.retryLoadingButton;
                    if (imageButton2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("retryLoadingButton");
                        throw null;
                    }
                    imageButton2.setVisibility(8);
                    QuizSelectionViewModel quizSelectionViewModel4 = fragment.viewModel;
                    if (quizSelectionViewModel4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // The category comes from the view model, not from info.chosenCategoryUuid. If
                    // it is null, the retry button is still hidden but no bubbles are built.
                    QuizCategory chosenCategory = quizSelectionViewModel4.getChosenCategory();
                    FrameLayout frameLayout4 = fragment.bubbleLayout;
                    if (frameLayout4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                        throw null;
                    } else if (frameLayout4.getChildCount() == 0 && chosenCategory != null) {
                        View view3 = fragment.gradientPartBottom;
                        if (view3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gradientPartBottom");
                            throw null;
                        }
                        // Example: a bottom gradient 200 px tall gives height 120, and both
                        // gradient parts receive -120.
                        float height = view3.getHeight() * 0.6f;
                        View view4 = fragment.gradientPartTop;
                        if (view4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gradientPartTop");
                            throw null;
                        }
                        float offset = -height;
                        ViewAnimations.animateAlpha(view4, offset, 350L);
                        View view5 = fragment.gradientPartBottom;
                        if (view5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gradientPartBottom");
                            throw null;
                        }
                        ViewAnimations.animateAlpha(view5, offset, 350L);
                        QuizCategoryBubbleLayout quizCategoryBubbleLayout3 = fragment.bubbleLayout;
                        if (quizCategoryBubbleLayout3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                            throw null;
                        }
                        ViewAnimations.show$default(quizCategoryBubbleLayout3, 350L, null, 2);
                        QuizCategoryBubbleLayout quizCategoryBubbleLayout4 = fragment.bubbleLayout;
                        if (quizCategoryBubbleLayout4 != null) {
                            fragment.setBubbleLayoutMargins(quizCategoryBubbleLayout4.getCategoryBubbleExtraPadding());
                            FrameLayout frameLayout5 = fragment.bubbleLayout;
                            if (frameLayout5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                                throw null;
                            }
                            // The subcategory build is posted with the chosen category, after the
                            // layout has been shown and its margins set.
                            frameLayout5.post(new RunnableTask(fragment, chosenCategory));
                            FragmentActivity activity3 = fragment.getActivity();
                            SoundPlayer soundPlayer3 = activity3 instanceof SoundPlayer ? (SoundPlayer) activity3 : null;
                            if (soundPlayer3 != null) {
                                QuizSelectionViewModel quizSelectionViewModel5 = fragment.viewModel;
                                if (quizSelectionViewModel5 != null) {
                                    SoundPlayer.SoundPlayerUtils.retryPlayDefaults(soundPlayer3, quizSelectionViewModel5.isSoundEnabled(), R.raw.topic_buttons_animation_in);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    throw null;
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                            throw null;
                        }
                    }
                } else if (info.chosenSubcategoryUuid != null && !info.quizDetails.isEmpty()) {
                    fragment.backPressedCallback.setEnabled(true);
                    ImageButton imageButton3 = fragment.retryLoadingButton;
                    if (imageButton3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("retryLoadingButton");
                        throw null;
                    }
                    imageButton3.setVisibility(8);
                    FrameLayout frameLayout6 = fragment.bubbleLayout;
                    if (frameLayout6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                        throw null;
                    } else if (frameLayout6.getChildCount() == 0) {
                        View view6 = fragment.gradientPartBottom;
                        if (view6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gradientPartBottom");
                            throw null;
                        }
                        float fullHeight = view6.getHeight();
                        View view7 = fragment.gradientPartTop;
                        if (view7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gradientPartTop");
                            throw null;
                        }
                        float offset2 = -fullHeight;
                        ViewAnimations.animateAlpha(view7, offset2, 350L);
                        View view8 = fragment.gradientPartBottom;
                        if (view8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("gradientPartBottom");
                            throw null;
                        }
                        ViewAnimations.animateAlpha(view8, offset2, 350L);
                        QuizCategoryBubbleLayout quizCategoryBubbleLayout5 = fragment.bubbleLayout;
                        if (quizCategoryBubbleLayout5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                            throw null;
                        }
                        ViewAnimations.show$default(quizCategoryBubbleLayout5, 350L, null, 2);
                        QuizCategoryBubbleLayout quizCategoryBubbleLayout6 = fragment.bubbleLayout;
                        if (quizCategoryBubbleLayout6 != null) {
                            fragment.setBubbleLayoutMargins(quizCategoryBubbleLayout6.getCategoryBubbleExtraPadding());
                            FrameLayout frameLayout7 = fragment.bubbleLayout;
                            if (frameLayout7 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                                throw null;
                            }
                            // The quiz bubbles are built from the whole state in a posted task. It
                            // uses the same enter sound as the subcategory stage.
                            frameLayout7.post(new ScreenEventTask(fragment, info));
                            FragmentActivity activity4 = fragment.getActivity();
                            SoundPlayer soundPlayer4 = activity4 instanceof SoundPlayer ? (SoundPlayer) activity4 : null;
                            if (soundPlayer4 != null) {
                                QuizSelectionViewModel quizSelectionViewModel6 = fragment.viewModel;
                                if (quizSelectionViewModel6 != null) {
                                    SoundPlayer.SoundPlayerUtils.retryPlayDefaults(soundPlayer4, quizSelectionViewModel6.isSoundEnabled(), R.raw.topic_buttons_animation_in);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    throw null;
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                            throw null;
                        }
                    }
                } else if (info.loading) {
                    ImageButton imageButton4 = fragment.retryLoadingButton;
                    if (imageButton4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("retryLoadingButton");
                        throw null;
                    }
                    imageButton4.setVisibility(8);
                    ProgressBar progressBar2 = fragment.loadingQuizzesIndicator;
                    if (progressBar2 != null) {
                        ViewAnimations.show$default(progressBar2, 0L, null, 3);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingQuizzesIndicator");
                        throw null;
                    }
                } else {
                    ImageButton imageButton5 = fragment.retryLoadingButton;
                    if (imageButton5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("retryLoadingButton");
                        throw null;
                    }
                    imageButton5.setVisibility(0);
                    ProgressBar progressBar3 = fragment.loadingQuizzesIndicator;
                    if (progressBar3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingQuizzesIndicator");
                        throw null;
                    }
                    ViewAnimations.hideView(progressBar3, 8);
                    ProgressBar progressBar4 = fragment.loadingQuizzesIndicator;
                    if (progressBar4 != null) {
                        progressBar4.setAlpha(0.0f);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingQuizzesIndicator");
                        throw null;
                    }
                }
                // The score refresh runs after the stage handling on every emission, but only when
                // the chosen UUID resolves to a known category. The bubble layout's columns value
                // selects which bubble type to scan.
                UUID uuid = info.chosenCategoryUuid;
                if (uuid != null) {
                    QuizSelectionViewModel quizSelectionViewModel7 = fragment.viewModel;
                    if (quizSelectionViewModel7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    QuizCategory findCategory = quizSelectionViewModel7.findCategory(uuid);
                    if (findCategory != null) {
                        QuizCategoryBubbleLayout quizCategoryBubbleLayout7 = fragment.bubbleLayout;
                        if (quizCategoryBubbleLayout7 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                            throw null;
                        }
                        int layoutState = quizCategoryBubbleLayout7.columns;
                        // With columns 2, category bubbles are scanned and only a non-null
                        // category score leads to any rebinding. Any columns value other than 2 or
                        // 3 does nothing.
                        if (layoutState == 2) {
                            Number score = findCategory.getScore();
                            if (score != null) {
                                int childCount = quizCategoryBubbleLayout7.getChildCount();
                                // The loop visits children 0 to childCount - 1. Children that are
                                // not category bubbles are skipped, and an empty layout skips the
                                // scan entirely.
                                if (childCount > 0) {
                                    int i16 = 0;
                                    while (true) {
                                        int i17 = i16 + 1;
                                        View childAt = quizCategoryBubbleLayout7.getChildAt(i16);
                                        CategoryBubbleView categoryBubble = childAt instanceof CategoryBubbleView ? (CategoryBubbleView) childAt : null;
                                        if (categoryBubble != null) {
                                            UUID uuid2 = findCategory.getUuid();
                                            Intrinsics.checkNotNullExpressionValue(uuid2, "forItem.uuid");
                                            // Only the bubble of the updated category shows the new score
                                            if (Intrinsics.areEqual(categoryBubble.getItemId(), uuid2)) {
                                                // The bubble is bound again in its slot, which
                                                // shows the new score with locale grouping.
                                                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) categoryBubble.getLayoutParams();
                                                // The slot is rebuilt from the bubble's current
                                                // width, content left padding and left and top
                                                // margins, so rebinding keeps the bubble where it
                                                // is. This assumes the layout gives its children
                                                // margin layout params.
                                                categoryBubble.bind(findCategory, new QuizCategoryBubbleLayout.BubbleSlot(lp.width, categoryBubble.getBubbleContent().getPaddingLeft(), lp.leftMargin, lp.topMargin));
                                                // Only one bubble can carry a category's UUID, so
                                                // the method stops at the first match.
                                                return;
                                            }
                                        }
                                        if (i17 >= childCount) {
                                            return;
                                        }
                                        i16 = i17;
                                    }
                                }
                            }
                        } else if (layoutState == 3) {
                            // With columns 3, every subcategory bubble is compared against every
                            // subcategory that has a score, and there is no early exit. Example: 4
                            // bubbles and 3 scored subcategories cost up to 12 comparisons, and
                            // each match is rebound.
                            Iterable<QuizSubcategory> subcategories = findCategory.getSubcategories();
                            if (subcategories != null) {
                                int childCount2 = quizCategoryBubbleLayout7.getChildCount();
                                if (childCount2 > 0) {
                                    int i18 = 0;
                                    while (true) {
                                        int i19 = i18 + 1;
                                        View childAt2 = quizCategoryBubbleLayout7.getChildAt(i18);
                                        SubcategoryBubbleView subcategoryBubble = childAt2 instanceof SubcategoryBubbleView ? (SubcategoryBubbleView) childAt2 : null;
                                        if (subcategoryBubble != null) {
                                            for (QuizSubcategory quizSubcategory : subcategories) {
                                                Integer score2 = quizSubcategory.getScore();
                                                if (score2 != null) {
                                                    UUID uuid3 = quizSubcategory.getUuid();
                                                    Intrinsics.checkNotNullExpressionValue(uuid3, "subcategory.uuid");
                                                    if (!Intrinsics.areEqual(subcategoryBubble.getItemId(), uuid3)) {
                                                        // Subcategories with a null score are never rebound,
                                                        // even when their UUID matches a bubble.
                                                        continue;
                                                    }
                                                    ViewGroup.MarginLayoutParams lp2 = (ViewGroup.MarginLayoutParams) subcategoryBubble.getLayoutParams();
                                                    subcategoryBubble.bind(quizSubcategory, new QuizCategoryBubbleLayout.BubbleSlot(lp2.width, subcategoryBubble.getBubbleContent().getPaddingLeft(), lp2.leftMargin, lp2.topMargin));
                                                }
                                            }
                                        }
                                        if (i19 >= childCount2) {
                                            return;
                                        }
                                        i18 = i19;
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            case 1:
                QuizListFragment fragment2 = this.fragment;
                LaunchState launchState = (LaunchState) o;
                int noItemIndex2 = QuizListFragment.NO_ITEM_INDEX;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                Intrinsics.checkNotNullExpressionValue(launchState, "state");
                // The launch flags are true only in PREPARING or LAUNCHING. The swipe listener's
                // enabled flag and isAnimating both take this value before the phase-specific work
                // runs.
                LaunchState.Phase phase2 = LaunchState.Phase.PREPARING;
                LaunchState.Phase phase3 = LaunchState.Phase.LAUNCHING;
                boolean contains = EnumSet.of(phase2, phase3).contains(launchState.phase);
                fragment2.swipeListener.enabled = contains;
                fragment2.isAnimating = contains;
                Quiz quiz = launchState.quiz;
                LaunchState.Phase phase = launchState.phase;
                // When returning from a launch, the spinner is hidden and the swipe listener is
                // forced off, overriding the value set just above. The quiz, if any, goes to a
                // coroutine on the fragment's lifecycle scope, and a layout task is posted to the
                // bubble layout.
                if (phase == LaunchState.Phase.RETURNING_FROM_LAUNCH) {
                    ProgressBar progressBar5 = fragment2.loadingQuizzesIndicator;
                    if (progressBar5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingQuizzesIndicator");
                        throw null;
                    }
                    ViewAnimations.hide$default(progressBar5, 0, 0L, null, 7);
                    fragment2.swipeListener.enabled = false;
                    if (quiz != null) {
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment2), Dispatchers.getMain(), CoroutineStart.DEFAULT, new UpdateLaunchStateCoroutine(fragment2, quiz, null));
                    }
                    FrameLayout frameLayout8 = fragment2.bubbleLayout;
                    if (frameLayout8 != null) {
                        frameLayout8.post(new QuizListLayoutRunnable(fragment2, 0));
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                        throw null;
                    }
                } else if (phase == phase2) {
                    ProgressBar progressBar6 = fragment2.loadingQuizzesIndicator;
                    if (progressBar6 != null) {
                        ViewAnimations.show$default(progressBar6, 0L, null, 3);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingQuizzesIndicator");
                        throw null;
                    }
                } else if (phase == phase3 && quiz != null) {
                    QuizSelectionViewModel quizSelectionViewModel8 = fragment2.viewModel;
                    if (quizSelectionViewModel8 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    QuizCategory chosenCategory2 = quizSelectionViewModel8.getChosenCategory();
                    if (chosenCategory2 != null) {
                        ProgressBar progressBar8 = fragment2.loadingQuizzesIndicator;
                        if (progressBar8 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("loadingQuizzesIndicator");
                            throw null;
                        }
                        ViewAnimations.hide$default(progressBar8, 0, 0L, null, 7);
                        QuizSelectionViewModel quizSelectionViewModel9 = fragment2.viewModel;
                        if (quizSelectionViewModel9 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                        // The phase is moved to LAUNCHED before the launch coroutine starts.
                        // LAUNCHED matches none of the branches in this handler, so a later
                        // delivery of that state starts nothing further.
                        LaunchState.Phase launched = LaunchState.Phase.LAUNCHED;
                        ViewModelExtensionsKt.applyTransform(quizSelectionViewModel9.launchState, new ApplyStateUpdate(launched));
                        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment2), Dispatchers.getMain(), CoroutineStart.DEFAULT, new QuizLaunchCoroutine(fragment2, quiz, chosenCategory2, null));
                    }
                } else if (phase == LaunchState.Phase.NO_LAUNCH) {
                    ProgressBar progressBar7 = fragment2.loadingQuizzesIndicator;
                    if (progressBar7 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("loadingQuizzesIndicator");
                        throw null;
                    }
                    ViewAnimations.hide$default(progressBar7, 0, 0L, null, 7);
                }
                return;
            case 2:
                QuizListFragment fragment3 = this.fragment;
                ShopState shopState = (ShopState) o;
                int noItemIndex3 = QuizListFragment.NO_ITEM_INDEX;
                Intrinsics.checkNotNullParameter(fragment3, "this$0");
                Intrinsics.checkNotNullExpressionValue(shopState, "state");
                UserInventoryResponse userInventoryResponse = shopState.inventory;
                // Without an inventory, or without a host activity that implements AdsStateHost,
                // the whole shop handler is skipped. That includes the promotion, the counters,
                // the badges and the achievements registration.
                if (userInventoryResponse != null) {
                    FragmentActivity activity5 = fragment3.getActivity();
                    if (activity5 != null) {
                        AdsStateHost shopHost = activity5 instanceof AdsStateHost ? (AdsStateHost) activity5 : null;
                        if (shopHost != null) {
                            boolean removeAds = shopState.adsRemoved;
                            // The banner visibility is refreshed only when updateShopUnlocked
                            // reports a change.
                            if (shopHost.updateShopUnlocked(removeAds)) {
                                BannerHost.BannerLayoutHelper.updateVisibility(fragment3, activity5);
                            }
                            ShopViewModel shopViewModel = fragment3.shopViewModel;
                            if (shopViewModel == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("shopViewModel");
                                throw null;
                            }
                            // The promotion is read from the shop view model's current LiveData
                            // value, not from the emitted state.
                            ShopState value = shopViewModel.stateLiveData.getValue();
                            Promotion promotion = value == null ? null : value.promotion;
                            // A promotion is shown only if it differs from the last one seen
                            if (promotion != null) {
                                UserRepository userRepository = shopViewModel.tokenStore;
                                LocalStorage.Key key = LocalStorage.Key.LAST_SEEN_PROMO_UUID;
                                // The last seen promotion UUID is read from local storage. If
                                // nothing is stored, fromString is skipped and the value is null,
                                // so any promotion with a non-null UUID counts as new.
                                String str = LocalStorage.SharedPrefStorageProvider.read(userRepository, key);
                                UUID fromString = str == null ? null : UUID.fromString(str);
                                if (Intrinsics.areEqual(promotion.getUuid(), fromString)) {
                                    promotion = null;
                                }
                            } else {
                                promotion = null;
                            }
                            if (promotion != null) {
                                try {
                                    // The promotion is turned into JSON with the client's Gson to
                                    // pass it as the dialog's navigation argument. If
                                    // serialization or navigation throws, the message is logged
                                    // under JSON_ERR and no dialog opens.
                                    String json = new JSON().getGson().toJson(promotion);
                                    NavigationHostOwner.NavigationHostHelpers.navigateTo(fragment3, new QuizListFragmentDirections.ActionQuizListFragmentToNewPromoDialog(json));
                                } catch (Exception e) {
                                    Log.e("JSON_ERR", String.valueOf(e.getMessage()));
                                }
                            }
                            // When openShop is set, SetFlagReducer(false) is applied to the shop
                            // state before navigating to the global shop destination.
                            if (shopState.openShop) {
                                ShopViewModel shopViewModel2 = fragment3.shopViewModel;
                                if (shopViewModel2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("shopViewModel");
                                    throw null;
                                }
                                ViewModelExtensionsKt.applyTransform(shopViewModel2.stateLiveData, new SetFlagReducer(false));
                                NavigationHostOwner.NavigationHostHelpers.navigateToId(fragment3, R.id.action_global_shopFragment);
                            }
                            TextView textView3 = fragment3.inventoryRowCountCoins;
                            if (textView3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("inventoryRowCountCoins");
                                throw null;
                            }
                            // %,d uses the default locale's grouping. For example, 12345 coins
                            // show as 12,345 under an English locale and 12.345 under a German
                            // one.
                            String format3 = String.format(Locale.getDefault(), "%,d", Arrays.copyOf(new Object[]{userInventoryResponse.getCoins()}, 1));
                            Intrinsics.checkNotNullExpressionValue(format3, "java.lang.String.format(locale, format, *args)");
                            textView3.setText(format3);
                            Iterable<UserInventoryItem> items = userInventoryResponse.getItems();
                            Intrinsics.checkNotNullExpressionValue(items, "inventory.items");
                            // Each inventory entry updates at most one counter, and a null
                            // quantity shows as 0. Counters whose item is missing from the list
                            // keep their previous text, and if an item appears twice, the later
                            // entry wins.
                            for (UserInventoryItem userInventoryItem : items) {
                                Item name = userInventoryItem.getName();
                                int itemIndex;
                                // Null names get -1 and match none of the counters.
                                if (name == Item.DOUBLETIMER) {
                                    itemIndex = 1;
                                } else if (name == Item.REMOVETWO) {
                                    itemIndex = 2;
                                } else if (name == Item.DOUBLECHANCE) {
                                    itemIndex = 3;
                                } else {
                                    itemIndex = -1;
                                }
                                if (itemIndex == 1) {
                                    TextView textView4 = fragment3.inventoryRowCountDoubleTimer;
                                    if (textView4 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("inventoryRowCountDoubleTimer");
                                        throw null;
                                    }
                                    Locale locale = Locale.getDefault();
                                    Integer qty = userInventoryItem.getQty();
                                    String format4 = String.format(locale, "%,d", Arrays.copyOf(new Object[]{Integer.valueOf(qty == null ? 0 : qty.intValue())}, 1));
                                    Intrinsics.checkNotNullExpressionValue(format4, "java.lang.String.format(locale, format, *args)");
                                    textView4.setText(format4);
                                } else if (itemIndex == 2) {
                                    TextView textView5 = fragment3.inventoryRowCountRemoveTwo;
                                    if (textView5 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("inventoryRowCountRemoveTwo");
                                        throw null;
                                    }
                                    Locale locale2 = Locale.getDefault();
                                    Integer qty2 = userInventoryItem.getQty();
                                    String format5 = String.format(locale2, "%,d", Arrays.copyOf(new Object[]{Integer.valueOf(qty2 == null ? 0 : qty2.intValue())}, 1));
                                    Intrinsics.checkNotNullExpressionValue(format5, "java.lang.String.format(locale, format, *args)");
                                    textView5.setText(format5);
                                } else if (itemIndex == 3) {
                                    TextView textView6 = fragment3.inventoryRowCountDoubleChance;
                                    if (textView6 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("inventoryRowCountDoubleChance");
                                        throw null;
                                    }
                                    Locale locale3 = Locale.getDefault();
                                    Integer qty3 = userInventoryItem.getQty();
                                    String format6 = String.format(locale3, "%,d", Arrays.copyOf(new Object[]{Integer.valueOf(qty3 == null ? 0 : qty3.intValue())}, 1));
                                    Intrinsics.checkNotNullExpressionValue(format6, "java.lang.String.format(locale, format, *args)");
                                    textView6.setText(format6);
                                }
                            }
                            // This once-per-start block runs only when the host is MainActivity.
                            // Clearing isStarted first keeps later shop emissions in the same
                            // start from repeating it. With any other host the flag stays set.
                            if (fragment3.isStarted) {
                                FragmentActivity activity6 = fragment3.getActivity();
                                MainActivity mainActivity = activity6 instanceof MainActivity ? (MainActivity) activity6 : null;
                                if (mainActivity != null) {
                                    fragment3.isStarted = false;
                                    NavBarController navBarController = mainActivity.navbarVisibilityController;
                                    if (navBarController == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("navbarVisibilityController");
                                        throw null;
                                    }
                                    View findViewById = navBarController.getNavBar().findViewById(R.id.nav_badge_challenges);
                                    Intrinsics.checkNotNullExpressionValue(findViewById, "navBar.findViewById(R.id.nav_badge_challenges)");
                                    TextView textView7 = (TextView) findViewById;
                                    View findViewById2 = navBarController.getNavBar().findViewById(R.id.nav_badge_friends);
                                    Intrinsics.checkNotNullExpressionValue(findViewById2, "navBar.findViewById(R.id.nav_badge_friends)");
                                    TextView textView8 = (TextView) findViewById2;
                                    // Example: a challenges badge showing 3 and an empty friends
                                    // badge leaves this false, so both badges are zeroed and both
                                    // sources reload.
                                    boolean bothBadgesShown = false;
                                    CharSequence text = textView7.getText();
                                    Intrinsics.checkNotNullExpressionValue(text, "challengesBadge.text");
                                    if (text.length() > 0) {
                                        CharSequence text2 = textView8.getText();
                                        Intrinsics.checkNotNullExpressionValue(text2, "friendsBadge.text");
                                        if (text2.length() > 0) {
                                            bothBadgesShown = true;
                                        }
                                    }
                                    // Reset and reload the badges unless both already show a count
                                    if (!bothBadgesShown) {
                                        NavBarController navBarController2 = mainActivity.navbarVisibilityController;
                                        if (navBarController2 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("navbarVisibilityController");
                                            throw null;
                                        }
                                        navBarController2.setChallengesBadgeCount(0);
                                        NavBarController navBarController3 = mainActivity.navbarVisibilityController;
                                        if (navBarController3 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("navbarVisibilityController");
                                            throw null;
                                        }
                                        navBarController3.setFriendsBadgeCount(0);
                                        QuizSelectionViewModel quizSelectionViewModel10 = mainActivity.quizzesViewModel;
                                        if (quizSelectionViewModel10 == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("quizzesViewModel");
                                            throw null;
                                        }
                                        // Challenges and friends are reloaded through the
                                        // activity's view models, not through the fragment's.
                                        quizSelectionViewModel10.loadChallenges();
                                        FriendsViewModel friendsViewModel = mainActivity.friendsViewModel;
                                        if (friendsViewModel == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("friendsViewModel");
                                            throw null;
                                        }
                                        friendsViewModel.refreshAll();
                                    }
                                    ShopViewModel shopViewModel3 = fragment3.shopViewModel;
                                    if (shopViewModel3 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("shopViewModel");
                                        throw null;
                                    }
                                    // The stored login token may be absent, in which case a null
                                    // token is handed to the promo fetch. The fetch runs on the IO
                                    // dispatcher in the shop view model's scope, so it is not tied
                                    // to the fragment's view.
                                    LoginToken loadLoginToken = shopViewModel3.tokenStore.loadLoginToken();
                                    String token = loadLoginToken == null ? null : loadLoginToken.getToken();
                                    BuildersKt.launch(ViewModelKt.getViewModelScope(shopViewModel3), Dispatchers.getIO(), CoroutineStart.DEFAULT, new FetchCurrentPromo(shopViewModel3, token, null));
                                    QuizSelectionViewModel quizSelectionViewModel11 = fragment3.viewModel;
                                    if (quizSelectionViewModel11 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                        throw null;
                                    }
                                    // Achievements load only for a user with a UUID. Otherwise the
                                    // kind 3 observer is neither created nor registered.
                                    User user2 = quizSelectionViewModel11.getUser();
                                    if (user2 != null) {
                                        UUID uuid4 = user2.getUuid();
                                        if (uuid4 != null) {
                                            AchievementsViewModel achievementsViewModel = fragment3.achievementsViewModel;
                                            if (achievementsViewModel == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("achievementsViewModel");
                                                throw null;
                                            }
                                            achievementsViewModel.loadAchievements(uuid4);
                                            AchievementsViewModel achievementsViewModel2 = fragment3.achievementsViewModel;
                                            if (achievementsViewModel2 == null) {
                                                Intrinsics.throwUninitializedPropertyAccessException("achievementsViewModel");
                                                throw null;
                                            }
                                            // Registers one observer of kind 3 on the
                                            // achievements state, tied to the view's
                                            // lifecycle, and reuses it on later starts. This
                                            // happens only while isStarted is
                                            // true, and isStarted is cleared above, so it runs
                                            // once per start.
                                            if (this.achievementsObserver == null) {
                                                this.achievementsObserver = new QuizListObserver(fragment3, 3);
                                            }
                                            QuizListObserver achievementsObserver = this.achievementsObserver;
                                            // Registration uses the view's lifecycle owner.
                                            // Registering the same instance again under that owner
                                            // is ignored by LiveData, and LiveData drops it once
                                            // that lifecycle is destroyed.
                                            achievementsViewModel2.getStateLiveData().observe(fragment3.getViewLifecycleOwner(), achievementsObserver);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            default:
                QuizListFragment fragment4 = this.fragment;
                AchievementsState achievementsState = (AchievementsState) o;
                int noItemIndex4 = QuizListFragment.NO_ITEM_INDEX;
                Intrinsics.checkNotNullParameter(fragment4, "this$0");
                Intrinsics.checkNotNullExpressionValue(achievementsState, "state");
                // Newly earned achievements are appended to the fragment's pending list, and then
                // CLEAR_PENDING is applied to the achievements state.
                Collection newAchievements = achievementsState.newAchievements;
                if (!newAchievements.isEmpty()) {
                    fragment4.pendingNewAchievements.addAll(newAchievements);
                    AchievementsViewModel achievementsViewModel3 = fragment4.achievementsViewModel;
                    if (achievementsViewModel3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("achievementsViewModel");
                        throw null;
                    }
                    ViewModelExtensionsKt.applyTransform(achievementsViewModel3.getStateLiveData(), AchievementsReducers.CLEAR_PENDING);
                    // Only the first pending achievement is shown per emission. Example: an empty
                    // queue plus two new achievements a and b leaves b queued after a's dialog
                    // opens.
                    if (!fragment4.pendingNewAchievements.isEmpty()) {
                        Object obj = fragment4.pendingNewAchievements.get(0);
                        Intrinsics.checkNotNullExpressionValue(obj, "pendingNewAchievements[0]");
                        Achievement achievement = (Achievement) obj;
                        // The achievement is removed before serialization. If Gson throws, the
                        // handler returns silently and that achievement is not shown.
                        fragment4.pendingNewAchievements.remove(0);
                        String json2;
                        try {
                            json2 = new JSON().getGson().toJson(achievement);
                        } catch (Exception e) {
                            return;
                        }
                        FragmentActivity activity7 = fragment4.getActivity();
                        SoundPlayer soundPlayer5 = activity7 instanceof SoundPlayer ? (SoundPlayer) activity7 : null;
                        if (soundPlayer5 != null) {
                            // The achievement sound is played through playSoundDefaults, which
                            // takes no sound-enabled argument unlike the bubble sounds, and only
                            // when the activity implements SoundPlayer.
                            SoundPlayer.SoundPlayerUtils.playSoundDefaults(soundPlayer5, R.raw.new_achievement);
                        }
                        // The dialog receives the achievement as a JSON string, with null as the
                        // action's second argument.
                        NavigationHostOwner.NavigationHostHelpers.navigateTo(fragment4, new NewAchievementFragmentAction(json2, null));
                    }
                }
                return;
        }
    }
}
