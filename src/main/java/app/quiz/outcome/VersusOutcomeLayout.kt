/*
 * Shows the head-to-head result screen, with a ribbon, subject image, score text and profile
 * thumbnail for each side. showResult compares the two scores to choose the ribbon attachments,
 * ring colours, end banner and end sound. It then schedules the sequence: both ribbons pop in at
 * once, and the picture reveal is posted at half the duration. Each side's score task follows at
 * the full duration, and the end banner with its sound comes after the extra result delay. Every
 * posted task receives this layout, so it works on the same bound views.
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
 * Built only from code with a Context, so the lint warning about XML-inflation constructors is
 * suppressed.
 */
@SuppressLint("ViewConstructor")
class VersusOutcomeLayout(context: Context) : ConstraintLayout(context), QuizOutcomeSublayout.OutcomeCallback {

    val pictureContainer: ViewGroup
    val myProfileThumb: ProfileImageThumbView
    val theirProfileThumb: ProfileImageThumbView
    val myNameText: TextView
    val theirNameText: TextView
    val myRibbonLayout: ViewGroup
    val theirRibbonLayout: ViewGroup
    val myRibbonAttachment: ImageView
    val theirRibbonAttachment: ImageView
    val myFinishedSubjectImage: ImageView
    val theirFinishedSubjectImage: ImageView
    val myScoreText: TextView
    val theirScoreText: TextView
    val categoryTitleText: TextView
    val quizTitleText: TextView
    val wordArtBanner: ImageView

    /**
     * There is one animator per side. Neither is set in this class, and each is cancelled on
     * detach if something has stored one.
     */
    var myAnimator: ValueAnimator? = null
    var theirAnimator: ValueAnimator? = null

    init {

        // Inflation must come before the lookups below, which only search this view's children.
        inflate(context, R.layout.sub_sublayout_versus_outcome, this)

        layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        pictureContainer = findViewById(R.id.picture_in_outcome_ui)
        myProfileThumb = findViewById(R.id.outcome_profile_pic)
        theirProfileThumb = findViewById(R.id.outcome_opponent_profile_pic)
        myNameText = findViewById(R.id.my_profile_name)
        theirNameText = findViewById(R.id.their_profile_name)
        myRibbonLayout = findViewById(R.id.full_my_ribbon_layout)
        theirRibbonLayout = findViewById(R.id.full_their_ribbon_layout)
        myRibbonAttachment = findViewById(R.id.my_ribbon_attachment)
        theirRibbonAttachment = findViewById(R.id.their_ribbon_attachment)
        myFinishedSubjectImage = findViewById(R.id.my_finished_subject_image)
        theirFinishedSubjectImage = findViewById(R.id.their_finished_subject_image)
        myScoreText = findViewById(R.id.my_endgame_quiz_score)
        theirScoreText = findViewById(R.id.their_endgame_quiz_score)
        categoryTitleText = findViewById(R.id.completed_category_title)
        quizTitleText = findViewById(R.id.completed_quiz_title)
        wordArtBanner = findViewById(R.id.outcome_word_art_banner)
    }

