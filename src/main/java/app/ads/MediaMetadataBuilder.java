/*
 * A mutable holder for media metadata fields. It starts empty, with every field null, or copied
 * from an existing MediaMetadata through the second constructor. Fields are public and set
 * directly.
 */
package app.ads;

public final class MediaMetadataBuilder {
    public CharSequence albumArtist;
    public CharSequence albumTitle;
    public CharSequence artist;
    public byte[] artworkData;
    public CharSequence composer;
    public CharSequence conductor;
    public CharSequence description;
    public Integer folderType;
    public Integer isPlayable;
    public Integer recordingDay;
    public Integer recordingMonth;
    public Integer recordingYear;
    public Integer releaseYear;
    public CharSequence title;
    public Integer totalTrackCount;
    public Integer trackNumber;
    public CharSequence writer;

    public MediaMetadataBuilder() {
    }

    /**
     * Copies field references one by one. artworkData is the same array object as in metadata, so
     * later changes to that array show up in both.
     */
    public MediaMetadataBuilder(MediaMetadata metadata) {
        this.title = metadata.title;
        this.artist = metadata.artist;
        this.albumTitle = metadata.albumTitle;
        this.albumArtist = metadata.albumArtist;
        this.description = metadata.description;
        this.artworkData = metadata.artworkData;
        this.trackNumber = metadata.trackNumber;
        this.totalTrackCount = metadata.totalTrackCount;
        this.folderType = metadata.folderType;
        this.isPlayable = metadata.isPlayable;
        this.recordingYear = metadata.recordingYear;
        this.recordingMonth = metadata.recordingMonth;
        this.recordingDay = metadata.recordingDay;
        this.releaseYear = metadata.releaseYear;
        this.writer = metadata.writer;
        this.composer = metadata.composer;
        this.conductor = metadata.conductor;
    }
}
