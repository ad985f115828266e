/*
 * Checks how QuizCategoryBubbleLayout places bubbles: the slot the factory receives for each
 * bubble, the views it adds, and the width it writes into its layout params.
 */
package com.mitenia.obmenia.widgets

import android.view.View
import android.view.ViewGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QuizCategoryBubbleLayoutTest {

    @Test
    fun bubblesZigZagDownEachColumnAndWidenTheLayout() {
        val context = RuntimeEnvironment.getApplication()
        val layout = QuizCategoryBubbleLayout(context, null)
        // layoutBubbles writes the width into these params, which are read back at the end.
        layout.layoutParams = ViewGroup.LayoutParams(0, 0)
        // Each slot handed to the factory is kept, and the factory returns a new View for every
        // bubble.
        val slots = mutableListOf<QuizCategoryBubbleLayout.BubbleSlot>()

        // 600 px available, 10 px top padding, 20 px bubble padding: spacing 109, diameter 258,
        // column span 218, row step 191.
        layout.layoutBubbles(600, 7, 3, 10, 20) { _, slot -> slots.add(slot); View(context) }

        assertEquals(7, layout.childCount)
        assertEquals(List(7) { 258 }, slots.map { it.diameter })
        // Rows 0, 2, 1 in each column; odd rows are offset by half a span.
        assertEquals(listOf(0, 0, 109, 218, 218, 327, 436), slots.map { it.leftOffset })
        // topOffset is row × 191, so row 2 gives 382; the width below is 2.5 × 218 + 2 × 20 = 585.
        assertEquals(listOf(0, 382, 191, 0, 382, 191, 0), slots.map { it.topOffset })
        // 7 bubbles take two and a half spans plus the padding on both sides.
        assertEquals(585, layout.layoutParams.width)
    }
}
