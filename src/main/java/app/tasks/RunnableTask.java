/*
 * Runs one of three jobs, picked by the integer kind that the constructor sets, with target and
 * argument cast to that kind's types inside run. Kind 0 gives a future to a PendingCache: while
 * the cache has no resolved list the future is queued, and once the list exists the future's value
 * is added to it. Kind 1 loads an image from a URL into the activity's background image, sized to
 * its root view, and does nothing if the activity is destroyed. Any other kind collects the
 * selected category's quizzes and subcategories and launches a main-thread coroutine to add them
 * to the fragment's empty bubble layout.
 */
package app.tasks;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mitenia.obmenia.GameActivity;
import com.mitenia.obmenia.fragments.QuizListFragment;

import ads.ImageLoadersKt;

import app.ui.actions.ImageErrorCallback;
import app.ui.actions.ImageSuccessCallback;

import app.ui.AddCategoryContentsCoroutine;

import app.viewmodels.QuizSelectionViewModel;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import app.viewmodels.state.ChallengeListState;

import com.bumptech.glide.request.RequestOptions;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import inject.PageFuture;

import java.util.ArrayList;
import java.util.List;

import org.openapitools.client.model.QuizCategory;
import org.openapitools.client.model.QuizDetails;
import org.openapitools.client.model.QuizSubcategory;

public final class RunnableTask implements Runnable {

    /**
     * Only 0 and 1 have their own branches, so kind 2 works only because it falls into the default
     * branch.
     */
    public final int kind;
    /**
     * Stored as Object, so run's casts succeed only when target and argument are the types that
     * the constructor for this kind accepted.
     */
    public final Object target;
    public final Object argument;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                PendingCache cache = (PendingCache) target;
                PageFuture future = (PageFuture) argument;
                // Queue the future until resolved values are available, then store its value directly
                synchronized (cache) {
                    if (cache.resolved == null) {
                        cache.pending.add(future);
                    } else {
                        cache.resolved.add(future.get());
                    }
                }
                break;
            }
            case 1: {
                GameActivity activity = (GameActivity) target;
                String url = (String) argument;

                int i = GameActivity.UNUSED_VALUE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intrinsics.checkNotNullExpressionValue(url, "url");

                // A destroyed activity gets no image request, and no callbacks are created for it.
                if (!activity.isDestroyed()) {
                    View view = activity.rootView;
                    // If rootView was never assigned, this throws an uninitialized-property error
                    // rather than a NullPointerException.
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rootView");
                        throw null;
                    }
                    // The root view's current size becomes the requested image size, and before
                    // layout a View reports 0 for both values.
                    int width = view.getWidth();
                    View root = activity.rootView;
                    if (root == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("rootView");
                        throw null;
                    }

                    int height = root.getHeight();

                    ImageView backgroundImage = activity.backgroundImage;
                    if (backgroundImage == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("backgroundImage");
                        throw null;
                    }

                    // Shared center-crop options, created by Glide on first use
                    RequestOptions centerCropOptions = RequestOptions.centerCropTransform();
                    Intrinsics.checkNotNullExpressionValue(centerCropOptions, "centerCropTransform()");

                    // Both callbacks hold the activity, so their results are reported back to the
                    // same screen that started the load.
                    ImageLoadersKt.loadResizedImage(
                            backgroundImage,
                            url,
                            width,
                            height,
                            centerCropOptions,
                            new ImageSuccessCallback(activity),
                            new ImageErrorCallback(activity),
                            false
                    );
                }
                break;
            }
            default: {
                // Any kind other than 0 or 1 ends up here, so target must be a QuizListFragment
                // and argument a QuizCategory.
                QuizListFragment fragment = (QuizListFragment) target;
                QuizCategory category = (QuizCategory) argument;
                int i = QuizListFragment.NO_ITEM_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                QuizSelectionViewModel viewModel = fragment.viewModel;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }

                // Filter quizzes for the selected category
                String categoryUuid = category.getUuid().toString();
                Intrinsics.checkNotNullExpressionValue(categoryUuid, "category.uuid.toString()");
                ChallengeListState quizListState = viewModel.quizListState.getValue();

                // Keep quizzes of this category that have no subcategory
                List<QuizDetails> filteredQuizzes;
                // If the view model has no list state yet, the branch at 140 turns the null into
                // an empty list, so the coroutine always gets a non-null list.
                if (quizListState == null) {
                    filteredQuizzes = null;
                } else {
                    Iterable quizzes = quizListState.quizDetails;
                    filteredQuizzes = new ArrayList();
                    for (Object obj : quizzes) {
                        QuizDetails quiz = (QuizDetails) obj;
                        // For example, for category C, a quiz in C with a null subcategory is
                        // kept, a quiz in C with subcategory S is dropped, and a quiz in any other
                        // category is dropped.
                        if ((quiz.getSubcategoryUuid() == null && Intrinsics.areEqual(quiz.getCategoryUuid().toString(), categoryUuid)) ? true : false) {
                            filteredQuizzes.add(quiz);
                        }
                    }
                }
                if (filteredQuizzes == null) {
                    filteredQuizzes = new ArrayList<>();
                }
                List<QuizSubcategory> subcategories = category.getSubcategories();
                FrameLayout frameLayout = fragment.bubbleLayout;
                if (frameLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                    throw null;
                }
                // Once the layout has children, running the task again changes nothing, so it
                // never adds the same bubbles twice.
                if (frameLayout.getChildCount() > 0) {
                    break;
                }
                // Populate only while the bubble layout is still empty
                if (fragment.getContext() != null) {
                    LifecycleCoroutineScope coroutineScope = LifecycleOwnerKt.getLifecycleScope(fragment);
                    // Because the coroutine is tied to the fragment's lifecycle scope, it is
                    // cancelled when that lifecycle is destroyed.
                    BuildersKt.launch(
                            coroutineScope,
                            Dispatchers.getMain(),
                            CoroutineStart.DEFAULT,
                            new AddCategoryContentsCoroutine(fragment, filteredQuizzes, subcategories, null)
                    );
                }
                break;
            }
        }
    }

    /**
     * Sets kind 1, the background-image load.
     */
    public RunnableTask(GameActivity target, String argument) {
        this.kind = 1;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Sets kind 2, which the default branch handles.
     */
    public RunnableTask(QuizListFragment target, QuizCategory argument) {
        this.kind = 2;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Sets kind 0, the cache hand-off.
     */
    public RunnableTask(PendingCache target, PageFuture argument) {
        this.kind = 0;
        this.target = target;
        this.argument = argument;
    }
}
