/*
 * Wraps a target object and an argument as a Runnable whose run() carries out one of several
 * deferred actions, chosen by the kind that each constructor fixes. Most branches update fragment
 * or holder views: they load remote images sized to the current view, choose a profile picture, or
 * build the category bubble layout and animate the quiz list header into view. Two branches do not
 * touch views: one finishes a scheduled job, and the other hands a page future to a one-shot
 * provider and then notifies the callback waiting on it. Each branch casts target and argument
 * back to the types its constructor accepted.
 */
package app.dispatch;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.mitenia.obmenia.R;
import com.mitenia.obmenia.fragments.EditProfileFragment;
import com.mitenia.obmenia.fragments.PreGameFragment;
import com.mitenia.obmenia.fragments.QuizListFragment;
import com.mitenia.obmenia.fragments.ShopFragment;
import com.mitenia.obmenia.widgets.ProfileImageThumbView;
import com.mitenia.obmenia.widgets.ProfilePictureView;
import com.mitenia.obmenia.widgets.QuizCategoryBubbleLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.openapitools.client.model.ItemBundle;
import org.openapitools.client.model.Quiz;
import org.openapitools.client.model.ShopCoin;
import org.openapitools.client.model.User;

import ads.ImageLoadersKt;
import com.bumptech.glide.request.RequestOptions;
import app.quiz.bubbles.CategoryBubbleFactory;
import app.tasks.OnceProvider;
import app.tasks.ProviderDefaults;
import app.tasks.ProviderSentinels;
import app.ui.OpenCategoryRef;
import app.ui.QuizListLayoutRunnable;
import app.ui.holders.ShopGameplayItemHolder;
import app.util.ViewAnimations;
import inject.PageFuture;
import inject.ProviderHost;
import app.viewmodels.state.ChallengeListState;
import app.viewmodels.state.ProfileState;

/**
 * Deferred action; {@link #kind} selects which of the actions in {@link #run()} is performed
 * on {@link #target} with {@link #argument}.
 */
public final class ScreenUpdateTask implements Runnable {

