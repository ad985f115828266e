/*
 * Sends one set of window insets to MainActivity's root view and checks the values the activity
 * keeps from them. The system window insets give top 40 and bottom 30, and the display cutout's
 * top edge gives 25. The three values are read back from the activity fields currentIndex,
 * lastIndex and menuRes, in that order.
 */
package com.mitenia.obmenia.dispatch

import android.graphics.Rect
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.DisplayCutoutCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.mitenia.obmenia.MainActivity
import com.mitenia.obmenia.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WindowInsetsTest {

    /** The root view's insets reach MainActivity as top, bottom and cutout values (type 21). */
    @Test
    fun rootInsetsSetTopBottomAndCutoutOfTheHost() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.findViewById<View>(R.id.root_activity_view)
        val insets = WindowInsetsCompat.Builder()
            .setSystemWindowInsets(Insets.of(0, 40, 0, 30))
            .setDisplayCutout(DisplayCutoutCompat(Rect(0, 25, 0, 0), null))
            .build()

        // The insets are dispatched directly to the root view, so the activity's fields can be
        // checked on the very next line.
        ViewCompat.dispatchApplyWindowInsets(root, insets)

        assertEquals(40, activity.currentIndex)
        assertEquals(30, activity.lastIndex)
        assertEquals(25, activity.menuRes)
    }
}
