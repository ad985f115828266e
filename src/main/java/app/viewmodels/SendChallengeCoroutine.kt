/*
 * Builds an initiate-challenge request for one recipient and sends it through the friends
 * repository. Failure clears loading, records the error and drops the recipient from
 * pendingRecipients. Success posts SendChallengeDoneUpdate.
 */
package app.viewmodels

import app.quiz.data.InitiateChallengeBody as InitiateChallengeCall
import app.util.postState
import kotlinx.coroutines.CoroutineScope
import org.openapitools.client.model.InitiateChallengeRequest
import java.util.UUID

/** Sends the initiate-challenge request and updates the recipient's pending status. */
internal class SendChallengeCoroutine(
    private val viewModel: FriendsViewModel,
    private val token: String?,
    private val sessionUuid: UUID,
    private val user: UUID,
) {
    suspend fun run(scope: CoroutineScope) {
        val repository = viewModel.repository
        val request = InitiateChallengeRequest()
        request.sessionUuid = sessionUuid
        // Each run targets exactly one user.
        request.users = listOf(user)
        val result = repository.runRequestRaw(token, "sendChallenge", InitiateChallengeCall(request))
        val err = result.error
        if (err != null) {
            // The recipient is removed on failure so it no longer appears as pending.
            postState(viewModel.state, scope) { it.withLoading(false).apply { setError(err); pendingRecipients.remove(user) } }
        } else {
            // The success value is not used, and the !! requires it to be non-null.
            result.value!!
            postState(viewModel.state, scope, SendChallengeDoneUpdate)
        }
    }
}
