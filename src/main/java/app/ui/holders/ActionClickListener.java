/*
 * One click listener class serves two kinds of list row, keeping the row's data in three Object
 * fields whose meaning depends on kind. A click reaches the row's view model through the reference
 * held by the view holder, and does nothing when that view model is gone. Either branch first
 * updates the UI state, then launches a coroutine on the IO dispatcher in the view model's scope,
 * so the work stops when the view model is cleared.
 */
package app.ui.holders;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import app.obmenia.core.ChallengeData;
import app.util.ViewModelExtensionsKt;
import app.viewmodels.EnableLoadingState;
import app.viewmodels.FriendsViewModel;
import app.viewmodels.QuizSelectionViewModel;
import app.viewmodels.ResumeChallengeCoroutine;
import app.viewmodels.SendChallengeCoroutine;
import app.viewmodels.state.FriendsState;

import com.mitenia.obmenia.database.ProgressItem;
import com.mitenia.obmenia.database.QuizEntity;

import java.util.ArrayList;
import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import org.openapitools.client.model.LoginToken;
import org.openapitools.client.model.User;

/**
 * Click listener of the challenge rows: kind 0 resumes a challenge saved in progress, kind 1 sends
 * a challenge to a friend. Each constructor fixes kind and the types onClick casts back to.
 */
public final class ActionClickListener implements View.OnClickListener {

    /**
     * 0 for the resume row and 1 for the friend row; onClick sends any value other than 0 down the
     * friend branch.
     */
    public final int kind;
    /**
     * The view holder the click came from: a ChallengeViewHolder for kind 0, a
     * FriendChallengerViewHolder for kind 1.
     */
    public final Object target;
    /**
     * kind 0 holds the saved ProgressItem; kind 1 holds the friend being challenged.
     */
    public final Object payload;
    /**
     * kind 0 holds the QuizEntity whose uuid and challenge data restart the quiz; kind 1 holds the
     * session uuid handed to SendChallengeCoroutine.
     */
    public final Object extra;

    public ActionClickListener(ChallengeViewHolder challengeViewHolder, ProgressItem saved, QuizEntity quiz) {
        this.kind = 0;
        this.target = challengeViewHolder;
        this.payload = saved;
        this.extra = quiz;
    }

    public ActionClickListener(User friend, FriendChallengerViewHolder friendChallengerViewHolder, UUID sessionUuid) {
        this.kind = 1;
        this.target = friendChallengerViewHolder;
        this.payload = friend;
        this.extra = sessionUuid;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // These casts hold because each constructor sets kind together with the field
                // types; a mismatch would throw ClassCastException.
                ChallengeViewHolder challengeViewHolder = (ChallengeViewHolder) this.target;
                QuizEntity quiz = (QuizEntity) this.extra;
                // Throws if the holder is null, naming this$0 in the message.
                Intrinsics.checkNotNullParameter(challengeViewHolder, "this$0");
                QuizSelectionViewModel viewModel = challengeViewHolder.viewModelRef.get();
                // Without challenge data there is nothing to resume, so the click is ignored, just
                // as when the view model is gone.
                ChallengeData challengeData = quiz.challengeData();
                // The saved quiz is fetched again and then launched with its challenge through the
                // list state's pending launch.
                if (viewModel != null && challengeData != null) {
                    ResumeChallengeCoroutine resume = new ResumeChallengeCoroutine(viewModel, UUID.fromString(quiz.getQuizUuid()), challengeData);
                    // The list enters its loading state before the coroutine is launched, so the
                    // state is set before any fetch work begins.
                    ViewModelExtensionsKt.applyTransform(viewModel.quizListState, new EnableLoadingState());
                    // resume::run is the coroutine body and runs on Dispatchers.IO, off the main
                    // thread.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, resume::run);
                }
                return;
            }
            default: {
                FriendChallengerViewHolder friendChallengerViewHolder = (FriendChallengerViewHolder) this.target;
                User friend = (User) this.payload;
                UUID sessionUuid = (UUID) this.extra;
                Intrinsics.checkNotNullParameter(friendChallengerViewHolder, "this$0");
                FriendsViewModel viewModel = friendChallengerViewHolder.viewModelRef.get();
                // A friend without a uuid cannot be challenged, so such a click does nothing.
                UUID friendUuid = friend.getUuid();
                if (viewModel != null && friendUuid != null) {
                    // The friend counts as a recipient at once, so the row shows "sent"; a failed
                    // request takes the friend out again.
                    ViewModelExtensionsKt.applyTransform(viewModel.getState(), state -> {
                        // A fresh state and a fresh list are built instead of adding to
                        // state.pendingRecipients, which leaves the previous state's list as it
                        // was.
                        FriendsState updated = new FriendsState(state);
                        updated.pendingRecipients = new ArrayList<>(state.pendingRecipients);
                        updated.pendingRecipients.add(friendUuid);
                        return updated;
                    });
                    // The token may be missing; in that case null goes to SendChallengeCoroutine.
                    LoginToken token = viewModel.tokenStore.loadLoginToken();
                    SendChallengeCoroutine send = new SendChallengeCoroutine(viewModel, token != null ? token.getToken() : null, sessionUuid, friendUuid);
                    // The send runs on Dispatchers.IO in the view model's scope, after the state
                    // update above has been applied.
                    BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, send::run);
                }
                return;
            }
        }
    }
}
