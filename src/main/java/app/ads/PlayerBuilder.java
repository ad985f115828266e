/*
 * Collects the parts needed to build a media player and fills each one with a default from the
 * given context when constructed. trackSelector and loadControl stay non-final, so they are the
 * only fields that can be replaced afterwards.
 */
package app.ads;

import android.content.Context;
import android.os.Looper;

public final class PlayerBuilder {
    public final Clock clock;
    public final Context context;
    public TrackSelector trackSelector;
    public final MediaSourceFactory mediaSourceFactory;
    public LoadControl loadControl;
    public final BandwidthMeter bandwidthMeter;
    public final SeekParameters seekParameters;
    public final SpeedControl speedControl;
    public final AudioAttributes audioAttributes;
    public final com.google.android.gms.internal.ads.i2_2 analyticsCollector;
    public final Looper looper;
    public final ConfigHolder configHolder;
    /**
     * Not read or written in this class.
     */
    public boolean built;

    public PlayerBuilder(Context context, ConfigHolder configHolder) {
        ExtractorsFactory extractorsFactory = new ExtractorsFactory();
        this.context = context;
        this.configHolder = configHolder;
        this.trackSelector = new DefaultTrackSelector(context);
        this.mediaSourceFactory = new DefaultMediaSourceFactory(new ContextBinding(context, null, 3), extractorsFactory);
        this.loadControl = new DefaultLoadControl();
        this.bandwidthMeter = DefaultBandwidthMeter.forContext(context);
        Clock defaultClock = Clock.DEFAULT;
        // The analytics collector shares Clock.DEFAULT with the builder's own clock.
        com.google.android.gms.internal.ads.i2_2 collector = new com.google.android.gms.internal.ads.i2_2(defaultClock);
        this.analyticsCollector = collector;
        // The looper is taken from the thread that runs this constructor.
        this.looper = Util.currentLooper();
        this.audioAttributes = AudioAttributes.DEFAULT;
        this.seekParameters = SeekParameters.DEFAULT;
        // The speed control gets 20 ms and 500 ms intervals, both converted to microseconds first.
        long shortIntervalUs = TimeUnits.msToUs(20L);
        long longIntervalUs = TimeUnits.msToUs(500L);
        this.speedControl = new SpeedControl(shortIntervalUs, longIntervalUs);
        this.clock = defaultClock;
    }
}
