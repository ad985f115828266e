/*
 * Renders views into new ARGB_8888 bitmaps that the caller owns.
 */
package app.obmenia.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * Snapshots of views, e.g. the screen shown under an overlay.
 */
object ViewCapture {
    /**
     * Draws the view into a new bitmap, at half size when [halfSize] is set; null while the view
     * has no size.
     */
    @JvmStatic
    fun capture(view: View, halfSize: Boolean): Bitmap? {
        val scale = if (halfSize) 0.5f else 1f
        val width = (view.width * scale).toInt()
        val height = (view.height * scale).toInt()
        // For example, a 1080 by 1920 view at half size gives 540 by 960; a view not yet laid out
        // has width 0 and returns null.
        if (width <= 0 || height <= 0) return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Scaling the canvas lets the view draw at its full size into the smaller bitmap.
        canvas.scale(scale, scale)
        view.draw(canvas)
        return bitmap
    }
}
