// Stand-in for EasyImage's MediaSource (pl.aprilapps.easyphotopicker is not on Maven Central).
package pl.aprilapps.easyphotopicker;

public enum MediaSource {
    GALLERY,
    CAMERA_IMAGE
}
