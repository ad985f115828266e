/*
 * One clock class used in three ways, with the fields' roles set by the chosen constructor. The
 * Clock constructor makes a media clock whose position moves with elapsed realtime, scaled by the
 * playback speed. The interval and listener constructor makes a repeating reporter that posts
 * elapsed seconds on the main looper. elapsedSince subtracts baseValue from a given time. started
 * controls both the position clock and the reporter.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import ads.ResultCodeListener;
import app.dispatch.DispatchRunnable;

import java.lang.ref.WeakReference;

/**
 * The meaning of baseValue, startRealtimeMs, primary and secondary depends on the constructor that set
 * them.
 */
public final class PlaybackClock implements MediaClock {
    public boolean started;
    public long baseValue;
    public long startRealtimeMs;
    public Object primary;
    public Object secondary;

    public PlaybackClock(long value, int mode) {
        if (mode != 2) {
            this.baseValue = value;
            this.startRealtimeMs = value + 65536;
        } else {
            this.baseValue = value;
            this.startRealtimeMs = value + 65536;
        }
    }

    /**
     * Rebases the position. While running, the realtime reference is also reset, so elapsed time
     * is measured from this call.
     */
    public final void resetPosition(long positionUs) {
        this.baseValue = positionUs;
        if (this.started) {
            this.startRealtimeMs = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public final void setPlaybackParameters(PlaybackParameters parameters) {
        if (this.started) {
            resetPosition(getPositionUs());
        }
        this.secondary = parameters;
    }

    @Override
    public final PlaybackParameters getPlaybackParameters() {
        return (PlaybackParameters) this.secondary;
    }

    @Override
    public final long getPositionUs() {
        long position = this.baseValue;
        if (this.started) {
            long elapsedMs = SystemClock.elapsedRealtime() - this.startRealtimeMs;
            PlaybackParameters parameters = (PlaybackParameters) this.secondary;
            if (parameters.speed == 1.0f) {
                position += TimeUnits.msToUs(elapsedMs);
            } else {
                position += elapsedMs * parameters.speedFactor;
            }
        }
        return position;
    }

    /**
     * Calling this again while started leaves the reference time unchanged.
     */
    public final void start() {
        if (this.started) {
            return;
        }
        this.startRealtimeMs = SystemClock.elapsedRealtime();
        this.started = true;
    }

    public PlaybackClock(Clock clock) {
        this.primary = clock;
        this.secondary = PlaybackParameters.DEFAULT;
    }

    /**
     * baseValue is the delay between reports. The listener is held only weakly, so this clock does
     * not keep it alive. Reports are posted to a Handler on the main looper.
     */
    public PlaybackClock(long intervalMs, ResultCodeListener resultCodeListener) {
        this.baseValue = intervalMs;
        this.primary = new WeakReference<>(resultCodeListener);
        this.secondary = new Handler(Looper.getMainLooper());
    }

    // Reports the elapsed seconds to the listener and schedules the next report.
    public final void reportAndReschedule() {
        // Reporting stops for good once the clock is not started or the listener has been garbage
        // collected, because nothing is rescheduled in either case.
        if (!this.started) {
            return;
        }
        ResultCodeListener listener = (ResultCodeListener) ((WeakReference) this.primary).get();
        if (listener == null) {
            return;
        }
        // Whole seconds since startRealtimeMs, for example 2500 ms is reported as 2.
        listener.handleCode((int) ((System.currentTimeMillis() - this.startRealtimeMs) / 1000));
        ((Handler) this.secondary).postDelayed(new DispatchRunnable(this), this.baseValue);
    }

    /**
     * Returns time minus baseValue cut to an int, so time 1500 with base 1000 gives 500. primary
     * must be a SystemClockAdapter, otherwise the cast throws ClassCastException.
     */
    public final int elapsedSince(long time) {
        long base = this.baseValue;
        ((SystemClockAdapter) this.primary).getClass();
        return (int) (time - base);
    }
}
