/*
 * ChallengeData for one user's answers, with no challenge and a caller-given remaining time.
 */
package app.obmenia.core

import org.openapitools.client.model.SubmitQuizAnswersRequest
import org.openapitools.client.model.User

class UserQuizSubmission(
    user: User,
    logs: SubmitQuizAnswersRequest,
    totalTimeRemaining: Int?
) : ChallengeData(
    listOf(user),
    logs,
    null,
    totalTimeRemaining
)
