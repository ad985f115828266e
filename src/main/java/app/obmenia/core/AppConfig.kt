/*
 * Global mutable singleton. Its fields are JvmField so Java reads them directly, and user is a
 * Kotlin alias over currentUser.
 */
package app.obmenia.core

import com.mitenia.obmenia.utils.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.openapitools.client.model.User

/** App-wide values: the server's feature flags and the signed-in user. */
object AppConfig {
    @JvmField
    var featureFlags: FeatureFlags? = null

    @JvmField
    var currentUser: User? = null

    /** The sign-in view models write the user under this name. */
    var user: User?
        get() = currentUser
        set(value) { currentUser = value }

    /**
     * Runs the top-level loadFeatureFlags on the IO dispatcher inside the caller's scope and
     * returns the Job.
     */
    fun loadFeatureFlags(scope: CoroutineScope) = scope.launch(Dispatchers.IO) { app.obmenia.core.loadFeatureFlags() }
}
