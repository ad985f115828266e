/*
 * Loads a user's achievements from the API on an IO coroutine and publishes each step as a new
 * AchievementsState through stateLiveData. loadAchievements remembers the UUID, so retry and
 * onConnectivityRestored can rerun the same request. Every update copies the current state rather
 * than editing the live one. The Factory builds the model from an activity and fetches it through
 * ViewModelProvider, so calls with the same activity share one instance.
 */
package app.viewmodels

import ads.ApiService
import ads.BillingStateHolder
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.quiz.data.AchievementsGetAction
import app.quiz.data.ApiSupport
import app.quiz.data.EventRepository
import app.quiz.data.UserRepository
import app.util.applyTransform
import app.util.postState
import android.app.Activity
import app.viewmodels.state.AchievementsState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.UUID

class AchievementsViewModel private constructor(
    activity: Activity,
) : ViewModel(),
    BillingStateHolder {
    /**
     * Set by loadAchievements before the online check; while it is still null, retry does nothing.
     */
    private var userUuid : UUID? = null
    /**
     * Only loadAchievements reads it; this class never writes it.
     */
    override var isOnline: Boolean? = null

    private val tokenStore = UserRepository(activity.applicationContext)
    private val achievementsService = ApiSupport()
    private val eventRepository = EventRepository(activity.applicationContext)

    /**
     * Starts with a default state, so the first transform always has a value to copy.
     */
    val stateLiveData = MutableLiveData<AchievementsState>().apply { value = AchievementsState() }

    /**
     * Reconnecting reruns the last load, if there was one.
     */
    override fun onConnectivityRestored() = retry()

    fun retry() {
        userUuid?.let { loadAchievements(it) }
    }

    fun loadAchievements(userUuid: UUID) {
        // Stored even when offline, so a retry after reconnection reuses this UUID.
        this.userUuid = userUuid
        // Only an explicit false skips the request; a null online state still loads.
        if (isOnline == false) {
            // Offline, the user gets a no-internet error state instead of a request.
            applyTransform(stateLiveData, ClearErrorUpdate)
            return
        }

        // A missing login token leaves authToken null, and the request is still sent with it.
        val token = tokenStore.loadLoginToken()
        val authToken = token?.token

        // Loading is applied before the launch, ahead of any state the coroutine posts.
        applyTransform(stateLiveData, SetLoadingStateUpdate)

        // Runs in viewModelScope, so the request is cancelled when the model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            val repository = achievementsService
            val uuid = userUuid
            val token = authToken
            val result = ApiService.ApiCalls.runRequest(repository, token, "achievementsGet", AchievementsGetAction(uuid))
            val error = result.error
            // On error only loading and error change in the copy; the achievements already held
            // stay in it.
            if (error != null) {
                postState(stateLiveData, this) { currentState: AchievementsState ->
                    currentState.copy().apply {
                        loading = false
                        this.error = error
                    }
                }
                return@launch
            }
            // With no error a value is expected; !! throws if both are null.
            val response = result.value!!
            // The newly earned ones are kept apart, to be shown once.
            val new = response.new ?: emptyList()
            postState(stateLiveData, this) { currentState: AchievementsState ->
                currentState.withResponse(response.achievements)
                    .copy()
                    .apply {
                        // The response's list is the whole list; the new ones are shown apart.
                        if (new.isNotEmpty()) {
                            newAchievements = new
                        }
                        loading = false
                    }
            }
        }
    }

    class Factory(private val activity: FragmentActivity) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = AchievementsViewModel(activity) as T

        /**
         * Same as getViewModel.
         */
        fun get(): AchievementsViewModel = getViewModel()

        fun getViewModel() : AchievementsViewModel {
            return ViewModelProvider(activity, this)[AchievementsViewModel::class.java]
        }
    }
}
