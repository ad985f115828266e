/*
 * Runs deferred UI steps posted to a Handler: a two-stage swap of the question-number heading on
 * GameActivity, and the delayed hiding of a snackbar view. The kind picks the step, and target
 * holds a GameActivity for kinds 0 and 1 or a View for kind 2, which the second constructor always
 * sets. Kind 0 shrinks the heading and posts kind 1 with the same index after 500 ms, the length
 * of the shrink. Kind 1 goes on only if the activity moves from PRE_LEVEL_INCREMENT to
 * POST_LEVEL_INCREMENT; it then shows the new number and grows the heading back.
 */
package app.ui.actions;

import android.os.Handler;
import android.view.View;

import app.util.ViewAnimations;

import com.mitenia.obmenia.GameActivity;
import com.mitenia.obmenia.R;
import com.mitenia.obmenia.sublayouts.QuizReadySublayout;

import java.util.EnumSet;

import kotlin.jvm.internal.Intrinsics;

public final class GameDelayedAction implements Runnable {

    public final int kind;
    /**
     * Cast according to kind in run, so a kind that does not match the stored object's type throws
     * ClassCastException.
     */
    public final Object target;
    /**
     * Holds the zero-based question index for kinds 0 and 1, and the snackbar animation id for
     * kind 2.
     */
    public final int questionIndex;

    public GameDelayedAction(GameActivity _this, int questionNumberZeroBased, int kind) {
        this.kind = kind;
        target = _this;
        questionIndex = questionNumberZeroBased;
    }

    public GameDelayedAction(int i, View view) {
        kind = 2;
        questionIndex = i;
        target = view;
    }

    public final void run() {
        switch (kind) {
            case 0: {
                GameActivity activity = (GameActivity) target;
                int questionNumberZeroBased = questionIndex;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                QuizReadySublayout quizReadySublayout = activity.readyUi;
                if (quizReadySublayout != null) {
                    // Resets the scale to full size so the shrink always starts from 1.0, even
                    // after an interrupted earlier run.
                    quizReadySublayout.getQuestionNumberHeading().setScaleX(1.0f);
                    quizReadySublayout.getQuestionNumberHeading().setScaleY(1.0f);
                    quizReadySublayout.getQuestionNumberHeading().animate().scaleX(0.01f).scaleY(0.01f).setDuration(500L);
                    Handler handler = activity.eventHandler;
                    if (handler != null) {
                        // The 500 ms delay equals the shrink's duration, so the text changes only
                        // after the heading has shrunk to 0.01.
                        handler.postDelayed(new GameDelayedAction(activity, questionNumberZeroBased, 1), 500L);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("eventHandler");
                        throw null;
                    }
                }
                Intrinsics.throwUninitializedPropertyAccessException("readyUi");
                throw null;
            }

            case 1: {
                GameActivity activity = (GameActivity) target;
                int questionNumberZeroBased = questionIndex;

                Intrinsics.checkNotNullParameter(activity, "this$0");
                EnumSet<GameActivity.GameState> allowedPreState = EnumSet.of(GameActivity.GameState.PRE_LEVEL_INCREMENT);
                Intrinsics.checkNotNullExpressionValue(allowedPreState, "allowedPreState");
                // If the state is not PRE_LEVEL_INCREMENT, transition returns false and this step
                // does nothing, so the heading stays shrunk with its old text.
                if (activity.transition(allowedPreState, GameActivity.GameState.POST_LEVEL_INCREMENT, true)) {
                    // The shown number is one-based: index 0 is formatted as 1.
                    String text = activity.getString(R.string.quiz_num, Integer.valueOf(questionNumberZeroBased + 1));
                    Intrinsics.checkNotNullExpressionValue(text, "getString(R.string.quiz_…stionNumberZeroBased + 1)");
                    QuizReadySublayout quizReadySublayout = activity.readyUi;
                    if (quizReadySublayout != null) {
                        quizReadySublayout.getQuestionNumberHeading().setText(text);
                        quizReadySublayout.getQuestionNumberHeading().animate().scaleX(1.0f).scaleY(1.0f).setDuration(500L);
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("readyUi");
                    throw null;
                }
                return;
            }

            default: {

                int animationId = questionIndex;
                View view = (View) target;
                Intrinsics.checkNotNullParameter(view, "$this_runSnackbarAnimation");
                // Hide the snackbar only if no newer animation has started since this was posted.
                if (animationId == ViewAnimations.latestSnackbarId) {
                    // Converts 64 dp to pixels using the screen density; at density 2.0 the view
                    // slides down by 128 px.
                    float dividerYOffsetPx = 64.0f * view.getResources().getDisplayMetrics().density;
                    // Cancels any running animation first so the slide-and-fade does not compete
                    // with an earlier one on the same view.
                    view.animate().cancel();
                    view.animate().translationY(dividerYOffsetPx).alpha(0.0f).setDuration(200L);
                    return;
                }
                return;
            }
        }
    }
}
