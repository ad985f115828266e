package helpers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.ImageView

/** Box blur of what an image view shows, without RenderScript. */
object BlurHelper {
    private const val RADIUS = 8

    /**
     * Returns a blurred copy of the view's drawable, or null when it has none or no size. With
     * downscale the picture is blurred at a quarter of its size, which is faster and blurs more.
     */
    fun blur(imageView: ImageView, downscale: Boolean): Bitmap? {
        val drawable = imageView.drawable ?: return null
        val scale = if (downscale) 4 else 1
        val width = drawable.intrinsicWidth.takeIf { it > 0 } ?: imageView.width
        val height = drawable.intrinsicHeight.takeIf { it > 0 } ?: imageView.height
        if (width / scale <= 0 || height / scale <= 0) return null
        val bitmap = Bitmap.createBitmap(width / scale, height / scale, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.scale(1f / scale, 1f / scale)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        boxPass(pixels, bitmap.width, bitmap.height, 1, bitmap.width)
        boxPass(pixels, bitmap.height, bitmap.width, bitmap.width, 1)
        bitmap.setPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return bitmap
    }

    /** One blur pass along lines of `length` pixels (step apart), `count` lines (lineStep apart). */
    private fun boxPass(pixels: IntArray, length: Int, count: Int, step: Int, lineStep: Int) {
        val line = IntArray(length)
        for (l in 0 until count) {
            val start = l * lineStep
            for (i in 0 until length) line[i] = pixels[start + i * step]
            for (i in 0 until length) {
                var a = 0; var r = 0; var g = 0; var b = 0; var n = 0
                for (k in maxOf(0, i - RADIUS)..minOf(length - 1, i + RADIUS)) {
                    val c = line[k]
                    a += c ushr 24; r += (c shr 16) and 0xff; g += (c shr 8) and 0xff; b += c and 0xff; n++
                }
                pixels[start + i * step] = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }
}
