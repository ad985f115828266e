/*
 * Starts a question's countdown on the game screen. It stamps the start time, resets the timer
 * views to their starting look, fills the progress bar and starts a QuestionCountDownTimer, which
 * it then stores on the activity. Each view field is late-initialized and checked before use. The
 * first null one stops the run with UninitializedPropertyAccessException, but by then
 * timerStartedAt and timeRemaining are already set and any earlier views already changed.
 */
package app.ui.actions;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitenia.obmenia.GameActivity;

import org.threeten.bp.Clock;
import org.threeten.bp.OffsetDateTime;

import kotlin.jvm.internal.Intrinsics;

/**
 * The activity passed in receives the start time, the reset timer views and the running countdown.
 */
public final class TimerStartRunnable implements Runnable {

    public final GameActivity activity;
    /**
     * Passed unchanged to QuestionCountDownTimer as its third argument.
     */
    public final int durationSeconds;

    public TimerStartRunnable(GameActivity _this, int i, int durationSeconds) {
        this.activity = _this;
        this.durationSeconds = durationSeconds;
    }

    public final void run() {

        GameActivity activity = this.activity;
        int durationSeconds = this.durationSeconds;

        Intrinsics.checkNotNullParameter(activity, "this$0");

        // withNano(0) drops the fraction of a second, so a start at 12:00:05.734 is recorded as
        // 12:00:05.
        activity.timerStartedAt = OffsetDateTime.now(Clock.systemDefaultZone()).withNano(0);
        activity.timeRemaining = 15;
        ProgressBar progressBar = activity.timer;
        if (progressBar != null) {
            // A visibility of 0 is View.VISIBLE; the bar, text, grey disc and corona are all shown
            // again.
            progressBar.setVisibility(0);
            ProgressBar progressBar2 = activity.timer;
            if (progressBar2 != null) {
                // A null filter removes any tint the progress drawable carried from an earlier
                // question.
                progressBar2.getProgressDrawable().setColorFilter(null);
                TextView textView = activity.timerText;
                if (textView != null) {
                    textView.setVisibility(0);
                    View view = activity.timerGreyDisc;
                    if (view != null) {
                        view.setVisibility(0);
                        ImageView imageView = activity.timerCorona;
                        if (imageView != null) {
                            imageView.setVisibility(0);
                            TextView textView2 = activity.timerText;
                            if (textView2 != null) {
                                // The ARGB int -1 is opaque white; the corona gets the same color
                                // as a filter below.
                                textView2.setTextColor(-1);
                                ViewGroup viewGroup = activity.timerContainer;
                                if (viewGroup != null) {
                                    // Resets the container to full scale on both axes, undoing any
                                    // earlier scale change.
                                    viewGroup.setScaleX(1.0f);
                                    ViewGroup viewGroup2 = activity.timerContainer;
                                    if (viewGroup2 != null) {
                                        viewGroup2.setScaleY(1.0f);
                                        ImageView imageView2 = activity.timerCorona;
                                        if (imageView2 != null) {
                                            imageView2.setColorFilter(-1);
                                            ProgressBar progressBar3 = activity.timer;
                                            if (progressBar3 != null) {
                                                // Fills the bar to 360, the same value given to the
                                                // countdown timer as its second argument.
                                                progressBar3.setProgress(360);
                                                CountDownTimer friendsViewModel = new QuestionCountDownTimer(activity, 360, durationSeconds);
                                                // Started before it is stored, so countdownTimer
                                                // always refers to a timer that is already running.
                                                friendsViewModel.start();
                                                activity.countdownTimer = friendsViewModel;
                                                return;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("timer");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("timerCorona");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("timerContainer");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("timerContainer");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("timerText");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("timerCorona");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("timerGreyDisc");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("timerText");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("timer");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("timer");
        throw null;
    }
}
