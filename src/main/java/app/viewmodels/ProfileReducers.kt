/*
 * Reducers for the profile editor, plus one for RestoreAccountState; each copies the state and
 * changes only its own fields. Loading the flags uses loading, while saving the profile uses
 * updating: FlagSubmittedEvent and LOADING raise updating, and UserLoadedStateUpdate lowers it.
 */
package app.viewmodels

import ads.NoInternetError
import android.net.Uri
import app.viewmodels.state.ProfileState
import app.viewmodels.state.RestoreAccountState
import org.openapitools.client.model.Flag
import org.openapitools.client.model.User

class FlagsSuccessCallback(private val user: User) : (ProfileState) -> ProfileState {
    override fun invoke(state: ProfileState) = ProfileState(state).apply {
        this.user = this@FlagsSuccessCallback.user
        // A user without a flag gives a null code, which clears any earlier choice.
        selectedFlagCode = this@FlagsSuccessCallback.user.flag?.code
    }
}

object LoadFlagsStart : (ProfileState) -> ProfileState {
    override fun invoke(state: ProfileState) = ProfileState(state).apply { loading = true; error = null }
}

class FlagsLoadedState(private val flags: List<Flag>) : (ProfileState) -> ProfileState {
    /**
     * Stores the whole list; flagFilter is a separate field and is not applied here.
     */
    override fun invoke(state: ProfileState) = ProfileState(state).apply { this.flags = this@FlagsLoadedState.flags; loading = false }
}

object FlagsErrorState : (ProfileState) -> ProfileState {
    /**
     * Every flag load failure is reported as no internet; flags already loaded stay.
     */
    override fun invoke(state: ProfileState) = ProfileState(state).apply { loading = false; error = NoInternetError() }
}

/** The saved user came back from the server. */
class UserLoadedStateUpdate(private val user: User) : (ProfileState) -> ProfileState {
    override fun invoke(state: ProfileState) = ProfileState(state).apply { this.user = this@UserLoadedStateUpdate.user; updating = false }
}

/** A flag was picked: it is being saved. */
class FlagSubmittedEvent(private val code: String) : (ProfileState) -> ProfileState {
    override fun invoke(state: ProfileState) = ProfileState(state).apply { selectedFlagCode = code; updating = true }
}

class ProfileUpdate(private val uri: Uri) : (ProfileState) -> ProfileState {
    override fun invoke(state: ProfileState) = ProfileState(state).apply { pictureUri = uri }
}

class FilterFlags(private val text: String) : (ProfileState) -> ProfileState {
    override fun invoke(state: ProfileState) = ProfileState(state).apply { flagFilter = text }
}

enum class LoadStates : (ProfileState) -> ProfileState {
    LOADING;

    /**
     * Raises updating, not loading, so a save and a flag load are tracked apart.
     */
    override fun invoke(state: ProfileState) = ProfileState(state).apply { updating = true; error = null }
}

/** The cropped picture chosen at sign-up. */
class CroppedImageEvent(private val uri: Uri) : (RestoreAccountState) -> RestoreAccountState {
    override fun invoke(state: RestoreAccountState) = RestoreAccountState(state).apply { imageUri = uri }
}
