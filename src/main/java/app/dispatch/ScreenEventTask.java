/*
 * Bundles a target and an argument into a Runnable so that a UI or event action can be posted now
 * and run later. The constructor that is called fixes kind, and run() casts target and argument
 * back to the types that branch expects. The branches report an empty page result, pass a tracked
 * event to a listener, hand a result to a success callback, or load a shop coin image into a
 * holder's view. The subcategory branch filters the view model's quizzes for the chosen
 * subcategory and then launches a coroutine that fills an empty bubble layout.
 */
package app.dispatch;

import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleCoroutineScope;

import com.mitenia.obmenia.fragments.QuizListFragment;

import app.viewmodels.QuizSelectionViewModel;


import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.openapitools.client.model.QuizDetails;
import org.openapitools.client.model.ShopCoin;

import ads.ImageLoadersKt;
import com.bumptech.glide.request.RequestOptions;
import app.ui.AddSubcategoryContentsCoroutine;
import app.ui.holders.ShopCoinItemHolder;
import events.EventListener;
import events.TrackedEvent;
import app.viewmodels.state.ChallengeListState;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Deferred action; {@link #kind} selects which of the actions in {@link #run()} is performed
 * on {@link #target} with {@link #argument}.
 */
public final class ScreenEventTask implements Runnable {

    /**
     * Set only by the constructors, to 1, 2, 3 or 4; 4, and any other value without a case label,
     * runs the default branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    @Override
    public final void run() {
        switch (kind) {
            // Reports an empty page for the URL in argument; Collections.emptyList() is immutable,
            // so the listener must not add to the list it receives.
            case 0:
                ((PageLoader) target).listener.onResult((String) argument, Collections.emptyList());
                break;
            // The target is a map entry whose key is the listener; the entry's value is not read
            // here.
            case 1:
                ((EventListener) ((Map.Entry) target).getKey()).onEvent((TrackedEvent) argument);
                break;
            case 2:
                final QuizListFragment fragment = (QuizListFragment) target;
                final ChallengeListState state = (ChallengeListState) argument;
                int i = QuizListFragment.NO_ITEM_INDEX;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(state, "$state");
                QuizSelectionViewModel viewModel = fragment.viewModel;
                ArrayList arrayList = null;
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                String subcategoryUuid = state.chosenSubcategoryUuid != null ? state.chosenSubcategoryUuid.toString() : null;
                // If no subcategory has been chosen, the UUID string is null and this check
                // throws, so this branch needs a chosen subcategory.
                Intrinsics.checkNotNull(subcategoryUuid);
            {
                // If the view model has no list state yet, arrayList stays null and is replaced by
                // an empty list below, so the coroutine still runs, just with no quizzes.
                ChallengeListState listState = viewModel.quizListState.getValue();
                if (listState != null) {
                    Iterable quizzes = listState.quizDetails;
                    arrayList = new ArrayList();
                    for (Object obj : quizzes) {
                        // Compares subcategories by their string form; for example, a chosen "a1"
                        // with quizzes in a1, b2 and a1 keeps the first and third quiz, in their
                        // original order.
                        if (Intrinsics.areEqual(String.valueOf(((QuizDetails) obj).getSubcategoryUuid()), subcategoryUuid)) {
                            arrayList.add(obj);
                        }
                    }
                }
            }
                if (arrayList == null) {
                    arrayList = new ArrayList();
                }
                FrameLayout frameLayout = fragment.bubbleLayout;
                if (frameLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("bubbleLayout");
                    throw null;
                }
                // Fills the layout only while it has no children and the fragment is still
                // attached to a context, so running this again does not add the contents twice.
                if (frameLayout.getChildCount() <= 0 && fragment.getContext() != null) {
                    LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(fragment);
                    // Runs in the fragment's lifecycle scope on the main dispatcher, so it is
                    // cancelled along with that lifecycle and touches views on the UI thread.
                    BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT, new AddSubcategoryContentsCoroutine(fragment, arrayList, null));
                    break;
                }
                break;
            case 3:
                final Function1 onSuccess = (Function1) target;
                final Object result = argument;
                Intrinsics.checkNotNullParameter(onSuccess, "$onSuccess");
                // Passes the stored result to the callback unchanged; only the callback is checked
                // for null, not the result.
                onSuccess.invoke(result);
                break;
            default:
                final ShopCoinItemHolder holder = (ShopCoinItemHolder) target;
                final ShopCoin item = (ShopCoin) argument;
                int viewType = ShopCoinItemHolder.viewType;
                Intrinsics.checkNotNullParameter(holder, "this$0");
                Intrinsics.checkNotNullParameter(item, "$item");
                ImageView imageView = holder.itemImage;
                String assetUrl = item.getAssetUrl();
                Intrinsics.checkNotNullExpressionValue(assetUrl, "item.assetUrl");
                // Width and height are read when the task runs, and they are 0 if the view has not
                // been laid out yet; the RequestOptions passed here have no settings.
                ImageLoadersKt.loadImageInto(imageView, assetUrl, holder.itemImage.getWidth(), holder.itemImage.getHeight(), new RequestOptions());
                break;
        }
    }

    /**
     * Selects the subcategory contents branch (2) for this fragment and list state.
     */
    public ScreenEventTask(QuizListFragment fragment, ChallengeListState state) {
        kind = 2;
        target = fragment;
        argument = state;
    }

    /**
     * Selects the default branch, which loads the coin's asset into this holder's image.
     */
    public ScreenEventTask(ShopCoinItemHolder holder, ShopCoin item) {
        kind = 4;
        target = holder;
        argument = item;
    }

    /**
     * Selects the event delivery branch (1); the listener is taken from the entry's key when the
     * task runs.
     */
    public ScreenEventTask(Map.Entry entry, TrackedEvent event) {
        kind = 1;
        target = entry;
        argument = event;
    }

    /**
     * Selects the success callback branch (3), which hands the result to the function.
     */
    public ScreenEventTask(Function1 onSuccess, Object result) {
        kind = 3;
        target = onSuccess;
        argument = result;
    }
}