    /**
     * Set only by the constructors, to a value from 1 to 7; 7, and any other value without a case
     * label, runs the default branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final PageLoader loader = (PageLoader) target;
                final String url = (String) argument;
                // Reports an empty page for the URL; a new zero-capacity ArrayList is passed, so
                // the listener receives a mutable list.
                loader.listener.onResult(url, new ArrayList<>(0));
            } break;
            case 1: {
                final JobService service = (JobInfoSchedulerService) target;
                final JobParameters params = (JobParameters) argument;
                // Passing false as wantsReschedule tells the job scheduler that the work is done
                // and should not be retried.
                service.jobFinished(params, false);
            } break;
            case 2: {
                final OnceProvider provider = (OnceProvider) target;
                final PageFuture future = (PageFuture) argument;
                int i = ProviderDefaults.count;
                // Enforces the provide-once rule: any value other than the UNSET sentinel means a
                // future has already been stored.
                if (provider.value != ProviderSentinels.UNSET) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                final ProviderHost.ProviderCallback callback;
                // The callback is taken and cleared, and the value is stored, while holding the
                // provider's lock, so other code synchronized on the provider sees both changes
                // together.
                synchronized (provider) {
                    callback = provider.callback;
                    provider.callback = null;
                    provider.value = future;
                }
                // Called after the lock is released, so the callback's own work does not run while
                // holding the provider's monitor.
                callback.onDeferredAvailable(future);
            } break;
            case 3: {
                // Unlike the other branches, the state is the target and the fragment is the
                // argument, which matches the constructor's parameter order.
                final ProfileState state = (ProfileState) target;
                final EditProfileFragment fragment = (EditProfileFragment) argument;
                int i = EditProfileFragment.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(state, "$state");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A picture URI already in the state takes priority; the user's stored picture URL
                // is only a fallback.
                Uri uri = state.pictureUri;
                User user = state.user;
                String pictureUrl = user != null ? user.getPictureUrl() : null;
                Uri userUri = null;
                if (pictureUrl != null) {
                    try {
                        // A URL that cannot be parsed leaves the fallback null instead of ending
                        // the update with an exception.
                        userUri = Uri.parse(pictureUrl);
                    } catch (Exception e) {
                        userUri = null;
                    }
                }
                // If neither source gives a URI, null is passed to the picture view.
                if (uri == null) {
                    uri = userUri;
                }
                ProfilePictureView profilePictureView = fragment.profilePicture;
                if (profilePictureView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("profileImageView");
                    throw null;
                }
                profilePictureView.setPictureUri(uri);
            } break;
            case 4: {
                final PreGameFragment fragment = (PreGameFragment) target;
                final Quiz quiz = (Quiz) argument;
                int i = PreGameFragment.MODE_NONE;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(quiz, "$quiz");
                ImageView imageView = fragment.backgroundImage;
                if (imageView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("backgroundImage");
                    throw null;
                }
                String imageUrl = quiz.getQuiz().getImageUrl();
                // The quiz's image URL must be non-null, or this check throws before any loading
                // starts.
                Intrinsics.checkNotNullExpressionValue(imageUrl, "quiz.quiz.imageUrl");
                ImageView widthSource = fragment.backgroundImage;
                if (widthSource == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("backgroundImage");
                    throw null;
                }
                // The size comes from the view's current layout, so both values are 0 if the view
                // has not been measured yet.
                int width = widthSource.getWidth();
                ImageView heightSource = fragment.backgroundImage;
                if (heightSource == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("backgroundImage");
                    throw null;
                }
                ImageLoadersKt.loadImageInto(imageView, imageUrl, width, heightSource.getHeight(), new RequestOptions());
            } break;
            case 5: {
                final QuizListFragment fragment = (QuizListFragment) target;
                final ChallengeListState state = (ChallengeListState) argument;
                int i = QuizListFragment.NO_ITEM_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(state, "$state");
                List list = state.categories;
                FrameLayout frameLayout = fragment.bubbleLayout;
                if (frameLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                    throw null;
                }
                // Bubbles are built only into an empty layout on an attached fragment; if the
                // layout already has children, nothing else in this branch runs, including the
                // header animations.
                if (frameLayout.getChildCount() <= 0 && fragment.getContext() != null) {
                    QuizCategoryBubbleLayout categoryLayout = fragment.bubbleLayout;
                    if (categoryLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                        throw null;
                    }
                    int availableHeight = fragment.getBubbleLayoutAvailableHeight();
                    OpenCategoryRef openCategoryRef = new OpenCategoryRef(fragment);
                    Intrinsics.checkNotNullParameter(list, "categories");
                    // The column count is set to 2 before the bubbles are laid out, and the bubble
                    // count passed in is the number of categories.
                    categoryLayout.columns = 2;
                    // Bubbles are created by a factory that holds the category list, the layout
                    // and an OpenCategoryRef built from the fragment.
                    categoryLayout.layoutBubbles(availableHeight, list.size(), 3, categoryLayout.bubblePadding, categoryLayout.getCategoryBubbleExtraPadding(), new CategoryBubbleFactory(list, categoryLayout, openCategoryRef));
                    ProfileImageThumbView profileImageThumbView = fragment.profileImage;
                    if (profileImageThumbView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("profileImage");
                        throw null;
                    }
                    // The header controls are animated in only after the bubbles have been laid
                    // out, all with a zero delay.
                    ViewAnimations.animateIn(profileImageThumbView, 0L, null, 3);
                    ImageButton backButton = fragment.backToCategoriesButton;
                    if (backButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("backToCategoriesButton");
                        throw null;
                    }
                    ViewAnimations.animateIn(backButton, 0L, null, 3);
                    ImageButton settingsButton = fragment.offToSettingsButton;
                    if (settingsButton == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("offToSettingsButton");
                        throw null;
                    }
                    ViewAnimations.animateIn(settingsButton, 0L, null, 3);
                    TextView subLabel = fragment.headingSubLabel;
                    if (subLabel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("titleSubLabel");
                        throw null;
                    }
                    ViewAnimations.animateText(subLabel, 0, 0L, null, 7);
                    TextView label = fragment.headingLabel;
                    if (label == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("titleLabel");
                        throw null;
                    }
                    // requireContext does not throw here, because getContext() was checked to be
                    // non-null just above, in the same call.
                    label.setText(fragment.requireContext().getString(R.string.pre_game_pick_your_category));
                    HorizontalScrollView scrollView = fragment.scrollView;
                    if (scrollView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("scrollView");
                        throw null;
                    }
                    // Posted to the scroll view, so the layout runnable runs later from the UI
                    // message queue, after this task has returned and the bubbles have been added.
                    scrollView.post(new QuizListLayoutRunnable(fragment, 1));
                }
            } break;
            case 6: {
                final ImageView imageView = (ImageView) target;
                final ShopCoin coinItem = (ShopCoin) argument;
                final int i = ShopFragment.initialState;
                Intrinsics.checkNotNullParameter(imageView, "$imageView");
                Intrinsics.checkNotNullParameter(coinItem, "$coinItem");
                final String assetUrl = coinItem.getAssetUrl();
                Intrinsics.checkNotNullExpressionValue(assetUrl, "coinItem.assetUrl");
                final int width = imageView.getWidth();
                final int height = imageView.getHeight();
                // Loads the coin asset into a standalone image view at that view's current size;
                // no holder is involved here.
                ImageLoadersKt.loadImageInto(imageView, assetUrl, width, height, new RequestOptions());
            } break;
            default: {
                final ShopGameplayItemHolder holder = (ShopGameplayItemHolder) target;
                final ItemBundle bundle = (ItemBundle) argument;
                final int i = ShopGameplayItemHolder.viewType;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(bundle, "$bundle");
                final ImageView imageView = holder.itemImage;
                final String assetUrl = bundle.getAssetUrl();
                Intrinsics.checkNotNullExpressionValue(assetUrl, "bundle.assetUrl");
                final int width = holder.itemImage.getWidth();
                final int height = holder.itemImage.getHeight();
                // Loads the bundle's asset into the gameplay holder's item image, sized in the
                // same way as the other image branches.
                ImageLoadersKt.loadImageInto(imageView, assetUrl, width, height, new RequestOptions());
            } break;
        }
    }

    /**
     * Selects the standalone coin image branch (6) for this view and coin.
     */
    public ScreenUpdateTask(ImageView imageView, ShopCoin coinItem) {
        kind = 6;
        target = imageView;
        argument = coinItem;
    }

