/*
 * Helpers that a challenge row holder uses to build its texts: a string chosen by a letter of the
 * quiz name, the message line, and the opponent's username.
 */
package app.adapters

import app.ui.holders.ChallengeViewHolder
import org.openapitools.client.model.Challenge

/** Picks the title string whose article fits the quiz name ("an" before a vowel). */
object VowelTitlePicker {
    /**
     * A quiz with no name, or with a name no longer than index, passes a space instead of a
     * letter.
     */
    fun pick(challenge: Challenge, index: Int, holder: ChallengeViewHolder, vowelRes: Int, res: Int): Int =
        holder.pickByVowel(challenge.quizDetails?.name?.getOrNull(index) ?: ' ', vowelRes, res)
}

/**
 * Writes a row's message. A received random challenge that was declined reads "<outcome> <user> in
 * a random quiz, scoring <score> points"; any other reads the title with the user and quiz name, or
 * the subtitle with the user alone when the quiz has no name ([nameMessage] names that field).
 */
object ChallengeTitleBinder {
    fun bind(challenge: Challenge, nameMessage: String, holder: ChallengeViewHolder, subtitleRes: Int, username: String, titleRes: Int) {
        // Only a NUMBER_3 challenge the user did not send takes the score form; an isSent of null
        // counts as received.
        if (challenge.status == Challenge.StatusEnum.NUMBER_3 && challenge.isSent != true) {
            // A missing score shows as 0.
            holder.setChallengeText(subtitleRes, username, titleRes, (challenge.score ?: 0).toString())
            return
        }
        val quizName = challenge.quizDetails?.name
        val resources = holder.itemView.resources
        // titleRes is filled with the username and quiz name; subtitleRes is filled with the
        // username alone.
        holder.challengeMessage.text =
            if (quizName == null) resources.getString(subtitleRes, username)
            else resources.getString(titleRes, username, quizName)
    }
}

/** The opponent's username; [message] names the field when it is missing. */
object ChallengeUserLookup {
    /**
     * Throws IllegalArgumentException carrying message when the user or the username is null.
     */
    fun username(challenge: Challenge, message: String): String = requireNotNull(challenge.user?.username) { message }
}
