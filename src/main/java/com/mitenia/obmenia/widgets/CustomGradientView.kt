/*
 * Draws nothing until paint is set, and nothing visible while radius is 0. Assigning either
 * property does not call invalidate, so the new values appear only on the next draw.
 */
package com.mitenia.obmenia.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Draws a circle of [radius] around its centre with [paint] (a radial shadow behind a bubble). */
class CustomGradientView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {
    var paint: Paint? = null
    var radius = 0f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The centre is recomputed from the current size on every draw, so the circle follows
        // layout changes.
        paint?.let { canvas.drawCircle(width / 2f, height / 2f, radius, it) }
    }
}
