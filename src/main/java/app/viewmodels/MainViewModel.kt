/*
 * Exposes the user and event repositories and one nullable LiveData holding an intent result to
 * screens hosted by a FragmentActivity. The nested factory builds the model from that activity,
 * and obtainViewModel fetches it from the activity's ViewModelStore, so calls on one activity
 * share one instance. Several properties are aliases that return the same objects.
 */
package app.viewmodels

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.quiz.data.EventRepository
import app.quiz.data.UserRepository
import app.obmenia.core.ApiResult

class MainViewModel private constructor(activity: Activity) : ViewModel() {

    /**
     * create ignores modelClass and always returns a MainViewModel, so this factory only suits
     * requests for that class.
     */
    open class MainViewModelFactory(private val activity: FragmentActivity) : ViewModelProvider.Factory {
        fun obtainViewModel(): MainViewModel {
            val vm = ViewModelProvider(activity.viewModelStore, this)[MainViewModel::class.java]
            return vm
        }


        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MainViewModel(this.activity) as T
        }
    }

    /**
     * Both repositories receive the application context rather than the activity.
     */
    val user: UserRepository = UserRepository(activity.applicationContext)
    val events: EventRepository = EventRepository(activity.applicationContext)
    //TODO should this be in this activity?
    val eventActivity = MutableLiveData<ApiResult<Intent?, String>?>(null)

    /** [user] and [eventActivity] under the names the settings screens and MainActivity use. */
    val tokenStore: UserRepository get() = user
    /**
     * Every alias here is a getter that returns the same backing object, so writes through
     * shareIntent are seen through eventActivity and launchRequest.
     */
    val repository: UserRepository get() = user
    val shareIntent: MutableLiveData<ApiResult<Intent?, String>?> get() = eventActivity
    val launchRequest: MutableLiveData<ApiResult<Intent?, String>?> get() = eventActivity

    /**
     * Reports the sound-enabled setting from the user repository.
     */
    fun isSoundEnabled() = user.isSoundEnabled()

    /**
     * Delegates to registerDeviceToken, so both names have the same effect.
     */
    fun syncDeviceToken() = registerDeviceToken()

    fun registerDeviceToken() {
        // Passes the stored login token string, or null when none is stored, to the event
        // repository.
        events.postAdFailure(user.loadLoginToken()?.token)
    }

}
