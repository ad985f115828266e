// Stand-in for the value provider interface bundled, renamed, in Google Mobile Ads (not served).
package app.ads;

public interface Provider<T> {
    T getValue();
}
