/*
 * ChallengeData for one user's quiz answers on a challenge, taking the remaining time from that
 * challenge.
 */
package app.obmenia.core

import org.openapitools.client.model.Challenge
import org.openapitools.client.model.SubmitQuizAnswersRequest
import org.openapitools.client.model.User

class ChallengeQuizSubmission(
    user: User,
    challenge: Challenge,
    logs: SubmitQuizAnswersRequest
) : ChallengeData(
    userScoreItem = listOf(user),
    requestBody = logs,
    challenge = challenge,
    totalTimeRemaining = challenge.totalTimeRemaining
)
