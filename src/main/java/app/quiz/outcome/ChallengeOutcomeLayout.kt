/*
 * Shows the end-of-quiz screen for an outgoing challenge by inflating its layout once and then
 * filling the bound views through the outcome callback methods. showUsers builds opponent bubbles
 * from the user list, and loadProfilePicture loads a circle-cropped image into the subject view.
 * showResult runs the timed finish: it posts a picture-reveal task at half the duration and a
 * finish task at the full duration. Both tasks receive this layout, so they act on the same views.
 */
package app.quiz.outcome

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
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
import com.mitenia.obmenia.widgets.ProfileMatchupBubbleView
import org.openapitools.client.model.User

/**
 * Built only in code from a Context, so the lint check that asks for the XML-inflation
 * constructors is silenced.
 */
@SuppressLint("ViewConstructor")
class ChallengeOutcomeLayout(context: Context) : ConstraintLayout(context), QuizOutcomeSublayout.OutcomeCallback {

    val pictureContainer: ViewGroup
    val profilePicture: ProfileMatchupBubbleView
    val opponentPictureContainer: FrameLayout
    val myNameText: TextView
    val theirNameText: TextView
    val greatWorkText: TextView
    val ribbonLayout: ViewGroup
    val subjectImage: ImageView
    val scoreText: TextView
    val categoryTitleText: TextView
    val quizTitleText: TextView

    var animator: ValueAnimator? = null

    init {

        // The layout's children must be inflated into this view before the lookups below, which
        // search only this view's own tree.
        inflate(context, R.layout.sub_sublayout_outgoing_challenge_outcome, this)
        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        pictureContainer = findViewById(R.id.picture_in_outcome_ui)
        profilePicture = findViewById(R.id.outcome_profile_pic)
        opponentPictureContainer = findViewById(R.id.outcome_opponent_profile_pic_container)
        myNameText = findViewById(R.id.my_profile_name)
        theirNameText = findViewById(R.id.their_profile_name)
        greatWorkText = findViewById(R.id.quiz_outcome_great_work)
        ribbonLayout = findViewById(R.id.full_ribbon_layout)
        subjectImage = findViewById(R.id.quiz_finished_subject_image)
        scoreText = findViewById(R.id.endgame_quiz_score)
        categoryTitleText = findViewById(R.id.completed_category_title)
        quizTitleText = findViewById(R.id.completed_quiz_title)
    }

    override fun showResult(duration: Long, resultDelay: Long, myScore: Int, theirScore: Int, soundPlayer: SoundPlayer) {

        subjectImage.visibility = View.VISIBLE

        // Integer division truncates, so a duration of 1001 ms gives 500 ms: the reveal is posted
        // at 500 ms and the finish task at 1001 ms.
        val halfDuration = duration / 2

        ViewAnimations.popIn(ribbonLayout, duration, 0.5f, OvershootInterpolator())

        val pictureRevealTask = PictureRevealTask(this, halfDuration)

        pictureContainer.postDelayed(pictureRevealTask, halfDuration)

        // theirScore goes no further; only myScore, resultDelay and halfDuration reach the finish
        // task.
        val finishOutcomeTask = FinishOutcomeTask(soundPlayer, this, myScore, resultDelay, halfDuration)
        scoreText.postDelayed(finishOutcomeTask, duration)

    }

    override fun showOpponentName(opponentName: String, imageUrl: String?) {

        myNameText.text = opponentName

        profilePicture.setPictureUrl(imageUrl)
    }

    override fun showUsers(displayedUsers: List<User>) {

        // Exactly one user gets the name text and a single bubble. Zero or several users take the
        // other branch, which hides the name and adds one bubble per user, so an empty list only
        // hides the name.
        if (displayedUsers.size == 1) {

            theirNameText.text = displayedUsers[0].username

            val bubble = ProfileMatchupBubbleView(context, false, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            bubble.setPictureUrl(displayedUsers[0].pictureUrl)
            bubble.setDismissListener(false, null)

            opponentPictureContainer.addView(bubble)
        } else {

            theirNameText.visibility = View.INVISIBLE
            for (nextUserIndex in displayedUsers.indices) {

                val bubble = ProfileMatchupBubbleView(context, true, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                bubble.setPictureUrl(displayedUsers[nextUserIndex].pictureUrl)
                bubble.setDismissListener(false, null)
                // Placement depends on both the bubble's index and the total count, so the same
                // user can sit differently in a list of two than in a list of four.
                bubble.applyGravity(nextUserIndex, displayedUsers.size)

                // Bubbles are appended without clearing the container, so a second call adds to
                // the bubbles already shown.
                opponentPictureContainer.addView(bubble)
            }
        }
    }

    override fun loadProfilePicture(imageUrl: String, target: RequestListener<Drawable>) {
        // The caller's listener is told whether this single circle-cropped load into the subject
        // image succeeds or fails.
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

        // Cancels any animator stored in the field so it stops when the view is detached; when the
        // field is null there is nothing to cancel.
        animator?.cancel()
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }
}
