/*
 * Places circular bubble views along staggered rows in a FrameLayout and sets its own width to fit
 * them. layoutBubbles works out the slot geometry from the available diameter and the padding. For
 * each bubble, it asks the caller's factory for a view with its BubbleSlot, adds the view, and
 * schedules a random-delay scale-in. The columns field is separate from the columns argument of
 * layoutBubbles and only drives getAppMode.
 */
package com.mitenia.obmenia.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.quiz.bubbles.BubbleAppearRunnable
import com.mitenia.obmenia.R
import kotlin.math.max
import kotlin.math.sqrt

class QuizCategoryBubbleLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) :
    FrameLayout(context, attrs, 0) {

    companion object {
        const val ZERO = 0
    }

    /** 2 while categories are shown, 3 for a category's contents, 4 for a subcategory's quizzes. */
    @JvmField
    var columns: Int = 1

    /**
     * Any value other than 2 or 3, including the default 1, maps to QUIZZES.
     */
    fun getAppMode(): BubbleContentMode = when (columns) {
        2 -> BubbleContentMode.CATEGORIES
        3 -> BubbleContentMode.SUBCATEGORIES
        else -> BubbleContentMode.QUIZZES
    }

    /**
     * Computed once at construction as the larger of the longer screen side divided by 80 and half
     * the play icon size. For example, a 2400 px side gives 30 and a 48 px icon gives 24, so the
     * padding is 30.
     */
    @JvmField
    val bubblePadding =
        resources.displayMetrics.let { max(it.widthPixels, it.heightPixels) }
            .let { screenLength ->
                context
                    .resources.getDimensionPixelSize(R.dimen.quiz_bubble_play_icon_size)
                    .let { max(screenLength / 80, it / 2) }
            }

    /**
     * How far the padlock badge's radius exceeds the bubble padding, clamped to 0 when the padding
     * is already the larger value.
     */
    val categoryBubbleExtraPadding: Int
        get() {
            val padlockRadius =
                resources.getDimensionPixelSize(R.dimen.quiz_bubble_padlock_badge_size) / 2

            val extraStacking = padlockRadius - bubblePadding
            return max(extraStacking, 0)
        }

    val defaultBubblePadding: Int
        get() = bubblePadding

    fun layoutBubbles(
        availableDiameterPx: Int,
        bubbleCount: Int,
        columns: Int,
        topPaddingPx: Int,
        bubblePaddingPx: Int,
        createItemView: (Int, BubbleSlot) -> View
    ) {
        val totalWidth = (availableDiameterPx + bubblePaddingPx * 2).toFloat()
        // Example with diameter 400, padding 20 and top padding 0: totalWidth is 440, and the
        // spacing is (220 - 20) / 2.732, truncated to 73.
        val horizontalSpacing =
            ((totalWidth * 0.5f - bubblePaddingPx) / (sqrt(3f) + 1f) - topPaddingPx).toInt() + topPaddingPx
        // The slot diameter: with spacing 73 and padding 20, it is (73 + 20) * 2 = 186.
        val often = (horizontalSpacing + bubblePaddingPx) * 2
        // The overlap between rows: (186 * 3 - 440) / 2 = 59, so consecutive rows sit 186 - 59 =
        // 127 px apart.
        val virticalSpacing: Int = (often * 3f - totalWidth).toInt() / 2
        val horizontalSpan = horizontalSpacing * 2
        val fullRows = bubbleCount / 3
        // Width is counted in groups of three bubbles. Seven bubbles give 2.5 spans and six give
        // 3. With a span of 146 and padding 20, seven bubbles make 365 + 40 = 405 px.
        val widthFactor = if (bubbleCount % 3 > 0) fullRows + 0.5f else (fullRows + 1).toFloat()
        // The view must already have layout params, because this writes the width into the
        // existing object.
        layoutParams.width = (widthFactor * horizontalSpan).toInt() + bubblePaddingPx * 2

        // Bubbles are placed in a zig-zag: the row goes back and forth, the column advances at the middle row
        var row = 0
        var column = 0
        for (itemIndex in 0 until bubbleCount) {
            // Odd rows shift right by half a span, which gives neighbouring rows their offset.
            val stagger = if (row % 2 == 1) horizontalSpan / 2 else 0
            val slot = BubbleSlot(
                often,
                topPaddingPx + bubblePaddingPx,
                column * horizontalSpan + stagger,
                (often - virticalSpacing) * row
            )
            val itemView = createItemView(itemIndex, slot)
            addView(itemView)

            // The delay (0–300 ms) and duration (200–300 ms) are random so the bubbles do not
            // appear in lockstep. Scale 0 keeps each view unseen until the runnable runs.
            val delay = Math.random() * 300.0
            val duration = Math.random() * 100.0
            itemView.scaleX = 0f
            itemView.scaleY = 0f
            itemView.postDelayed(BubbleAppearRunnable(itemView, duration + 200.0), delay.toLong())

            // Uses the columns argument, not the field. With 3, the rows go 0, 2, 1 before the
            // column advances; with 4, they go 0, 3, 1, 2; with 2, they go 0, 1.
            val middleRow = columns / 2
            if (row == middleRow) {
                column++
                row = 0
            } else {
                row = if (row > middleRow) columns - row else columns - 1 - row
            }
        }
    }

    class BubbleSlot(
        val diameter: Int,
        val topMargin: Int,
        val leftOffset: Int,
        val topOffset: Int
    )
}
