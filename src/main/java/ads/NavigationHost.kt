/*
 * Navigation contract between fragments and their activity. The no-argument navigate is shorthand
 * for setResultId(null), a single step back.
 */
package ads

import androidx.navigation.NavDirections
import androidx.navigation.Navigator

/**
 * Implemented by the activity that holds the navigation host fragment; fragments reach it through
 * [NavigationHostOwner].
 */
interface NavigationHost {
    fun navigate(destination: NavDirections)
    fun navigateWithOptions(id: Int, extras: Navigator.Extras)

    /**
     * A null id goes back one screen; otherwise the back stack is popped down to [resultId].
     */
    fun setResultId(resultId: Int?)

    /** Goes back one screen. */
    fun navigate() = setResultId(null)
}
