/*
 * Answer button whose background resetState builds as two rounded layers: a white fill, and on top
 * of it a transparent layer inset by insetPadding. The selected flag and currentColor decide the
 * target color: currentColor while selected, neutral white otherwise. showFirstChoice,
 * revealCorrect and revealIncorrect set these fields, and then a ValueAnimator drives a
 * ColorFadeListener toward that color. The fades can only recolor the inner layer once resetState
 * has installed the LayerDrawable.
 */
package com.mitenia.obmenia.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import listeners.ColorFadeListener
import com.mitenia.obmenia.R

class AnswerButton(
    context: Context,
    attributeSet: AttributeSet?
): AppCompatButton(context, attributeSet, DEFAULT_STYLE) {

    companion object {
        const val DEFAULT_STYLE = 0
    }

    val selectedColor = ResourcesCompat.getColor(context.resources, R.color.appAccent, null)
    val neutralColor = Color.WHITE
    val correctColor = ResourcesCompat.getColor(context.resources, R.color.quizCorrectnessGreen, null)
    val incorrectColor = ResourcesCompat.getColor(context.resources, R.color.quizIncorrectnessRed, null)
    /**
     * Opaque black as an ARGB int.
     */
    val defaultTextColor = 0xFF000000.toInt()

    /**
     * 8 dp radius and 4 dp inset in pixels; at density 3 these are 24 px and 12 px.
     */
    val cornerRadius = context.resources.displayMetrics.density * 8
    val insetPadding = (context.resources.displayMetrics.density * 4f).toInt()

    var currentColor: Int = neutralColor
    @JvmField
    var selected: Boolean = false

    init {
        setPadding(insetPadding, insetPadding, insetPadding, insetPadding)
    }

    /**
     * The inner layer is set to the target color at once, then the animator runs with layer index
     * 1. If the background is not a LayerDrawable, only the animation runs.
     */
    fun fadeToCurrentColor(durationMs: Long) {
        (background as? LayerDrawable)?.apply {
            (getDrawable(1) as? GradientDrawable)?.setColor(if (selected) currentColor else neutralColor)
        }

        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMs
            addUpdateListener(ColorFadeListener(
                if (selected) currentColor else neutralColor, this@AnswerButton, 1)
            )
            start()
        }
    }

    /**
     * Same target color and layer update as fadeToCurrentColor; the only difference is the 0
     * passed to ColorFadeListener.
     */
    fun fadeToNeutralColor(durationMs: Long) {
        (background as? LayerDrawable)?.apply {
            (getDrawable(1) as? GradientDrawable)?.setColor(if (selected) currentColor else neutralColor)
        }

        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMs
            addUpdateListener(ColorFadeListener(
                if (selected) currentColor else neutralColor, this@AnswerButton, 0)
            )
            start()
        }
    }

    fun resetState() {
        setTextColor(defaultTextColor)
        // Clears any tint so the drawable's own colors show.
        ViewCompat.setBackgroundTintList(this, null)
        val cornerRadii = floatArrayOf(
            cornerRadius, cornerRadius, cornerRadius, cornerRadius,
            cornerRadius, cornerRadius, cornerRadius, cornerRadius)
        val topFill = GradientDrawable().apply {
            // Shape 0 is GradientDrawable.RECTANGLE; with the corner radii it becomes a rounded
            // rectangle.
            setShape(0)
            setColor(neutralColor)
            setCornerRadii(cornerRadii)
        }
        val topTransHolder = GradientDrawable().apply {
            setShape(0)
            setColor(0x0)
            setCornerRadii(cornerRadii)
        }
        val byetopFill = LayerDrawable(arrayOf(topFill, topTransHolder)).apply {
            // Insetting layer 1 on every side leaves a ring of the outer fill around it.
            setLayerInset(1, insetPadding, insetPadding, insetPadding, insetPadding)
        }
        background = byetopFill
        selected = false
        currentColor = neutralColor
    }

    fun showFirstChoice(animationDuration: Long) {
        // Disabled so the same answer cannot be picked again while the choice is shown.
        isEnabled = false
        val color = ResourcesCompat.getColor(resources, R.color.item_activated_blue, null)
        selected = true
        currentColor = color

        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = animationDuration
            // Uses the ColorFadeListener constructor that takes the view and a color, without a
            // layer index.
            addUpdateListener(ColorFadeListener(this@AnswerButton, color))
            start()
        }
    }

    fun revealCorrect(durationMs: Long) {
        // Marking the button selected makes the fade target green instead of neutral white.
        selected = true
        currentColor = correctColor
        fadeToCurrentColor(durationMs)
    }

    fun revealIncorrect(durationMs: Long) {
        selected = true
        currentColor = incorrectColor
        fadeToCurrentColor(durationMs)
    }
}
