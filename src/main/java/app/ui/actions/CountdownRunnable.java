/*
 * Plays the last two steps of an on-screen countdown on the activity's countdownLabel, then hands
 * control to GameStepRunnable stage 17. Each run handles one stage and posts a new
 * CountdownRunnable for the next stage on the activity's eventHandler with the same delayMs, so
 * stages 0, 1, 2 and 3 run in that order on that handler's thread. A digit image grows in over 200
 * ms, holds, and shrinks over 200 ms; the hold is delayMs minus 400, so each digit takes delayMs
 * in total. countdownLabel and eventHandler must both be set before the first stage runs, or an
 * UninitializedPropertyAccessException is thrown.
 */
package app.ui.actions;

import android.os.Handler;
import android.widget.ImageView;

import com.mitenia.obmenia.GameActivity;
import com.mitenia.obmenia.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * A Runnable used in GameActivity to handle the step-by-step process of a countdown sequence.
 * This class is responsible for animating and managing the countdown display, updating the
 * countdown label and finally handing over to the next step of the game.
 * <p>
 * Which part of the countdown sequence runs is determined by a "stage" identifier.
 * </p>
 * <p>
 * The countdown behavior is implemented by animations and transitions managed through the
 * {@link GameActivity} instance. It uses Handlers to schedule delayed tasks and ensures the
 * UI is updated properly for each step of the countdown sequence.
 * </p>
 */

public final class CountdownRunnable implements Runnable {

    /**
     * Step selector: 0 shrinks the current image, 1 shows count_2, 2 shrinks it, and any other
     * value shows count_1 and passes on to GameStepRunnable.
     */
    public final int stage;
    public final GameActivity activity;
    /**
     * Total time each digit stays on screen; with 1000, the grow takes 200 ms, the hold 600 ms and
     * the shrink 200 ms.
     */
    public final long delayMs;

    /**
     * Arguments come in the order activity, delay, stage, which differs from the field order, so
     * call sites must keep the delay in the middle.
     */
    public CountdownRunnable(GameActivity activity, long delayMs, int stage) {
        this.stage = stage;
        this.activity = activity;
        this.delayMs = delayMs;
    }

    @Override
    public void run() {
    switch (stage) {
        case 0: {
            GameActivity gameActivity = this.activity;
            long countdownDuration = this.delayMs;
            Intrinsics.checkNotNullParameter(gameActivity, "this$0");
            ImageView imageView = gameActivity.countdownLabel;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("countdownLabel");
                throw null;
            }
            // Scale is reset to full size first, so the shrink starts from 1.0 even if an earlier
            // animation left the label partly scaled.
            imageView.setScaleX(1.0f);
            ImageView imageView2 = gameActivity.countdownLabel;
            if (imageView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("countdownLabel");
                throw null;
            }
            imageView2.setScaleY(1.0f);
            ImageView imageView3 = gameActivity.countdownLabel;
            if (imageView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("countdownLabel");
                throw null;
            }
            // Shrinks whatever image the label shows to 1% over 200 ms; stage 1 is posted with the
            // same 200 ms, so the image swap happens while the label is nearly invisible.
            imageView3.animate().scaleX(0.01f).scaleY(0.01f).setDuration(200L);
            Handler handler = gameActivity.eventHandler;
            if (handler != null) {
                handler.postDelayed(new CountdownRunnable(gameActivity, countdownDuration, 1), 200L);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("eventHandler");
                throw null;
            }
        }
        case 1: {
            GameActivity gameActivity = this.activity;
            long countdownDuration10 = this.delayMs;
            Intrinsics.checkNotNullParameter(gameActivity, "this$0");
            ImageView imageView7 = gameActivity.countdownLabel;
            if (imageView7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("countdownLabel");
                throw null;
            }
            // The swap to count_2 happens while the label is still at the 1% scale left by stage
            // 0.
            imageView7.setImageResource(R.drawable.count_2);
            ImageView imageView8 = gameActivity.countdownLabel;
            if (imageView8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("countdownLabel");
                throw null;
            }
            imageView8.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L);
            Handler handler6 = gameActivity.eventHandler;
            if (handler6 != null) {
                // Waits delayMs minus 400, so grow, hold and shrink add up to delayMs; for
                // example, a delayMs of 1000 posts stage 2 after 600 ms. A delayMs under 400 gives
                // a negative delay, which Handler treats as zero.
                handler6.postDelayed(new CountdownRunnable(gameActivity, countdownDuration10, 2), countdownDuration10 - 400L);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("eventHandler");
                throw null;
            }
        }
        case 2: {
            GameActivity gameActivity = this.activity;
            long countdownDuration20 = this.delayMs;
            Intrinsics.checkNotNullParameter(gameActivity, "this$0");
            ImageView imageView9 = gameActivity.countdownLabel;
            if (imageView9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("countdownLabel");
                throw null;
            }
            imageView9.animate().scaleX(0.01f).scaleY(0.01f).setDuration(200L);
            Handler handler7 = gameActivity.eventHandler;
            if (handler7 != null) {
                handler7.postDelayed(new CountdownRunnable(gameActivity, countdownDuration20, 3), 200L);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("eventHandler");
                throw null;
            }
        }
        // Reached with stage 3 and also with any value above 2 or below 0.
        default: {
            GameActivity gameActivity = this.activity;
            long countdownDuration30 = this.delayMs;
            Intrinsics.checkNotNullParameter(gameActivity, "this$0");
            ImageView imageView10 = gameActivity.countdownLabel;
            if (imageView10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("countdownLabel");
                throw null;
            }
            imageView10.setImageResource(R.drawable.count_1);
            ImageView imageView11 = gameActivity.countdownLabel;
            if (imageView11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("countdownLabel");
                throw null;
            }
            imageView11.animate().scaleX(1.0f).scaleY(1.0f).setDuration(200L);
            Handler handler8 = gameActivity.eventHandler;
            if (handler8 != null) {
                // Uses the same hold as stage 1; GameStepRunnable stage 17 then shrinks count_1
                // and stage 18 hides the label.
                handler8.postDelayed(new GameStepRunnable(gameActivity, 17), countdownDuration30 - 400L);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("eventHandler");
                throw null;
            }
        }
    }
    }
}
