/*
 * Captures the picked index and answer id so the reveal can run later, for example after a delay.
 * The third argument is always false here.
 */
package gameplay

import com.mitenia.obmenia.GameActivity
import java.util.UUID

/** Reveals whether the picked answer was right, once the pick has been shown. */
class AnswerRevealRunnable(
    private val activity: GameActivity,
    private val selectedIndex: Int,
    private val selectedUuid: UUID?,
) : Runnable {
    override fun run() = activity.revealAnswer(selectedIndex, selectedUuid, false)
}
