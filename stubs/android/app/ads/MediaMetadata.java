// Stand-in for ExoPlayer's MediaMetadata as bundled, renamed, in Google Mobile Ads (neither is served): the fields
// MediaMetadataBuilder copies.
package app.ads;

/**
 * Fields are mutable here, unlike ExoPlayer's final ones, which its Builder sets.
 */
public final class MediaMetadata {
    public CharSequence title;
    public CharSequence artist;
    public CharSequence albumTitle;
    public CharSequence albumArtist;
    public CharSequence description;
    public byte[] artworkData;
    public Integer trackNumber;
    public Integer totalTrackCount;
    public Integer folderType;
    public Integer isPlayable;
    public Integer recordingYear;
    public Integer recordingMonth;
    public Integer recordingDay;
    public Integer releaseYear;
    public CharSequence writer;
    public CharSequence composer;
    public CharSequence conductor;
}
