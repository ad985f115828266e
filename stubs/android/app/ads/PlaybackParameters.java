// Stand-in for ExoPlayer's PlaybackParameters as bundled, renamed, in Google Mobile Ads (neither is served).
package app.ads;

/**
 * Has no pitch field, unlike ExoPlayer's PlaybackParameters.
 */
public final class PlaybackParameters {
    public static final PlaybackParameters DEFAULT = new PlaybackParameters(1f);

    public final float speed;
    /** Media microseconds per elapsed millisecond at this speed. */
    public final int speedFactor;

    public PlaybackParameters(float speed) {
        this.speed = speed;
        this.speedFactor = Math.round(speed * 1000f);
    }
}
