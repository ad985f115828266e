package helpers

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.quiz.bubbles.ImageLoadListener
import com.bumptech.glide.Glide

/**
 * Loads question pictures into one image view. Runnables given while a load is running wait for it
 * to end (loaded or failed); otherwise they run at once.
 */
class BackgroundImageLoader(private val imageView: ImageView) {
    var isLoading = false
        private set
    private val pending = mutableListOf<Runnable>()

    fun runAfterLoad(action: Runnable) {
        if (isLoading) {
            pending.add(action)
        } else {
            action.run()
        }
    }

    /** A null url clears the picture. */
    fun load(url: String?) {
        if (url == null) {
            imageView.setImageDrawable(null as Drawable?)
            return
        }
        isLoading = true
        Glide.with(imageView).asDrawable().load(url).listener(ImageLoadListener({ finished() }, { finished() })).into(imageView)
    }

    private fun finished() {
        isLoading = false
        val actions = pending.toList()
        pending.clear()
        actions.forEach { imageView.post(it) }
    }
}
