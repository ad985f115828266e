// Stand-in for EasyImage's MediaFile (pl.aprilapps.easyphotopicker is not on Maven Central): a picked picture, as the
// uri it came from and its copy in the app's cache.
package pl.aprilapps.easyphotopicker;

import android.net.Uri;
import java.io.File;

public final class MediaFile {
    private final Uri uri;
    private final File file;

    public MediaFile(Uri uri, File file) {
        this.uri = uri;
        this.file = file;
    }

    public Uri getUri() { return uri; }

    public File getFile() { return file; }
}
