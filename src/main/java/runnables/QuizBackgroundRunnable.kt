/*
 * When run, it starts a Glide load of the image URL into the activity's background view. The same
 * callback is given for both of ImageLoadListener's callbacks, so the postponed transition starts
 * whether the image loads or not.
 */
package runnables

import app.quiz.bubbles.ImageLoadListener
import com.bumptech.glide.Glide
import com.mitenia.obmenia.GameActivity

/** Loads the quiz picture as the game background, then lets the postponed enter transition run. */
class QuizBackgroundRunnable(
    private val activity: GameActivity,
    private val imageUrl: String
) : Runnable {
    override fun run() {
        val onDone = { activity.supportStartPostponedEnterTransition() }
        Glide.with(activity.backgroundImage).asDrawable().load(imageUrl)
            .listener(ImageLoadListener(onDone, onDone))
            .into(activity.backgroundImage)
    }
}
