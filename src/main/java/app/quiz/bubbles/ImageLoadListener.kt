/*
 * Wraps two plain callbacks as a Glide request listener, so a caller learns that an image load
 * failed or finished without writing a listener of its own. Neither callback receives the
 * exception, the model or the drawable.
 */
package app.quiz.bubbles

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Glide listener that reports a failed or a finished image load; it never consumes the result, so
 * Glide still sets the drawable.
 */
class ImageLoadListener(
    private val onFailed: () -> Unit,
    private val onReady: () -> Unit
) : RequestListener<Drawable> {

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        onFailed()
        // Returning false leaves the failure to Glide, which goes on to show the request's error
        // drawable if one is set.
        return false
    }

    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        onReady()
        return false
    }
}
