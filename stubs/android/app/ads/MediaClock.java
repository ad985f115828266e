// Stand-in for ExoPlayer's MediaClock as bundled, renamed, in Google Mobile Ads (neither is served).
package app.ads;

public interface MediaClock {
    long getPositionUs();

    void setPlaybackParameters(PlaybackParameters parameters);

    PlaybackParameters getPlaybackParameters();
}
