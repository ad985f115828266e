// Stand-in for ExoPlayer's Clock as bundled, renamed, in Google Mobile Ads (neither is served): no member is called.
package app.ads;

public interface Clock {
}
