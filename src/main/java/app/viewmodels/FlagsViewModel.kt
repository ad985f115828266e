/*
 * Holds profile-screen state for one activity: a LiveData of ProfileState changed through
 * state-transform functions, and a LiveData of the chosen permission request. The user and event
 * repositories are built from the activity's application context. Several public fields point at
 * the same repository or the same LiveData, so screens that use different names share one
 * instance. Loading flags first applies a start transform, then applies a loaded or error
 * transform from the repository's callbacks. Instances come from the nested factory because the
 * constructor is private.
 */
package app.viewmodels

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.FragmentActivity
import ads.ConsentStatusProvider
import ads.ErrorPresenter
import app.obmenia.core.AppConfig
import app.viewmodels.state.ProfileState
import app.viewmodels.state.PermissionRequest
import app.util.setState
import app.quiz.data.UserRepository
import app.quiz.data.EventRepository

class FlagsViewModel private constructor(activity: Activity): ViewModel(), ConsentStatusProvider {
    private val userRepository = UserRepository(activity.applicationContext)

    /** The user repository under the names the profile screens use. */
    @JvmField val authRepository = userRepository
    @JvmField val repository = userRepository
    @JvmField val profileRepository = userRepository
    private val eventRepository = EventRepository(activity.applicationContext)

    /**
     * Copies the profile state, stores the error and clears both loading and updating, so an error
     * state never shows work in progress.
     */
    class SetErrorState(private val error: ErrorPresenter): (ProfileState) -> ProfileState {
        override fun invoke(it: ProfileState): ProfileState {
            val state = ProfileState(it)
            state.error = error
            state.loading = false
            state.updating = false
            return state
        }
    }

    @JvmField val loadState = MutableLiveData<ProfileState>().apply { value = ProfileState() }
    /** [loadState] under the names the profile screens use. */
    @JvmField val state = loadState
    @JvmField val profileInfo = loadState
    val flagsState = MutableLiveData<PermissionRequest>().apply { value = PermissionRequest() }

    /**
     * Only an explicit true from the repository reaches the callback as true; both null and false
     * become false.
     */
    override fun checkConsent(username: String, callback: (Boolean)-> Unit) =
        userRepository.checkUsername(username) { callback(it == true) }

    override var isOnline: Boolean? = null

    
    fun refreshUser() {
        // When AppConfig has no current user, nothing is applied.
        val user = AppConfig.currentUser ?: return
        loadState.setState(FlagsSuccessCallback(user))
    }

    fun saveToken() {
        val token = userRepository.loadLoginToken()
        // Sends the token text, or null when no login token is stored.
        eventRepository.postAdFailure(token?.getToken())
    }

    fun loadFlags() {
        // The start transform is applied before the request is made, so the loaded or error
        // transform from the callbacks comes after it.
        loadState.setState(LoadFlagsStart)

        userRepository.flags(
            {
                loadState.setState(FlagsLoadedState(it))
            },
            {
                loadState.setState(FlagsErrorState)
            }
        )
    }

    fun setFlagsValue(it: PermissionRequest.Kind) {
        // Replaces the request with a new one for the given kind rather than changing the old
        // object.
        flagsState.value = PermissionRequest(it)
    }

    /**
     * Same as showError.
     */
    fun postError(error: ErrorPresenter) = showError(error)

    fun showError(error: ErrorPresenter) {
        loadState.setState(SetErrorState(error))
    }

    /**
     * Reports the sound setting from the repository.
     */
    fun isSoundEnabled() = userRepository.isSoundEnabled()

    override fun onCleared() {}

    /** The name some fragments use for [FlagsViewModelFactory]. */
    class Factory(activity: FragmentActivity) : FlagsViewModelFactory(activity)

    open class FlagsViewModelFactory(private val activity: FragmentActivity) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Builds a FlagsViewModel whatever modelClass is asked for; the cast is unchecked.
            return FlagsViewModel(activity) as T
        }

        /**
         * ViewModelProvider keeps one instance per activity and calls this factory only when none
         * exists yet.
         */
        fun getViewModel(): FlagsViewModel =
            ViewModelProvider(activity, this)[FlagsViewModel::class.java]

        fun obtainViewModel(): FlagsViewModel = getViewModel()
    }
}
