/*
 * Text view that draws outlined text with a block of depth under it. onDraw paints one stroke pass
 * in the outline color, then thickness more stroke passes each shifted one pixel further down, and
 * finally a fill pass in the text's own color. The outline color, stroke width and thickness come
 * from layout attributes. On API 19 and 20, setText spreads characters apart with thin spaces.
 */
package com.mitenia.obmenia.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import com.mitenia.obmenia.R

class BlockTextView(context: Context, attributeSet: AttributeSet?) : AppCompatTextView(context, attributeSet, 0) {
    var strokeColor = Color.BLACK
    var strokeWidth = 1f
    var thickness = 0

    init {
        if (attributeSet != null) {
            // Indexes 0, 1 and 2 below have to match the order of the entries in
            // R.styleable.BlockTextView.
            val attr = context.obtainStyledAttributes(attributeSet, R.styleable.BlockTextView)
            // When an attribute is absent, the outline takes the text color, the stroke is 1 dp in
            // pixels, and the thickness is 0, which adds no depth.
            strokeColor = attr.getColor(1, currentTextColor)
            strokeWidth = attr.getDimension(2, resources.displayMetrics.density)
            thickness = attr.getDimension(0, 0f).toInt()
            attr.recycle()
        }
    }
    fun setColors(primaryColor: Int, outlineColor: Int) {
        setTextColor(ResourcesCompat.getColor(resources, primaryColor, null))
        strokeColor = ResourcesCompat.getColor(resources, outlineColor, null)
    }

    // Outline first, then copies shifted down one pixel each for depth, then the fill on top
    override fun onDraw(canvas: Canvas?) {
        // The fill color is kept here because setTextColor is used below to switch the paint to
        // the outline color.
        val textColor = textColors.defaultColor

        setTextColor(strokeColor)
        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE
        super.onDraw(canvas)

        canvas?.save()
        var yOffset = 0
        // The translations add up: with thickness 3 the test passes for 0, 1 and 2, giving three
        // copies at 1, 2 and 3 px down.
        while (yOffset++ < thickness) {
            canvas?.translate(0f, 1f)
            super.onDraw(canvas)
        }
        // Restoring the canvas draws the fill pass back at the unshifted position.
        canvas?.restore()

        setTextColor(textColor)
        paint.strokeWidth = 0f
        paint.style = Paint.Style.FILL
        super.onDraw(canvas)
    }

    // On API 19 and 20, put a six-per-em space after every character but the last, except after a backslash
    override fun setText(source: CharSequence?, type: TextView.BufferType?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below KitKat, and for null text, the text is passed through unchanged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || source == null) {
                super.setText(source, type)
                return
            }

            var amendedText = StringBuilder()
            source.forEachIndexed { idx, character ->
                amendedText.append(character)
                // For example "ab\c" becomes "a", space, "b", space, "\c": nothing is added after
                // the backslash or after the final "c".
                if (
                    idx < source.length - 1
                    && character != '\\'
                ) {
                    amendedText.append('\u2006')
                }
            }
            super.setText(amendedText.toString(), type)
        } else {
            super.setText(source, type)
        }
    }
}
