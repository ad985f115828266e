/*
 * Stands in for a media period whose real period is created later from mediaSource. It keeps the
 * callback passed to prepare, so the real period can be prepared as soon as createPeriod makes it.
 * It also holds a one-time start-position override that applies to preparation and to the first
 * matching track selection. Most calls are forwarded to mediaPeriod. Period callbacks are passed
 * on with this wrapper as the source, so listeners never see the inner period.
 */
package app.ads;

public final class ForwardingMediaPeriod implements MediaPeriod, PeriodCallback {
    public final PeriodId id;
    public PeriodCallback callback;
    public final Allocator allocator;
    public MediaSource mediaSource;
    public MediaPeriod mediaPeriod;
    // -9223372036854775807L marks an unset position
    public long preparePositionOverrideUs = -9223372036854775807L;
    /**
     * The default start position, used whenever no override is set.
     */
    public final long preparePositionUs;

    public ForwardingMediaPeriod(PeriodId id, Allocator allocator, long preparePositionUs) {
        this.id = id;
        this.allocator = allocator;
        this.preparePositionUs = preparePositionUs;
    }

    @Override
    public final void onContinueLoadingRequested(Loadable loadable) {
        PeriodCallback periodCallback = this.callback;
        int sdk = Util.sdkLevel;
        periodCallback.onContinueLoadingRequested(this);
    }

    @Override
    public final void onPrepared(MediaPeriod period) {
        PeriodCallback periodCallback = this.callback;
        int sdk = Util.sdkLevel;
        periodCallback.onPrepared(this);
    }

    @Override
    public final void maybeThrowPrepareError() {
        try {
            MediaPeriod period = this.mediaPeriod;
            if (period != null) {
                period.maybeThrowPrepareError();
                return;
            }
            MediaSource source = this.mediaSource;
            if (source != null) {
                source.maybeThrowSourceError();
            }
        } catch (Throwable thrown) {
            // I/O errors of the wrapped period or source propagate unchanged
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public final void prepare(PeriodCallback periodCallback, long positionUs) {
        this.callback = periodCallback;
        MediaPeriod period = this.mediaPeriod;
        if (period != null) {
            long startUs = this.preparePositionOverrideUs;
            if (startUs == -9223372036854775807L) {
                startUs = this.preparePositionUs;
            }
            period.prepare(this, startUs);
        }
    }

    @Override
    public final boolean isLoading() {
        MediaPeriod period = this.mediaPeriod;
        return period != null && period.isLoading();
    }

    @Override
    public final boolean continueLoading(long positionUs) {
        MediaPeriod period = this.mediaPeriod;
        return period != null && period.continueLoading(positionUs);
    }

    /**
     * Requires mediaSource to be set, because getClass throws NullPointerException on null. The
     * period is prepared at once only if prepare already supplied a callback. For example, with
     * preparePositionUs 0 and an override of 5000000, the period is created and prepared at
     * 5000000.
     */
    public final void createPeriod(PeriodId periodId) {
        long positionUs = this.preparePositionUs;
        long overrideUs = this.preparePositionOverrideUs;
        if (overrideUs != -9223372036854775807L) {
            positionUs = overrideUs;
        }
        MediaSource source = this.mediaSource;
        source.getClass();
        MediaPeriod period = source.createPeriod(periodId, this.allocator, positionUs);
        this.mediaPeriod = period;
        if (this.callback != null) {
            period.prepare(this, positionUs);
        }
    }

    @Override
    public final void reevaluateBuffer(long positionUs) {
        MediaPeriod period = this.mediaPeriod;
        int sdk = Util.sdkLevel;
        period.reevaluateBuffer(positionUs);
    }

    @Override
    public final long seekTo(long positionUs) {
        MediaPeriod period = this.mediaPeriod;
        int sdk = Util.sdkLevel;
        return period.seekTo(positionUs);
    }

    @Override
    public final long getAdjustedSeekPosition(long positionUs, SeekParameters seekParameters) {
        MediaPeriod period = this.mediaPeriod;
        int sdk = Util.sdkLevel;
        return period.getAdjustedSeekPosition(positionUs, seekParameters);
    }

    @Override
    public final void discardBuffer(long positionUs, boolean toKeyframe) {
        MediaPeriod period = this.mediaPeriod;
        int sdk = Util.sdkLevel;
        period.discardBuffer(positionUs, false);
    }

    @Override
    public final long getBufferedPosition() {
        MediaPeriod period = this.mediaPeriod;
        int sdk = Util.sdkLevel;
        return period.getBufferedPosition();
    }

    @Override
    public final TrackGroups getTrackGroups() {
        MediaPeriod period = this.mediaPeriod;
        int sdk = Util.sdkLevel;
        return period.getTrackGroups();
    }

    @Override
    public final long readDiscontinuity() {
        MediaPeriod period = this.mediaPeriod;
        int sdk = Util.sdkLevel;
        return period.readDiscontinuity();
    }

    @Override
    public final long getNextLoadPosition() {
        MediaPeriod period = this.mediaPeriod;
        int sdk = Util.sdkLevel;
        return period.getNextLoadPosition();
    }

    @Override
    public final long selectTracks(TrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams, boolean[] streamResetFlags, long positionUs) {
        long startUs;
        long overrideUs = this.preparePositionOverrideUs;
        if (overrideUs == -9223372036854775807L || positionUs != this.preparePositionUs) {
            startUs = positionUs;
        } else {
            this.preparePositionOverrideUs = -9223372036854775807L;
            startUs = overrideUs;
        }
        MediaPeriod period = this.mediaPeriod;
        int sdk = Util.sdkLevel;
        return period.selectTracks(selections, mayRetainStreamFlags, streams, streamResetFlags, startUs);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
