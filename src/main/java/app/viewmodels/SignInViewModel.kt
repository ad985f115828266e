/*
 * Holds the sign-in and account-restore screen state: a live RestoreAccountState, a separate
 * permission-request live value, and repositories for users, billing and stored tokens.
 * Registration first puts the user name in state. It then asks the user repository to register,
 * and either applies SetRegisteredUser to the result or reports the error. Restoring is gated on
 * the isOnline flag: it queries purchases, sends their tokens in a restore request, and posts
 * loading, error or the response into state. The nested Factory builds the model from a fragment
 * activity and fetches it through ViewModelProvider, so one instance is shared per activity.
 */
package app.viewmodels

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.obmenia.core.AppConfig
import app.quiz.data.EventRepository
import app.quiz.data.RegisterUserAction
import app.quiz.data.RestorePurchasesCall
import app.quiz.data.SaveUserSessionAction
import app.quiz.data.ShopRepository
import app.quiz.data.UserRepository
import app.util.applyTransform
import app.util.postState
import ads.BlankMessageError
import ads.ConsentStatusProvider
import ads.NoInternetError
import ads.PresentableError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.openapitools.client.model.LoginToken
import org.openapitools.client.model.RestorePurchasesRequest
import org.openapitools.client.model.Flag
import org.openapitools.client.model.User
import app.viewmodels.state.PermissionRequest
import app.viewmodels.state.RestoreAccountState
import java.util.Locale
import java.util.MissingResourceException

class SignInViewModel private constructor(activity: Activity) : ViewModel(), ConsentStatusProvider {
    /**
     * Built from the application context, so this repository receives no reference to the activity
     * itself.
     */
    val repository = UserRepository(activity.applicationContext)

    val eventLiveData = MutableLiveData(PermissionRequest())
    @JvmField val stateLiveData = MutableLiveData(RestoreAccountState())
    /** [stateLiveData] under the names the sign-in screen uses. */
    @JvmField val state = stateLiveData
    @JvmField val events = stateLiveData
    /**
     * Unlike the other repositories, this one receives the activity itself.
     */
    @JvmField val billingRepository = ShopRepository(activity)
    private val tokenStore = EventRepository(activity.applicationContext)

    /**
     * A connectivity-restored notice ends the flow by setting finished in state.
     */
    override fun onConnectivityRestored() = markFinished()

    fun markFinished() {
        postState(stateLiveData, viewModelScope) { it.copy(finished = true) }
    }

    fun showApiError(error: PresentableError) = showError(error)

    fun showError(error: PresentableError) {
        // Clearing loading here also ends the loading state raised by fetchRestorableAccounts.
        applyTransform(stateLiveData) { it.copy(loading = false, error = error) }
    }

    fun selectPermission(status: PermissionRequest.Kind) = setPermissionStatus(status)

    fun setPermissionStatus(status: PermissionRequest.Kind) {
        // Assigns through value, which LiveData allows only on the main thread.
        eventLiveData.value = PermissionRequest(status)
    }

    /**
     * Only a true result from checkUsername counts as consent, so both false and null call back
     * with false.
     */
    override fun checkConsent(
        userName: String,
        callback: (Boolean) -> Unit
    ) = repository.checkUsername(
        userName
    ) { callback(it == true) }

    fun registerUser(userName: String, pictureUrl: String?) {
        // The name is stored before the request, so state keeps it even if registration fails.
        applyTransform(stateLiveData) {
            it.copy(userName = userName)
        }

        // The country is the default locale's three-letter ISO code. An empty code, or a locale
        // that throws MissingResourceException, leaves it null, so no flag is sent.
        val country = try {
            Locale.getDefault().isO3Country.takeIf { !it.isNullOrEmpty() }
        } catch (t: MissingResourceException) {
            null
        }
        repository.registerUser(
            RegisterUserAction(User().also {
                it.username = userName
                it.pictureUrl = pictureUrl
                it.flag = country?.let { code -> Flag().code(code) }
            }),
            { applyTransform(stateLiveData, SetRegisteredUser(it)) },
            ::showError
        )
    }

    /**
     * Null until set; only true lets fetchRestorableAccounts proceed, so null and false both count
     * as offline.
     */
    override var isOnline: Boolean? = null