    /**
     * Selects the job-finishing branch (1) for this service and these job parameters.
     */
    public ScreenUpdateTask(JobInfoSchedulerService service, JobParameters params) {
        kind = 1;
        target = service;
        argument = params;
    }

    /**
     * Selects the background image branch (4), which loads the quiz image into the fragment.
     */
    public ScreenUpdateTask(PreGameFragment fragment, Quiz quiz) {
        kind = 4;
        target = fragment;
        argument = quiz;
    }

    /**
     * Selects the category bubble branch (5) for this fragment and list state.
     */
    public ScreenUpdateTask(QuizListFragment fragment, ChallengeListState state) {
        kind = 5;
        target = fragment;
        argument = state;
    }

    /**
     * Kind 7 has no case label, so run() reaches it through the default branch.
     */
    public ScreenUpdateTask(ShopGameplayItemHolder holder, ItemBundle bundle) {
        kind = 7;
        target = holder;
        argument = bundle;
    }

    /**
     * Selects the profile picture branch (3); note that the state comes first in the parameters.
     */
    public ScreenUpdateTask(ProfileState state, EditProfileFragment fragment) {
        kind = 3;
        target = state;
        argument = fragment;
    }

    /**
     * Selects the one-shot provider branch (2); running a second such task on the same provider
     * throws IllegalStateException, because the value is no longer UNSET.
     */
    public ScreenUpdateTask(OnceProvider provider, PageFuture future) {
        kind = 2;
        target = provider;
        argument = future;
    }
}
