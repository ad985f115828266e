/*
 * A CountDownTimer used only as a 100 ms ticker. On every tick, the remaining time is worked out
 * from the real clock and the activity's current question duration, so the timer's own countdown
 * value is ignored. Reaching zero cancels the ticker and runs onFinish, which zeroes the label and
 * bar and reports a timeout to revealAnswer.
 */
package app.ui.actions;

import android.os.CountDownTimer;
import android.os.SystemClock;

import com.mitenia.obmenia.GameActivity;

import java.util.Locale;

/**
 * The question's countdown: ticks the timer bar (progressMax when full) and its seconds label
 * against the question's duration, which a power-up can lengthen while it runs, and reveals the
 * answer as timed out when it reaches zero.
 */
public final class QuestionCountDownTimer extends CountDownTimer {
    private static final long TICK_MS = 100L;

    public final GameActivity activity;
    public final int progressMax;
    /**
     * Taken when the timer is constructed, not at start(), so any time between the two counts
     * against the question.
     */
    private final long startedAt = SystemClock.elapsedRealtime();

    /** questionIndex: the answered count that TimerStartRunnable hands on; the timer does not need it. */
    public QuestionCountDownTimer(GameActivity activity, int progressMax, int questionIndex) {
        // Longer than any question lasts; onTick ends it at the question's own duration.
        super(60_000L, TICK_MS);
        this.activity = activity;
        this.progressMax = progressMax;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long durationMs = activity.questionDuration() * 1000L;
        long remainingMs = durationMs - (SystemClock.elapsedRealtime() - startedAt);
        if (remainingMs <= 0) {
            cancel();
            onFinish();
            return;
        }
        // Rounds up: 4,001 ms left shows 5, and 1 ms still shows 1.
        activity.timeRemaining = (int) ((remainingMs + 999L) / 1000L);
        activity.timerText.setText(String.format(Locale.getDefault(), "%d", activity.timeRemaining));
        // The bar scales linearly. With a 10 s duration, 2,500 ms left and progressMax 1000, it
        // shows 250.
        activity.timer.setProgress((int) (remainingMs * progressMax / durationMs));
    }

    @Override
    public void onFinish() {
        activity.timeRemaining = 0;
        activity.timerText.setText(String.format(Locale.getDefault(), "%d", 0));
        activity.timer.setProgress(0);
        // -1 and null mean no answer was picked.
        activity.revealAnswer(-1, null, true);
    }
}
