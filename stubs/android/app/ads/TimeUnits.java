// Stand-in for ExoPlayer's C.msToUs as bundled, renamed, in Google Mobile Ads (neither is served).
package app.ads;

public final class TimeUnits {
    private TimeUnits() {
    }

    public static long msToUs(long timeMs) {
        // Multiplies every value, unlike ExoPlayer's C.msToUs, which returns C.TIME_UNSET and
        // C.TIME_END_OF_SOURCE unchanged.
        return timeMs * 1000;
    }
}
