/*
 * State of the profile being edited, changed by copying through the constructor; loading covers
 * flag loads and updating covers saves.
 */
package app.viewmodels.state

import ads.ErrorPresenter
import android.net.Uri
import org.openapitools.client.model.Flag
import org.openapitools.client.model.User

/** The profile being edited: user, country flags (list, filter, choice), picture and status. */
data class ProfileState(
    @JvmField var user: User? = null,
    @JvmField var flags: List<Flag>? = null,
    @JvmField var flagFilter: String? = null,
    @JvmField var selectedFlagCode: String? = null,
    @JvmField var pictureUri: Uri? = null,
    @JvmField var error: ErrorPresenter? = null,
    @JvmField var loading: Boolean = false,
    @JvmField var updating: Boolean = false,
    @JvmField var shouldNavigateBack: Boolean = false,
) {
    constructor(other: ProfileState) : this(
        other.user, other.flags, other.flagFilter, other.selectedFlagCode, other.pictureUri,
        other.error, other.loading, other.updating, other.shouldNavigateBack,
    )

    fun copy(block: ProfileState.() -> Unit): ProfileState = ProfileState(this).apply(block)

    /**
     * Sets the error on this instance, without a copy.
     */
    fun setError(error: ErrorPresenter?) { this.error = error }
}
