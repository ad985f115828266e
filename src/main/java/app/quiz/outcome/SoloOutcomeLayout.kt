/*
 * Shows the end-of-quiz screen for a single player through the same callback methods as the other
 * outcome layouts, with one profile thumbnail and a heading. The constructor inflates the solo
 * layout and binds its views. showResult pops in the ribbon, then posts a picture reveal at half
 * the duration and a finish task at the full duration. Both tasks are given this layout, so they
 * act on its views.
 */
package app.quiz.outcome

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import ads.SoundPlayer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import app.util.ViewAnimations
import com.mitenia.obmenia.R
import com.mitenia.obmenia.sublayouts.QuizOutcomeSublayout
import com.mitenia.obmenia.widgets.ProfileImageThumbView
import org.openapitools.client.model.User

/**
 * Created only in code from a Context, so the lint warning about missing XML constructors is
 * suppressed.
 */
@SuppressLint("ViewConstructor")
class SoloOutcomeLayout(context: Context) : ConstraintLayout(context), QuizOutcomeSublayout.OutcomeCallback {

    /**
     * Not assigned in this class; any animator stored here is cancelled when the view is detached.
     */
    var animator: ValueAnimator? = null

    val pictureContainer: ViewGroup
    val profileThumb: ProfileImageThumbView
    val headingText: TextView
    val greatWorkText: TextView
    val ribbonLayout: ViewGroup
    val subjectImage: ImageView
    val scoreText: TextView
    val categoryTitleText: TextView
    val quizTitleText: TextView

    /**
     * Ignores the list entirely, because this layout has no view for other users.
     */
    override fun showUsers(users: List<User>) {
    }

    init {

        // This must run before the lookups below, which find views only after the layout's
        // children are attached to this view.
        inflate(context, R.layout.sub_sublayout_solo_outcome, this)

        layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        pictureContainer = findViewById(R.id.picture_in_outcome_ui)

        profileThumb = findViewById(R.id.outcome_profile_pic)
        headingText = findViewById(R.id.quiz_outcome_heading)
        greatWorkText = findViewById(R.id.quiz_outcome_great_work)
        ribbonLayout = findViewById(R.id.full_ribbon_layout)
        subjectImage = findViewById(R.id.quiz_finished_subject_image)
        scoreText = findViewById(R.id.endgame_quiz_score)
        categoryTitleText = findViewById(R.id.completed_category_title)
        quizTitleText = findViewById(R.id.completed_quiz_title)
    }

    override fun showResult(duration: Long, resultDelay: Long, myScore: Int, theirScore: Int, soundPlayer: SoundPlayer) {

        subjectImage.visibility = View.VISIBLE

        // The split truncates, so with a duration of 801 the reveal is posted at 400 ms and the
        // finish task at 801 ms.
        val halfDuration = duration / 2

        ViewAnimations.popIn(ribbonLayout, duration, 0.5f, OvershootInterpolator())

        val pictureRevealTask = PictureRevealTask(this, halfDuration)

        pictureContainer.postDelayed(pictureRevealTask, halfDuration)

        // theirScore is dropped here; only myScore reaches the finish task, together with
        // resultDelay and the half duration.
        val finishOutcomeTask = FinishOutcomeTask(soundPlayer, this, myScore, resultDelay, halfDuration)

        scoreText.postDelayed(finishOutcomeTask, duration)

    }

    override fun showOpponentName(opponentName: String, imageUrl: String?) {
        headingText.text = opponentName
        profileThumb.setPictureUrl(imageUrl)
    }

    override fun loadProfilePicture(imageUrl: String, target: RequestListener<Drawable>) {

        // The caller's listener learns whether the circle-cropped load into the subject image
        // succeeds or fails.
        Glide.with(this).asDrawable().load(imageUrl).apply(RequestOptions.circleCropTransform()).listener(target).into(subjectImage)
    }

    override fun showChallengeMessage(categoryTitle: String, quizTitle: String) {

        categoryTitleText.text = categoryTitle
        quizTitleText.text = quizTitle
    }

    override fun showCountdown(fadeTime: Long) {

        ViewAnimations.fadeOut(categoryTitleText, fadeTime)
        ViewAnimations.fadeOut(quizTitleText, fadeTime)

    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        animator?.cancel()
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }
}
