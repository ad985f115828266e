// Stand-in for the EasyImage picker (pl.aprilapps.easyphotopicker is not on Maven Central): opens the gallery or the
// camera for a picture and hands the result back as MediaFile copies in the app's cache.
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class EasyImage {
    private static final int PICK_PICTURE_FROM_GALLERY = 876 + (1 << 12);
    private static final int TAKE_PICTURE = 876 + (1 << 13);

    private final boolean allowMultiple;
    private final boolean copyImagesToPublicGalleryFolder;

    private EasyImage(Builder builder) {
        allowMultiple = builder.allowMultiple;
        copyImagesToPublicGalleryFolder = builder.copyImagesToPublicGalleryFolder;
    }

    public void openGallery(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK).setType("image/*");
        if (allowMultiple) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        fragment.startActivityForResult(intent, PICK_PICTURE_FROM_GALLERY);
    }

    public void openCameraForImage(Fragment fragment) {
        // Passes no EXTRA_OUTPUT, so only the camera's small preview bitmap comes back; the
        // library hands the camera a file for the full-size photo.
        fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PICTURE);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity, Callbacks callbacks) {
        MediaSource source;
        if (requestCode == PICK_PICTURE_FROM_GALLERY) source = MediaSource.GALLERY;
        else if (requestCode == TAKE_PICTURE) source = MediaSource.CAMERA_IMAGE;
        else return;
        if (resultCode != Activity.RESULT_OK || data == null) {
            callbacks.onCanceled(source);
            return;
        }
        try {
            List<MediaFile> files = new ArrayList<>();
            if (source == MediaSource.CAMERA_IMAGE) {
                // without EXTRA_OUTPUT the camera returns its picture in the "data" extra
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                File file = newCacheFile(activity);
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                }
                if (copyImagesToPublicGalleryFolder) {
                    MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, file.getName(), null);
                }
                files.add(new MediaFile(Uri.fromFile(file), file));
            } else {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    for (int i = 0; i < clip.getItemCount(); i++) files.add(copyToCache(activity, clip.getItemAt(i).getUri()));
                } else {
                    files.add(copyToCache(activity, data.getData()));
                }
            }
            callbacks.onMediaFilesPicked(files.toArray(new MediaFile[0]), source);
        } catch (IOException | RuntimeException e) {
            callbacks.onImagePickerError(e, source);
        }
    }

    private static MediaFile copyToCache(Context context, Uri uri) throws IOException {
        File file = newCacheFile(context);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) throw new IOException("Cannot read " + uri);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return new MediaFile(uri, file);
    }

    private static File newCacheFile(Context context) throws IOException {
        File dir = new File(context.getCacheDir(), "EasyImage");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        return File.createTempFile("ei_", ".jpg", dir);
    }

    public interface Callbacks {
        void onImagePickerError(Throwable error, MediaSource source);

        void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source);

        void onCanceled(MediaSource source);
    }

    public static final class Builder {
        private boolean allowMultiple;
        private boolean copyImagesToPublicGalleryFolder;

        public Builder(Context context) {
        }

        public Builder multiple(boolean allowMultiple) {
            this.allowMultiple = allowMultiple;
            return this;
        }

        public Builder copyImagesToPublicGalleryFolder(boolean copy) {
            copyImagesToPublicGalleryFolder = copy;
            return this;
        }

        public EasyImage build() {
            return new EasyImage(this);
        }
    }
}
