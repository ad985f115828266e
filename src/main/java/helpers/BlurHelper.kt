/*
 * Renders the view into a bitmap, on a canvas shrunk by 4 when downscale is set. Two box-blur
 * passes then run over its ARGB pixel array, first along rows and then along columns, and the
 * result is written back. Each output pixel is the mean of up to 2 × RADIUS + 1 = 13 neighbours
 * along the pass, with the window clipped at the edges. Downscaling cuts the pixel count 16-fold,
 * and stretching the result back to full size widens the blur 4-fold.
 */
package helpers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView

/** Blurs what an image view currently shows (a box blur on a bitmap copy, no RenderScript). */
object BlurHelper {
    private const val RADIUS = 6
    private const val SCALE = 4

    /** Returns null while the view shows nothing or has no size yet. downscale blurs a quarter-size copy. */
    @JvmStatic
    fun blur(view: ImageView, downscale: Boolean): Bitmap? {
        val drawable = view.drawable ?: return null
        val scale = if (downscale) SCALE else 1
        // Uses the view's size, or the drawable's intrinsic size before layout. For example, 1080
        // × 1920 with downscale becomes 270 × 480. An intrinsic size of -1 gives a dimension of 0
        // or below, which returns null.
        val width = (if (view.width > 0) view.width else drawable.intrinsicWidth) / scale
        val height = (if (view.height > 0) view.height else drawable.intrinsicHeight) / scale
        if (width <= 0 || height <= 0) return null
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Scaling the canvas makes view.draw, which draws the whole view including its background,
        // fit the smaller bitmap.
        canvas.scale(1F / scale, 1F / scale)
        view.draw(canvas)
        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        boxBlur(pixels, width, height, true)
        boxBlur(pixels, width, height, false)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    // One pass of a moving-average blur along rows (horizontal) or columns.
    private fun boxBlur(pixels: IntArray, width: Int, height: Int, horizontal: Boolean) {
        val lines = if (horizontal) height else width
        val length = if (horizontal) width else height
        // Each line is copied first because averages are written back into pixels, and later
        // windows on the same line must still read the unblurred values.
        val line = IntArray(length)
        for (l in 0 until lines) {
            for (i in 0 until length) {
                line[i] = pixels[if (horizontal) l * width + i else i * width + l]
            }
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0
                // At the edges the window shrinks instead of padding. For example, i = 2 covers 0
                // to 8, so n is 9.
                val from = maxOf(0, i - RADIUS)
                val to = minOf(length - 1, i + RADIUS)
                for (j in from..to) {
                    val c = line[j]
                    // ushr keeps alpha values of 128 and above from turning negative. The other
                    // channels are masked to 0 to 255.
                    a += c ushr 24; r += (c shr 16) and 0xFF; g += (c shr 8) and 0xFF; b += c and 0xFF
                }
                // Integer division truncates. The sums never exceed 13 × 255, so they fit easily
                // in an Int.
                val n = to - from + 1
                pixels[if (horizontal) l * width + i else i * width + l] =
                    ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }
}
