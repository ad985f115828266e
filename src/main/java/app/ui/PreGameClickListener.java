/*
 * Dispatches clicks for one PreGameFragment by an action code fixed at construction. Code 0 clears
 * a result id, code 1 plays a sound and then navigates to the score-system destination, and code 2
 * navigates to the friends list. Any other code plays the start sound, builds a GameActivity
 * intent from the fragment's PreGameArgs and challenge data, and launches PreGameOpenQuizCoroutine
 * on the host activity's lifecycle scope. The fragment's quizViewModel, challengeMode,
 * challengePlayers, challengeData and preGameArgs are read here. An unset quizViewModel or
 * challengeMode raises Kotlin's uninitialized-property exception.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleCoroutineScope;

import ads.NavigationHostOwner;
import ads.SoundPlayer;
import app.obmenia.core.ChallengeData;
import app.obmenia.core.FriendChallengeData;
import app.viewmodels.QuizSelectionViewModel;
import com.mitenia.obmenia.GameActivity;
import com.mitenia.obmenia.MainActivity;
import com.mitenia.obmenia.R;
import com.mitenia.obmenia.fragments.PreGameFragment;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import androidx.lifecycle.LifecycleOwnerKt;

import java.util.ArrayList;

import org.openapitools.client.JSON;
import org.openapitools.client.model.User;

public final class PreGameClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0, 1 and 2 have their own cases, and every other value starts
     * the game.
     */
    public final int action;
    public final PreGameFragment fragment;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                PreGameFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Delegates to the navigation helper and changes no state on the fragment itself.
                NavigationHostOwner.NavigationHostHelpers.clearResultId(fragment);
                return;
            }
            case 1: {
                PreGameFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentActivity activity = fragment.getActivity();
                // The sound is attempted only when the host is a MainActivity; the navigation
                // below runs for any host.
                MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
                if (mainActivity != null) {
                    QuizSelectionViewModel quizSelectionViewModel = fragment.quizViewModel;
                    if (quizSelectionViewModel != null) {
                        // Plays R.raw.score_system_opened, passing the view model's
                        // isSoundEnabled() value along with the clip.
                        SoundPlayer.SoundPlayerUtils.retryPlayDefaults(
                                mainActivity, quizSelectionViewModel.isSoundEnabled(), R.raw.score_system_opened);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("quizViewModel");
                        throw null;
                    }
                }
                NavigationHostOwner.NavigationHostHelpers.navigateToId(fragment, R.id.preGameFragment_to_scoreSystemFragment);
                return;
            }
            case 2: {
                PreGameFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                NavigationHostOwner.NavigationHostHelpers.navigateToId(fragment, R.id.preGameFragment_to_friendsListFragment);
                return;
            }
            default: {
                PreGameFragment fragment = this.fragment;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                FragmentActivity activity = fragment.getActivity();
                MainActivity mainActivity = activity instanceof MainActivity ? (MainActivity) activity : null;
                if (mainActivity != null) {
                    QuizSelectionViewModel quizSelectionViewModel = fragment.quizViewModel;
                    if (quizSelectionViewModel != null) {
                        SoundPlayer.SoundPlayerUtils.retryPlayDefaults(
                                mainActivity, quizSelectionViewModel.isSoundEnabled(), R.raw.start_quiz_button);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("quizViewModel");
                        throw null;
                    }
                }

                /* actual start game */
                Activity hostActivity = fragment.getActivity();
                Context applicationContext = null;
                // A detached fragment has no activity, so the application context stays null and
                // the whole start step is skipped.
                if (hostActivity != null) {
                    applicationContext = hostActivity.getApplicationContext();
                }
                if (applicationContext != null) {
                    int challengeMode = fragment.challengeMode;
                    // challengeMode must already have been chosen; MODE_NONE is treated as an
                    // unset property and throws.
                    if (challengeMode == PreGameFragment.MODE_NONE) {
                        Intrinsics.throwUninitializedPropertyAccessException("challengeMode");
                        throw null;
                    }
                    // For the friends mode the challenge data is rebuilt from the current player
                    // pairs on every click, replacing any earlier value, so later edits to the list
                    // take effect.
                    if (challengeMode == PreGameFragment.MODE_FRIENDS) {
                        Iterable players = fragment.challengePlayers;
                        // Sizes the list to the player collection's size when it is a Collection,
                        // otherwise to 10; each pair contributes only its first element, the User.
                        ArrayList<User> arrayList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(players, 10));
                        for (Pair pair : (Iterable<Pair>) players) {
                            arrayList.add((User) pair.getFirst());
                        }
                        fragment.challengeData = new FriendChallengeData(arrayList);
                    }
                    // If getValue() yields null, no intent is built and the game is not started.
                    PreGameArgs preGameArgs = (PreGameArgs) fragment.preGameArgs.getValue();
                    if (preGameArgs != null) {
                        ChallengeData challengeData = fragment.challengeData;
                        // A null challengeData gives a null JSON string passed on to GameActivity;
                        // otherwise it is serialized with the openapitools client's Gson instance.
                        String challengeJson = challengeData == null ? null : new JSON().getGson().toJson(challengeData);
                        Intent intent = GameActivity.createIntent(applicationContext,
                                preGameArgs.getQuizAsJson(),
                                preGameArgs.getCategoryName(),
                                preGameArgs.getCategoryImage(),
                                preGameArgs.getInsetTop(),
                                challengeJson);
                        FragmentActivity scopeActivity = fragment.getActivity();
                        if (scopeActivity != null) {
                            // Runs on the main dispatcher in the activity's lifecycle scope, so
                            // the coroutine is cancelled if that activity is destroyed; the
                            // fragment and the built intent are handed to
                            // PreGameOpenQuizCoroutine.
                            LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(scopeActivity);
                            BuildersKt.launch(scope, Dispatchers.getMain(), CoroutineStart.DEFAULT,
                                    new PreGameOpenQuizCoroutine(fragment, intent, null));
                        }
                    }
                }
                return;
            }
        }
    }

    /**
     * Both fields are final, so a listener keeps the same fragment and branch for its whole life.
     */
    public PreGameClickListener(PreGameFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }
}
