/*
 * Orders challenges by expiresAt in its natural order, with a null-aware comparison, so challenges
 * that lack expiresAt need no filtering before a sort.
 */
package app.util

import org.openapitools.client.model.Challenge

/** Challenges by expiry time, those without one first. */
object ChallengeOrder : Comparator<Challenge> {
    override fun compare(left: Challenge, right: Challenge): Int =
        compareValues(left.expiresAt, right.expiresAt)
}