    /** [isOnline] under the name this view model's callers use. */
    var pendingRestore: Boolean?
        get() = isOnline
        set(value) {
            isOnline = value
        }
    fun fetchRestorableAccounts(noPurchasedMessage: String) {
        if (pendingRestore != true) {
            showError(NoInternetError())
            return
        }

        // Loading is raised before the background work starts, and every exit path below posts
        // loading = false.
        applyTransform(stateLiveData) {
            it.copy(loading = true)
        }
        // Billing and network calls run on Dispatchers.IO, and results return to state through
        // postState.
        viewModelScope.launch(Dispatchers.IO) {
            val purchasesResult = billingRepository.billingClient.queryPurchases()
            val purchasesError = purchasesResult.error
            if (purchasesError != null) {
                postState(stateLiveData, this) {
                    it.copy(loading = false, error = BlankMessageError(purchasesError))
                }
                return@launch
            }
            // A null error is taken to mean the value is set; if it is not, this throws
            // NullPointerException.
            val purchases = purchasesResult.value!!
            // With no purchases there is nothing to restore, so the caller's message is shown as
            // the error.
            if (purchases.isEmpty()) {
                postState(stateLiveData, this) {
                    it.copy(loading = false, error = BlankMessageError(noPurchasedMessage))
                }
                return@launch
            }
            // One receipt is sent per purchase token; for example, two purchases give two
            // receipts.
            val restoreResult = RestorePurchasesRequest().apply {
                receipts = purchases.map { purchase -> purchase.purchaseToken }
            }.let {
                billingRepository.runRequest(null, "restorePurchases", RestorePurchasesCall(it))
            }
            val restoreError = restoreResult.error
            if (restoreError != null) {
                postState(stateLiveData, this) {
                    it.copy(loading = false, error = restoreError)
                }
                return@launch
            }
            val response = restoreResult.value!!
            // Success sets loaded and stores the response, whose users list getSelectedUser
            // indexes into.
            postState(stateLiveData, this) {
                it.copy(
                    loading = false,
                    loaded = true,
                    restoreResponse = response,
                )
            }
        }
    }

    /**
     * Reads false before any state value exists.
     */
    val isRestoring: Boolean get() = stateLiveData.value?.loading ?: false
    fun restorePurchases(noPurchasedMessage: String) = fetchRestorableAccounts(noPurchasedMessage)

    fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<RestoreAccountState>) = observeState(lifecycleOwner, observer)

    fun observeState(lifecycleOwner: LifecycleOwner, observer: Observer<RestoreAccountState>) {
        stateLiveData.observe(lifecycleOwner, observer)
    }

    /**
     * Returns null for a negative index, a missing response or users list, or an index past the
     * end. For example, index 2 with two users gives null, while ResetProgressState's index 0
     * picks the first user.
     */
    fun getSelectedUser(): User? {
        return stateLiveData.value?.let { state ->
            val selectedIndex = state.selectedIndex.takeIf { it >= 0 } ?: return null
            state.restoreResponse?.users?.takeIf { it.indices.contains(selectedIndex) }?.getOrNull(
                selectedIndex
            )
        }
    }

    fun storeLoginToken() {
        val token = repository.loadLoginToken()
        // Passes the saved token string, or null when no login token is saved.
        tokenStore.postAdFailure(token?.token)
    }

    fun saveSession(user: User, loginToken: LoginToken) {
        // Sets the global current user first, then persists the user and token through the
        // repository.
        AppConfig.currentUser = user
        repository.saveUserSession(
            SaveUserSessionAction(user, loginToken)
        )
    }

    /** The name some fragments use for [Factory]. */
    class SignInViewModelFactory(activity: FragmentActivity) : Factory(activity)

    /**
     * Open so that SignInViewModelFactory can reuse it. create ignores modelClass and always
     * builds a SignInViewModel, which is why the cast is unchecked.
     */
    open class Factory(private val activity: FragmentActivity) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = SignInViewModel(activity) as T

        /**
         * ViewModelProvider keyed on the activity returns the existing instance when there is one,
         * so get, viewModel and getViewModel all share one model per activity.
         */
        fun get(): SignInViewModel = ViewModelProvider(activity, this)[SignInViewModel::class.java]

        val viewModel: SignInViewModel get() = get()

        @JvmName("obtainViewModel")
        fun getViewModel(): SignInViewModel = get()
    }
}
