// Stand-in for EasyImage's DefaultCallback (pl.aprilapps.easyphotopicker is not on Maven Central).
package pl.aprilapps.easyphotopicker;

public abstract class DefaultCallback implements EasyImage.Callbacks {
    @Override
    public void onImagePickerError(Throwable error, MediaSource source) {
    }

    @Override
    public void onCanceled(MediaSource source) {
    }
}
