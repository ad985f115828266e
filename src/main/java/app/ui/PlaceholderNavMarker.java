package app.ui;

// Marker type taken by the action constructors.
public class PlaceholderNavMarker {
}
