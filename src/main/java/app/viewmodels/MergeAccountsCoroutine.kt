/*
 * Runs two steps in order: it reads the purchases known to the billing client, then sends their
 * tokens in one restore request. Each failure posts its own updater and returns, so one run posts
 * a single update to stateLiveData. Every updater builds a new RestoreAccountState from the old
 * one and sets loading to false.
 */
package app.viewmodels

import app.util.postState
import app.quiz.data.RestorePurchasesAction
import ads.BlankMessageError
import ads.PresentableError
import app.viewmodels.state.RestoreAccountState
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import org.openapitools.client.model.RestorePurchaseResponse
import org.openapitools.client.model.RestorePurchasesRequest

/**
 * Coroutine worker for [SignInViewModel.mergeAccounts]. Queries the purchase history, sends it as a
 * restore request under the provided user UUID, and writes success or error updates to
 * [SignInViewModel.stateLiveData].
 */
internal class MergeAccountsCoroutine(
    private val viewModel: SignInViewModel,
    private val userUuid: UUID,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Assigned by invoke before run is called. run reads it on every post, so run must not be
     * started on its own.
     */
    private lateinit var scope: CoroutineScope

    override suspend fun invoke(scope: CoroutineScope) {
        this.scope = scope
        run()
    }

    suspend fun run() {
        // Collect local purchases to be restored
        val purchasesQuery = viewModel.billingRepository
            .billingClient
            .queryPurchases()
        // A failed query stops here, before any network request. Its error goes to
        // MergeAccountsErrorUpdater, which takes it as a message string.
        if (purchasesQuery.isFailure()) {
            viewModel.stateLiveData.postState(
                scope,
                MergeAccountsErrorUpdater(purchasesQuery.error!!)
            )
            return
        }

        // Each purchase contributes its purchaseToken as one receipt, in query order. An empty
        // purchase list still sends a request with no receipts.
        val restoreRequest = RestorePurchasesRequest().apply {
            setReceipts(
                purchasesQuery.value!!.map { it.purchaseToken }
            )
        }

        // Send local purchases to be restored to the accounts under the provided uuid
        val restoreResult = viewModel.repository.runRequest(
            null,
            "restorePurchases",
            RestorePurchasesAction(userUuid, restoreRequest)
        )
        // The request above is sent with a null token, so the target account is named only by
        // userUuid. A failed restore keeps the repository's PresentableError as received.
        if (restoreResult.isFailure()) {
            viewModel.stateLiveData.postState(scope, MergeAccountsResultUpdater(restoreResult.error!!))
            return
        }

        viewModel.stateLiveData.postState(
            scope,
            PurchasesRestoredUpdater(restoreResult.value!!)
        )
    }

    /**
     * Wraps the plain message in a BlankMessageError before setting it as the state's error.
     */
    private class MergeAccountsErrorUpdater(
        private val message: String,
    ) : RestoreAccountStateUpdater {
        override fun invoke(state: RestoreAccountState): RestoreAccountState {
            return RestoreAccountState(state).apply {
                loading = false
                setError(BlankMessageError(message))
            }
        }
    }

    private class MergeAccountsResultUpdater(
        private val error: PresentableError,
    ) : RestoreAccountStateUpdater {
        override fun invoke(state: RestoreAccountState): RestoreAccountState {
            return RestoreAccountState(state).apply {
                loading = false
                setError(this@MergeAccountsResultUpdater.error)
            }
        }
    }

    /**
     * Stores the server's RestorePurchaseResponse in loginResponse; it is the only updater in this
     * class that sets that field.
     */
    private class PurchasesRestoredUpdater(
        private val response: RestorePurchaseResponse,
    ) : RestoreAccountStateUpdater {
        override fun invoke(state: RestoreAccountState): RestoreAccountState {
            return RestoreAccountState(state).apply {
                loginResponse = response
                loading = false
            }
        }
    }
}
