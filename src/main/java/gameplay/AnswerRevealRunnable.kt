package gameplay

import com.mitenia.obmenia.GameActivity
import java.util.UUID

/** Reveals the answer picked (not timed out). */
class AnswerRevealRunnable(
    private val activity: GameActivity,
    private val index: Int,
    private val uuid: UUID?
) : Runnable {
    override fun run() {
        activity.revealAnswer(index, uuid, false)
    }
}
