/*
 * Callback contract for image cropping; the Function1 type lets Kotlin lambdas receive the cropped
 * Uri directly.
 */
package ads;

import android.net.Uri;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Implemented by the activity that crops a picked image and hands back the cropped image's Uri. */
public interface UriResolver {
    void resolveUri(Uri uri, Function1<Uri, Unit> callback);

    Function1<Uri, Unit> getPendingCropCallback();

    void setPendingCropCallback(Function1<Uri, Unit> callback);
}
