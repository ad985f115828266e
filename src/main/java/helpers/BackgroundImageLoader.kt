/*
 * The loader keeps a loading flag and a queue of tasks. load sets the flag and starts Glide with a
 * listener. runAfterLoad queues a task while loading and posts it straight away otherwise. finish
 * runs on either listener outcome or on an empty url; it clears the flag and posts the queued
 * tasks in order. Tasks are always posted to the view, never run inline. The list is not
 * synchronized, and Glide delivers its listener calls on the main thread.
 */
package helpers

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Loads each question's image into the question background and holds back the work that must wait
 * for it: runAfterLoad runs its task once the current image has loaded or failed.
 */
class BackgroundImageLoader(private val imageView: ImageView) {
    var isLoading = false
        private set
    private val pending = ArrayList<Runnable>()

    fun load(url: String?) {
        // Clearing the view's pending Glide request stops an earlier load from drawing over the
        // blank image. Calling finish then releases any waiting tasks.
        if (url.isNullOrEmpty()) {
            Glide.with(imageView).clear(imageView)
            imageView.setImageDrawable(null)
            finish()
            return
        }
        isLoading = true
        Glide.with(imageView)
            .load(url)
            .listener(LoadListener(this))
            .into(imageView)
    }

    fun runAfterLoad(task: Runnable) {
        if (isLoading) {
            pending.add(task)
        } else {
            imageView.post(task)
        }
    }

    internal fun finish() {
        isLoading = false
        // The snapshot is taken and the list cleared before posting, so the queue is already empty
        // when the tasks are handed off.
        val tasks = pending.toList()
        pending.clear()
        tasks.forEach { imageView.post(it) }
    }

    private class LoadListener(private val loader: BackgroundImageLoader) : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            loader.finish()
            // Returning false lets Glide continue its normal handling: it shows any error drawable
            // on failure and sets the image on the view on success.
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            loader.finish()
            return false
        }
    }
}
