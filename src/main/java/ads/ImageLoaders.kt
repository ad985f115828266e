/*
 * Glide helpers that load a URL into an ImageView at a fixed pixel size. loadResizedImage adds an
 * optional cross-fade and reports the outcome through ImageLoadListener. loadImageWithOptions is
 * an extension with a top-level twin for Java callers.
 */
package ads

import android.net.Uri
import android.widget.ImageView
import app.quiz.bubbles.ImageLoadListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

/** True for pictures the backend stores on S3 (any amazonaws.com host). */
fun isAwsUrl(url: String): Boolean =
    Uri.parse(url).host?.endsWith("amazonaws.com") == true

/**
 * Loads a stored picture at width x height with the options given; onSuccess or onFail is called
 * when Glide has finished, and crossFade fades the picture in.
 */
fun loadResizedImage(
    imageView: ImageView,
    url: String,
    width: Int,
    height: Int,
    options: RequestOptions,
    onSuccess: () -> Unit,
    onFail: () -> Unit,
    crossFade: Boolean
) {
    // override makes Glide decode at width by height rather than the view's measured size; the
    // caller's options are applied after it.
    var request = Glide.with(imageView).asDrawable().load(url).override(width, height).apply(options)
    if (crossFade) {
        request = request.transition(DrawableTransitionOptions.withCrossFade())
    }
    // ImageLoadListener takes the failure callback first, then the success one.
    request.listener(ImageLoadListener(onFail, onSuccess)).into(imageView)
}

/** Loads url (nothing for null) into this view at width x height with the options given. */
fun ImageView.loadImageWithOptions(url: String?, width: Int, height: Int, options: RequestOptions) {
    Glide.with(this).asDrawable().load(url).override(width, height).apply(options).into(this)
}

/**
 * Without JvmName this function and the extension above would compile to the same static signature
 * in this file's class; Java callers use loadImageInto.
 */
@JvmName("loadImageInto")
fun loadImageWithOptions(imageView: ImageView, url: String?, width: Int, height: Int, options: RequestOptions) =
    imageView.loadImageWithOptions(url, width, height, options)
