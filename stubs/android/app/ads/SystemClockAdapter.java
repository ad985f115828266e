// Stand-in for ExoPlayer's SystemClock as bundled, renamed, in Google Mobile Ads (neither is served): no member is called.
package app.ads;

public class SystemClockAdapter implements Clock {
}
