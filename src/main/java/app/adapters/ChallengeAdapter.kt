/*
 * Binds a list of quiz challenges into rows, choosing the title, player pictures, scores, outcome
 * styling and buttons from who sent the challenge and its status. The adapter owns two lists
 * filled from outside: challenges, which sets the row count, and challengeItems, saved progress
 * matched to a challenge by uuid to choose between play and resume. Each bind first fills text and
 * scores in one of four sent/active branches, then sets the dismiss button, then the play area,
 * and last applies hideActions, so later steps override earlier ones. Clicks go to listener
 * objects built on each bind from the holder and the challenge.
 */
package app.adapters

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.obmenia.database.ProgressItem
import app.ui.actions.MultiActionClickListener
import app.ui.actions.ActionClickListener as PlayChallengeClickListener
import app.ui.ActionClickListener as DismissChallengeClickListener
import app.ui.holders.ActionClickListener
import app.ui.holders.ChallengeViewHolder
import app.viewmodels.QuizSelectionViewModel
import java.util.ArrayList
import org.openapitools.client.model.Challenge
import com.mitenia.obmenia.R

/**
 * hideActions is fixed for the adapter's life and, as the final bind step, removes the play button
 * from every row.
 */
class ChallengeAdapter(val viewModel: QuizSelectionViewModel, val hideActions: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows are bound by index into this list; whoever fills it must notify the adapter, since
     * nothing in this class calls a notify method.
     */
    @JvmField val challenges = ArrayList<Challenge>()
    /**
     * Not indexed by position: each bind searches it for an item whose quiz carries challenge data
     * with the same uuid, so it may be shorter than challenges or in any order.
     */
    @JvmField val challengeItems = ArrayList<ProgressItem>()


    override fun getItemCount(): Int {
        return challenges.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ChallengeViewHolder).run {
            // With no signed-in user the bind stops here, leaving the recycled row showing
            // whatever it last held.
            val user = viewModel.authRepository.loadCurrentUser() ?: return
            val challenge = challenges[position]
            // A match later turns the play button into a resume button that carries this item and
            // its quiz; no match, or a match without a quiz, keeps the plain play button.
            val saved = challengeItems.firstOrNull { it.quiz.challengeData()?.challenge?.uuid == challenge.uuid }
            val hide = hideActions
            // Only three statuses are named: NUMBER_2 counts as completed, and NUMBER_1 and
            // NUMBER_3 both count as active, with NUMBER_3 also marked declined; any other status
            // is neither, which later hides the dismiss button.
            val completed = challenge.status == Challenge.StatusEnum.NUMBER_2
            val declined = challenge.status == Challenge.StatusEnum.NUMBER_3
            val active = challenge.status == Challenge.StatusEnum.NUMBER_1 || declined
            val sent = challenge.isSent ?: false
            val listener = MultiActionClickListener(challenge, this)
            // Sent and received rows share one pair of score sections (updateScores swaps the
            // sides), so both get the listener.
            leftScoreSection.setOnClickListener(listener)
            rightScoreSection.setOnClickListener(listener)
            // Four cases on sent and active pick the title strings and score layout; updateScores
            // gets true for sent rows and false for received ones.
            when {
                sent && active -> {
                    // A declined challenge the user sent takes the "somebody challenged you"
                    // string pair for its title; otherwise the "challenged to" pair.
                    when (declined) {
                        true -> {
                            val title = VowelTitlePicker.pick(
                                challenge,
                                0,
                                this,
                                R.string.challenge_somebody_challenged_you_vowel_quizname,
                                R.string.challenge_somebody_challenged_you
                            )
                            ChallengeTitleBinder.bind(
                                challenge,
                                "challenge.quizDetails.name",
                                this,
                                R.string.challenge_empty,
                                ChallengeUserLookup.username(challenge, "challenge.user.username"),
                                title
                            )
                        }
                        else -> {
                            val title = VowelTitlePicker.pick(
                                challenge,
                                0,
                                this,
                                R.string.challenge_challenged_to_vowel_quizname,
                                R.string.challenge_challenged_to
                            )
                            ChallengeTitleBinder.bind(
                                challenge,
                                "challenge.quizDetails.name",
                                this,
                                R.string.challenge_you_challenged_somebody,
                                ChallengeUserLookup.username(challenge, "challenge.user.username"),
                                title
                            )
                        }
                    }
                    updateScores(true, user, challenge)
                    bindOutcome(challenge)
                }
                // Sent but not active: the user's own score is shown against a questions label for
                // the opponent, with neutral outline colours and an awaiting-results outcome plus
                // time left.
                sent && !active -> {
                    val title = VowelTitlePicker.pick(
                        challenge,
                        0,
                        this,
                        R.string.challenge_challenged_to_vowel_quizname,
                        R.string.challenge_challenged_to
                    )
                    ChallengeTitleBinder.bind(
                        challenge,
                        "challenge.quizDetails.name",
                        this,
                        R.string.challenge_you_challenged_somebody,
                        ChallengeUserLookup.username(challenge, "challenge.user.username"),
                        title
                    )
                    val numQuestions = itemView.resources.getString(R.string.quiz_three_questions)
                    setPlayers(user.pictureUrl, (challenge.score ?: 0).toString(), Color.BLACK, challenge.user.pictureUrl, numQuestions, Color.BLACK)
                    setCellStyle(R.color.outlineNeutral, R.color.outlineNeutralExtrusion)
                    setOutcome(
                        false,
                        R.string.challenge_awaiting_results,
                        getTimeRemainingText(challenge),
                        R.color.outlineNeutral,
                        R.color.outlineNeutralExtrusion
                    )
                }
                !sent && active -> {
                    when (declined) {
                        true -> {
                            // For a declined received row the title word comes from the two
                            // scores: 5 against 3 picks won, 4 against 4 picks drew, 2 against 6
                            // picks lost; a missing score counts as 0.
                            val score = challenge.score ?: 0
                            val opponentScore = challenge.opponentScore ?: 0
                            ChallengeTitleBinder.bind(
                                challenge,
                                "challenge.quizDetails.name",
                                this,
                                when {
                                    score > opponentScore -> R.string.challenge_random_won
                                    score == opponentScore -> R.string.challenge_random_drew
                                    else -> R.string.challenge_random_lost
                                },
                                ChallengeUserLookup.username(challenge, "challenge.user.username"),
                                R.string.challenge_in_a_random
                            )
                        }
                        else -> {
                            val title = VowelTitlePicker.pick(
                                challenge,
                                0,
                                this,
                                R.string.challenge_somebody_challenged_you_vowel_quizname,
                                R.string.challenge_somebody_challenged_you
                            )
                            ChallengeTitleBinder.bind(
                                challenge,
                                "challenge.quizDetails.name",
                                this,
                                R.string.challenge_empty,
                                ChallengeUserLookup.username(challenge, "challenge.user.username"),
                                title
                            )
                        }
                    }
                    updateScores(false, user, challenge)
                    bindOutcome(challenge)
                }
                else -> {
                    // Received and not active: the opponent's picture comes first, both score
                    // slots show the questions label, and only the time remaining label is set,
                    // not a full outcome.
                    val title = VowelTitlePicker.pick(
                        challenge,
                        0,
                        this,
                        R.string.challenge_somebody_challenged_you_vowel_quizname,
                        R.string.challenge_somebody_challenged_you
                    )
                    ChallengeTitleBinder.bind(
                        challenge,
                        "challenge.quizDetails.name",
                        this,
                        R.string.challenge_empty,
                        ChallengeUserLookup.username(challenge, "challenge.user.username"),
                        title
                    )
                    val numQuestions = itemView.resources.getString(R.string.quiz_three_questions)
                    setPlayers(challenge.user.pictureUrl, numQuestions, Color.BLACK, user.pictureUrl, numQuestions, Color.BLACK)
                    setCellStyle(R.color.outlineNeutral, R.color.outlineNeutralExtrusion)
                    timeRemainingLabel.text = getTimeRemainingText(challenge)

                }
            }
            when {
                // A status that is neither active nor completed gets no dismiss button; the
                // listener is cleared too, so a recycled row cannot dismiss the challenge it
                // showed before.
                !active && !completed -> {
                    dismissButton.visibility = View.GONE
                    dismissButton.setOnClickListener(null)
                }
                else -> {
                    dismissButton.visibility = View.VISIBLE
                    dismissButton.setOnClickListener(DismissChallengeClickListener(this, challenge))
                }
            }
            when {
                // Rows the user sent, and active rows, never offer play; the play listener is
                // dropped and the cannot-play section is shown instead.
                sent || active -> {
                    playButton.setOnClickListener(null)
                    canPlaySection.visibility = View.GONE
                    cannotPlaySection.visibility = View.VISIBLE
                }
                else -> {
                    val quiz = saved?.quiz
                    when {
                        // Completed rows keep the button's space with INVISIBLE rather than
                        // collapsing the layout.
                        completed -> {
                            playButton.setOnClickListener(null)
                            playButton.visibility = View.INVISIBLE
                        }
                        // No saved progress, or progress without a quiz, starts a fresh play
                        // through PlayChallengeClickListener.
                        saved == null || quiz == null -> {
                            playButton.setImageResource(R.drawable.play_button_pressable)
                            playButton.setOnClickListener(PlayChallengeClickListener(this, challenge))
                            playButton.visibility = View.VISIBLE
                        }
                        else -> {
                            playButton.setImageResource(R.drawable.resume_button_pressable)
                            playButton.setOnClickListener(ActionClickListener(this, saved, quiz))
                            playButton.visibility = View.VISIBLE
                        }
                    }
                    canPlaySection.visibility = View.VISIBLE
                    cannotPlaySection.visibility = View.GONE
                }
            }
            when {
                // Applied last so it wins over every play button visibility set above.
                hide -> playButton.visibility = View.GONE
            }
        }
    }

    /**
     * viewType is ignored; every row is a ChallengeViewHolder, which the unchecked cast in
     * onBindViewHolder relies on.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ChallengeViewHolder(parent, viewModel)
    }
}
