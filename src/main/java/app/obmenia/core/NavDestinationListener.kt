package app.obmenia.core

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.mitenia.obmenia.R

/**
 * Shows the tab bar on every screen except the first-run ones (splash, sign-in) and screens opened
 * with the argument hideNavBar = true.
 */
class NavDestinationListener(private val controller: NavBarController) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val firstRun = destination.id == R.id.splashFragment || destination.id == R.id.signInFragment
        this.controller.setNavBarVisible(!firstRun && arguments?.getBoolean("hideNavBar") != true)
    }
}
