/*
 * Keeps the registration and restore screen's state in mutable fields. A new state is made by the
 * copy constructor plus a block that changes the new object, while setError changes the object it
 * is called on.
 */
package app.viewmodels.state

import ads.ErrorPresenter
import android.net.Uri
import org.openapitools.client.model.LoginToken
import org.openapitools.client.model.RestorePurchaseResponse
import org.openapitools.client.model.User

/**
 * Registration and account restore: the registered user, the accounts found for the store
 * purchases ([restoreResponse]), the chosen account's login ([loginResponse]) and the status.
 */
data class RestoreAccountState(
    @JvmField var error: ErrorPresenter? = null,
    @JvmField var loading: Boolean = false,
    @JvmField var loaded: Boolean = false,
    @JvmField var finished: Boolean = false,
    @JvmField var restoreResponse: RestorePurchaseResponse? = null,
    @JvmField var loginResponse: RestorePurchaseResponse? = null,
    @JvmField var userName: String? = null,
    @JvmField var user: User? = null,
    @JvmField var loginToken: LoginToken? = null,
    @JvmField var selectedIndex: Int = 0,
    @JvmField var selectedUser: User? = null,
    @JvmField var count: Int = 0,
    @JvmField var imageUri: Uri? = null,
) {
    /**
     * Copies every field in declaration order. The referenced objects (responses, users, token,
     * Uri) are shared between the two states, not duplicated.
     */
    constructor(other: RestoreAccountState) : this(
        other.error, other.loading, other.loaded, other.finished, other.restoreResponse, other.loginResponse,
        other.userName, other.user, other.loginToken, other.selectedIndex, other.selectedUser, other.count,
        other.imageUri,
    )

    /**
     * The block runs on the new instance, so copy { loading = true } leaves this state's loading
     * as it was.
     */
    fun copy(block: RestoreAccountState.() -> Unit): RestoreAccountState = RestoreAccountState(this).apply(block)

    /**
     * Changes this instance in place and returns it, unlike copy, so anyone holding this state
     * sees the new error.
     */
    fun setError(error: ErrorPresenter?): RestoreAccountState = apply { this.error = error }
}
