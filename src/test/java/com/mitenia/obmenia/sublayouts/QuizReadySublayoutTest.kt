/*
 * Checks QuizReadySublayout on its own, outside any screen. Its buttons must report to the
 * ReadyListener, and its score animation must count from the old total to the new one on the main
 * looper.
 */
package com.mitenia.obmenia.sublayouts

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QuizReadySublayoutTest {

    private val ready = QuizReadySublayout(RuntimeEnvironment.getApplication(), null)

    @Test
    fun buttonsReachTheGame() {
        val calls = mutableListOf<String>()
        ready.setListener(object : QuizReadySublayout.ReadyListener {
            override fun onReadyClicked() { calls.add("dispute") }
            override fun onBackPressed() { calls.add("back") }
            override fun onStartNextClicked() { calls.add("next") }
        })
        ready.startNextButton.performClick()
        ready.disputeButton.performClick()
        // The order and content show that each button reached its own callback and that neither
        // called onBackPressed.
        assertEquals(listOf("next", "dispute"), calls)
    }

    @Test
    fun scoreCountsUpToTheNewTotal() {
        // The layout is attached to an activity's window before it animates.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(ready)
        ready.animateScoreUpdate(10, 30, 100L, 50L, 200L)
        // Before the looper runs, the score still shows the starting total.
        assertEquals("10", ready.quizScore.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("30", ready.quizScore.text.toString())
        // The tally shows the gain, 30 − 10 = 20.
        assertEquals("+20", ready.tallyUpdateTen.text.toString())
    }
}
