/*
 * A single EventConsumer class stands in for several listener notifications. Each constructor
 * fixes a type tag and stores an event target and a payload. accept then uses the tag to decide
 * how to cast the listener passed in and which of its methods to call with the stored values.
 */
package app.ads;

import com.google.android.gms.internal.ads.zzsm;

public final class OverlayEventConsumer implements EventConsumer {
    /**
     * The tag is set by the constructor: 0 for a snapshot change, 1 for an exception, 2 for an
     * event detail, 3 for track info, 4 for an internal event and 5 for metadata.
     */
    public final int type;
    public final Object dispatchTarget;
    public final Object payload;

    public OverlayEventConsumer(PlaybackSnapshot snapshot, ChangeDetail detail) {
        this.type = 0;
        this.dispatchTarget = snapshot;
        this.payload = detail;
    }

    public OverlayEventConsumer(EventTime eventTime, TrackInfo trackInfo) {
        this.type = 3;
        this.dispatchTarget = eventTime;
        this.payload = trackInfo;
    }

    public OverlayEventConsumer(EventTime eventTime, Exception exception) {
        this.type = 1;
        this.dispatchTarget = eventTime;
        this.payload = exception;
    }

    public OverlayEventConsumer(EventTime eventTime, EventDetail detail) {
        this.type = 2;
        this.dispatchTarget = eventTime;
        this.payload = detail;
    }

    public OverlayEventConsumer(EventTime eventTime, zzsm event) {
        this.type = 4;
        this.dispatchTarget = eventTime;
        this.payload = event;
    }

    public OverlayEventConsumer(EventTime eventTime, MediaMetadata metadata) {
        this.type = 5;
        this.dispatchTarget = eventTime;
        this.payload = metadata;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0: {
                PlaybackSnapshot snapshot = (PlaybackSnapshot) this.dispatchTarget;
                ChangeDetail detail = (ChangeDetail) this.payload;
                ((PlayerListener) obj).onContentsChanged(snapshot.contents, detail);
                return;
            }
            case 1: {
                AnalyticsListener listener = (AnalyticsListener) obj;
                return;
            }
            case 2: {
                EventTime eventTime = (EventTime) this.dispatchTarget;
                EventDetail detail = (EventDetail) this.payload;
                ((AnalyticsListener) obj).onEventDetail(eventTime, detail);
                int code = detail.code;
                return;
            }
            case 3: {
                AnalyticsListener listener = (AnalyticsListener) obj;
                return;
            }
            case 4: {
                EventTime eventTime = (EventTime) this.dispatchTarget;
                zzsm event = (zzsm) this.payload;
                ((AnalyticsListener) obj).onInternalEvent(eventTime, event);
                return;
            }
            default: {
                AnalyticsListener listener = (AnalyticsListener) obj;
                return;
            }
        }
    }
}