    override fun showResult(duration: Long, resultDelay: Long, myScore: Int, theirScore: Int, soundPlayer: SoundPlayer) {

        myFinishedSubjectImage.visibility = View.VISIBLE
        theirFinishedSubjectImage.visibility = View.VISIBLE

        // A tie counts as a win for both sides. With 5 to 5, both attachments get the winner
        // ribbon; with 7 to 4, the player gets the winner ribbon and the opponent the loser
        // ribbon.
        if (myScore > theirScore) {

            myRibbonAttachment.setImageResource(R.drawable.score_ribbon_winner)
            theirRibbonAttachment.setImageResource(R.drawable.score_ribbon_loser)
        } else if (myScore == theirScore) {

            myRibbonAttachment.setImageResource(R.drawable.score_ribbon_winner)
            theirRibbonAttachment.setImageResource(R.drawable.score_ribbon_winner)
        } else {

            myRibbonAttachment.setImageResource(R.drawable.score_ribbon_loser)
            theirRibbonAttachment.setImageResource(R.drawable.score_ribbon_winner)
        }

        // These starting colours are always replaced, because the three branches below cover every
        // ordering of the two scores.
        var myRingColor = android.R.color.white
        var theirRingColor = R.color.quizIncorrectnessRed

        if (myScore > theirScore) {

            myRingColor = R.color.quizCorrectnessGreen
            theirRingColor = R.color.quizIncorrectnessRed
        } else if (myScore == theirScore) {

            // A tie paints both rings white rather than green, even though both ribbons show the
            // winner image.
            myRingColor = android.R.color.white
            theirRingColor = android.R.color.white
        } else {

            myRingColor = R.color.quizIncorrectnessRed
            theirRingColor = R.color.quizCorrectnessGreen
        }

        myProfileThumb.setRingColor(myRingColor)
        theirProfileThumb.setRingColor(theirRingColor)

        // The half duration truncates, so for a duration of 1001 the reveal is posted at 500 ms
        // and both score tasks at 1001 ms.
        val halfDuration = duration / 2

        ViewAnimations.popIn(myRibbonLayout, duration, 0.5f, OvershootInterpolator())
        ViewAnimations.popIn(theirRibbonLayout, duration, 0.5f, OvershootInterpolator())

        val pictureRevealTask = PictureRevealTask(this, halfDuration)

        pictureContainer.postDelayed(pictureRevealTask, halfDuration)

        // Only the player's score task gets the sound player; the opponent's task receives just
        // its score and the delay.
        val myScoreTask = PlayerScoreTask(soundPlayer, this, myScore, resultDelay)
        myScoreText.postDelayed(myScoreTask, duration)

        val theirScoreTask = OpponentScoreTask(this, theirScore, resultDelay)
        theirScoreText.postDelayed(theirScoreTask, duration)

        // This repeats the same three-way split, mapping win, draw and loss to a banner image and
        // a matching end sound.
        val resultMsgId = if (myScore > theirScore) R.drawable.winner_banner else if (myScore == theirScore) R.drawable.draw_banner else R.drawable.you_lose_banner

        val resultSoundId = if (myScore > theirScore) R.raw.pvp_end_won else if (myScore == theirScore) R.raw.pvp_end_draw else R.raw.pvp_end_lost

        val endBannerTask = EndBannerTask(this, resultMsgId, soundPlayer, resultSoundId)

        // This is posted after both score tasks: with a duration of 1000 and a resultDelay of
        // 1500, the banner task runs at 2500 ms while the score tasks run at 1000 ms.
        myRibbonLayout.postDelayed(endBannerTask, duration + resultDelay)
    }

    override fun showOpponentName(opponentName: String, imageUrl: String?) {

        myNameText.text = opponentName

        myProfileThumb.setPictureUrl(imageUrl)
    }

    override fun showUsers(users: List<User>) {

        // With no users, the opponent's name and picture keep their earlier content. Otherwise
        // only the first user is shown and the rest are ignored.
        if (users.isEmpty())
            return

        theirNameText.text = users[0].username

        theirProfileThumb.setPictureUrl(users[0].pictureUrl)
    }

    override fun loadProfilePicture(imageUrl: String, target: RequestListener<Drawable>) {

        // Two separate requests for the same URL, one per side, each report to the same listener,
        // so it can be called twice for one call of this method.
        Glide.with(this).asDrawable().load(imageUrl).apply(RequestOptions.circleCropTransform()).listener(target).into(myFinishedSubjectImage)
        Glide.with(this).asDrawable().load(imageUrl).apply(RequestOptions.circleCropTransform()).listener(target).into(theirFinishedSubjectImage)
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

        // Cancels whichever side animators are set, so neither keeps running after the view is
        // detached.
        myAnimator?.cancel()
        theirAnimator?.cancel()
    }

    companion object {

        const val DEFAULT_VALUE = 0
    }
}
