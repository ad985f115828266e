package app.ui;

/**
 * Empty marker type passed to constructors such as FriendsListToProfileDirections; it carries no
 * data.
 */
public class ArgsMarker {}
