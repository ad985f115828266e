/*
 * Renders one challenge card in a list by comparing the local player's score with the opponent's,
 * then restyling the card and filling in both players. updateScores picks a green, blue or red
 * theme from that comparison, hands it to setCellStyle to rebuild the card background, and hands
 * pictures, scores and colours to setPlayers for the left and right slots. bindOutcome makes the
 * same comparison to pick the outcome banner text and colours, and adds the record of
 * challenge.user, the player shown opposite the local user, built by getRatioText. Apart from the
 * views looked up once and one typeface, the holder keeps no state between calls.
 */
package app.ui.holders

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.holders.AchievementViewHolder.TypefaceSpan
import app.viewmodels.QuizSelectionViewModel
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.BlockTextView
import com.mitenia.obmenia.widgets.ProfileImageThumbView
import org.openapitools.client.model.Challenge
import org.openapitools.client.model.User
import org.openapitools.client.model.WinLossRatio
import org.threeten.bp.Clock
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.temporal.ChronoUnit
import java.lang.ref.WeakReference
import java.util.TimeZone

/**
 * Inflates the card without attaching it to the parent, because RecyclerView adds item views
 * itself.
 */
class ChallengeViewHolder(
    parent: ViewGroup,
    viewModel: QuizSelectionViewModel
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(
        R.layout.view_holder_challenge, parent, false
    )
) {

    /**
     * Weak, so the holder does not keep the view model alive; get() returns null once it has been
     * collected.
     */
    @JvmField val viewModelRef: WeakReference<QuizSelectionViewModel> = WeakReference(viewModel)

    /**
     * Its background is replaced on every setCellStyle call, so a background set in the layout
     * does not survive the first update.
     */
    val contentsContainer: ViewGroup = itemView.findViewById(R.id.cell_contents)
    val dismissButton: ImageButton = itemView.findViewById(R.id.dismiss_button)
    val challengeMessage: TextView = itemView.findViewById(R.id.challenge_message)
    val outcomeMessage: BlockTextView = itemView.findViewById(R.id.outcome_message)
    val leftProfileImage: ProfileImageThumbView = itemView.findViewById(R.id.left_profile_image)
    val rightProfileImage: ProfileImageThumbView = itemView.findViewById(R.id.right_profile_image)
    val leftScoreLabel: TextView = itemView.findViewById(R.id.left_score_label)
    val rightScoreLabel: TextView = itemView.findViewById(R.id.right_score_label)
    val leftScoreSection: ViewGroup = itemView.findViewById(R.id.left_profile_score_section)
    val rightScoreSection: ViewGroup = itemView.findViewById(R.id.right_profile_score_section)
    val canPlaySection: ViewGroup = itemView.findViewById(R.id.subcomponent_challenge_i_can_play)
    val cannotPlaySection: ViewGroup = itemView.findViewById(R.id.subcomponent_challenge_i_cannot_play)
    val playButton: ImageButton = itemView.findViewById(R.id.play_challenge_button)
    val timeRemainingLabel: TextView = itemView.findViewById(R.id.time_remaining_label)
    val outcomeResultText: TextView = itemView.findViewById(R.id.outcome_result_text)
    val outcomeExpiryText: TextView = itemView.findViewById(R.id.outcome_expiry_text)

    /**
     * Loaded once per holder and shared by every span this holder builds. ResourcesCompat.getFont
     * may return null, and the spans then get the default typeface.
     */
    val affogatoTypeface = ResourcesCompat.getFont(itemView.context, R.font.affogato_black) ?: Typeface.DEFAULT

    /**
     * Null scores count as 0, so a challenge with no scores shows 0 to 0 and is styled as a draw.
     * The winner's number is green and the loser's red, while a draw uses the blue card with black
     * numbers. userOnLeft only swaps the sides: user supplies the local picture and challenge.user
     * the opponent's, and each keeps its own score and colour. For example, 5 to 3 with userOnLeft
     * false puts the opponent's red 3 on the left and a green 5 on the right.
     */
    fun updateScores(userOnLeft: Boolean, user: User, challenge: Challenge) {
        val myScore = challenge.score?.toInt() ?: 0
        val theirScore = challenge.opponentScore?.toInt() ?: 0
        val myScoreColor: Int
        val theirScoreColor: Int

        if (myScore > theirScore) {
            setCellStyle(R.color.outlineGreen, R.color.outlineGreenExtrusion)
            myScoreColor = ResourcesCompat.getColor(itemView.resources, R.color.outlineGreen, null)
            theirScoreColor = ResourcesCompat.getColor(itemView.resources, R.color.outlineRed, null)
        }
        else if (myScore == theirScore) {
            setCellStyle(R.color.outlineBlue, R.color.outlineBlueExtrusion)
            myScoreColor = Color.BLACK
            theirScoreColor = Color.BLACK
        }
        else {
            setCellStyle(R.color.outlineRed, R.color.outlineRedExtrusion)
            myScoreColor = ResourcesCompat.getColor(itemView.resources, R.color.outlineRed, null)
            theirScoreColor = ResourcesCompat.getColor(itemView.resources, R.color.outlineGreen, null)
        }

        if (userOnLeft) {
            setPlayers(
                user.pictureUrl,
                myScore.toString(),
                myScoreColor,
                challenge.user.pictureUrl,
                theirScore.toString(),
                theirScoreColor
            )
        }
        else {
            setPlayers(
                challenge.user.pictureUrl,
                theirScore.toString(),
                theirScoreColor,
                user.pictureUrl,
                myScore.toString(),
                myScoreColor
            )
        }
    }

    /**
     * Joins five pieces in a fixed order and places two spans at offsets taken from the piece
     * lengths, so the join order and the offsets must change together. With a 10-character prefix,
     * a 4-character name and a 6-character condition, the first span covers 10 to 14, which is the
     * name. The second runs from 20 to the end, covering score and suffix, and the condition
     * between them keeps the view's own typeface.
     */
    fun setChallengeText(messageRes: Int, name: String, additionalRes: Int, score: String) {
        val prefix = itemView.resources.getString(messageRes)
        val condition = itemView.resources.getString(additionalRes)
        val suffix = itemView.resources.getString(R.string.challenge_text_suffix)
        val joinedString = "$prefix$name$condition$score$suffix"
        val ss = SpannableString(joinedString)
        ss.setSpan(
            TypefaceSpan(affogatoTypeface),
            prefix.length,
            prefix.length + name.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ss.setSpan(
            TypefaceSpan(affogatoTypeface),
            prefix.length + name.length + condition.length,
            joinedString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        challengeMessage.text = ss
    }

    /**
     * The first three arguments fill the left slot and the last three the right; the two String?
     * values go straight to setPictureUrl.
     */
    fun setPlayers(
        usernameA: String?,
        scoreA: String,
        scoreAColor: Int,
        usernameB: String?,
        scoreB: String,
        scoreBColor: Int
    ) {
        leftProfileImage.setPictureUrl(usernameA)
        leftProfileImage.applyShadow()
        leftScoreLabel.text = scoreA
        leftScoreLabel.setTextColor(scoreAColor)
        rightProfileImage.setPictureUrl(usernameB)
        rightProfileImage.applyShadow()
        rightScoreLabel.text = scoreB
        rightScoreLabel.setTextColor(scoreBColor)
    }

    /**
     * Builds the card background from two rounded rectangles: one filled with the extrusion colour
     * and a white one with a border stroke. Radius and stroke are given in dp and scaled by
     * density. At density 2.0 the corners are 38 px and the stroke is 4 px, and the stroke width
     * is truncated to an int.
     */
    fun setCellStyle(colorBorder: Int, colorExtrusion: Int) {
        val radius = 19.0f * itemView.resources.displayMetrics.density
        val rounded = floatArrayOf(
            radius, radius, radius, radius,
            radius, radius, radius, radius
        )

        val borderWidthInPixels = (2.0f * itemView.resources.displayMetrics.density).toInt()
        val extrusionHeight = itemView.resources.getDimensionPixelSize(R.dimen.challenge_cell_extrusion_height)

        val colorForeground =
            ResourcesCompat.getColor(itemView.resources, colorExtrusion, null)
        val foregroundDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = rounded
            setColor(colorForeground)
        }

        val foregroundBackgroundDrawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = rounded
            setStroke(
                borderWidthInPixels,
                ResourcesCompat.getColor(itemView.resources, colorBorder, null)
            )
            setColor(Color.WHITE)
        }

        // The bordered layer sits above the extrusion layer, lifted by the extrusion height
        val layerDrawable = LayerDrawable(
            arrayOf(
                foregroundDrawable,
                foregroundBackgroundDrawable
            )
        )
        // Index 1 is the white bordered layer. Insetting only its bottom leaves a band of layer 0,
        // of that height and in the extrusion colour, visible beneath it.
        layerDrawable.setLayerInset(1, 0, 0, 0, extrusionHeight)
        contentsContainer.background = layerDrawable
    }

    /**
     * isOutcome chooses which of the two text views shows ratio and hides the other with GONE, so
     * only one takes layout space; bindOutcome passes true in all three of its cases.
     */
    fun setOutcome(isOutcome: Boolean, reason: Int, ratio: CharSequence, colorBorder: Int, colorExtrusion: Int) {
        outcomeMessage.setColors(colorBorder, colorExtrusion)
        outcomeMessage.setText(reason)
        if (isOutcome) {
            outcomeResultText.visibility = View.VISIBLE
            outcomeExpiryText.visibility = View.GONE
            outcomeResultText.text = ratio
        }
        else {
            outcomeResultText.visibility = View.GONE
            outcomeExpiryText.visibility = View.VISIBLE
            outcomeExpiryText.text = ratio
        }
    }

    /**
     * Returns an empty string when challenge.user has no win/loss record. Otherwise the first
     * ratioWin.length characters of the formatted label turn green when wins exceed losses, red
     * when losses exceed wins, and stay uncoloured on a tie. For example, 12 wins and 4 losses
     * colour the first 2 characters green.
     */
    fun getRatioText(challenge: Challenge): CharSequence {
        val record: WinLossRatio = challenge.user.winLossRatio ?: return ""

        val ratioWin = record.getWin().toString()
        val ratioLose = record.getLoss().toString()

        val matchupLabel = itemView.resources.getString(R.string.challenge_matchup, ratioWin, ratioLose)

        val spannable = SpannableString(matchupLabel)
        if (record.getWin().toInt() > record.getLoss().toInt()) {
            spannable.setSpan(
                ForegroundColorSpan(
                    ResourcesCompat.getColor(itemView.resources, R.color.outlineGreen, null)
                ),
                0,
                ratioWin.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        else if (record.getWin().toInt() < record.getLoss().toInt()) {
            spannable.setSpan(
                ForegroundColorSpan(
                    ResourcesCompat.getColor(itemView.resources, R.color.outlineRed, null)
                ),
                0,
                ratioWin.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        return spannable
    }

    /**
     * Builds a clock in the device's default zone, with SHORT_IDS letting short zone ids resolve,
     * and counts whole minutes to the expiry. A missing expiry gives a fallback string and a past
     * one the expired string. until truncates, so 150 minutes gives 150 / 60 = 2 hours and 90
     * minutes gives the one-hour string. Exactly 1 minute gives the singular string, and any other
     * count under 60 gives the minutes string with that count. That includes 0 at the exact expiry
     * instant, because isAfter is then false.
     */
    fun getTimeRemainingText(challenge: Challenge): CharSequence {
        val referenceClock = Clock.system(
            ZoneId.of(
                TimeZone.getDefault().id,
                ZoneId.SHORT_IDS
            )
        )
        val localTimeNow = OffsetDateTime.now(referenceClock)

        val expiresAt = challenge.expiresAt ?: run {
            return itemView.resources.getString(R.string.quiz_three_questions)
        }
        if (localTimeNow.isAfter(expiresAt)) {
            return itemView.resources.getString(R.string.challenge_expired)
        } else {
            val minutesRemaining: Int = localTimeNow.until(expiresAt, ChronoUnit.MINUTES).toInt()
            if (minutesRemaining >= 120) {
                return itemView.resources.getString(R.string.challenge_hrs_left, minutesRemaining / 60)
            }
            else if (minutesRemaining >= 60) {
                return itemView.resources.getString(R.string.challenge_1_hr_left)
            }
            else if (minutesRemaining == 1) {
                return itemView.resources.getString(R.string.challenge_1_min_left)
            }
            else {
                return itemView.resources.getString(R.string.challenge_mins_left, minutesRemaining)
            }
        }
    }

    val vowels = arrayOf('a', 'e', 'i', 'o', 'u')

    /**
     * Lowercases the character and checks it only against these five letters, so 'Y' and accented
     * vowels fall to ifNotVowel.
     */
    fun pickByVowel(uncertainFirstChar: Char, ifVowel: Int, ifNotVowel: Int): Int {
        return if (uncertainFirstChar.lowercaseChar() in vowels) ifVowel else ifNotVowel
    }

    /**
     * Uses the same null-as-0 comparison as updateScores, so the banner colours match the card
     * theme, and each branch passes the opposing player's record from getRatioText.
     */
    fun bindOutcome(challenge: Challenge) {
        val myScore = challenge.score?.toInt() ?: 0
        val theirScore = challenge.opponentScore?.toInt() ?: 0

        if (myScore > theirScore) {
            setOutcome(true, R.string.challenge_you_win, getRatioText(challenge), R.color.outlineGreen, R.color.outlineGreenExtrusion)
        }
        else if (myScore == theirScore) {
            setOutcome(true, R.string.challenge_draw, getRatioText(challenge), R.color.outlineBlue, R.color.outlineBlueExtrusion)
        }
        else {
            setOutcome(true, R.string.challenge_you_lose, getRatioText(challenge), R.color.outlineRed, R.color.outlineRedExtrusion)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
