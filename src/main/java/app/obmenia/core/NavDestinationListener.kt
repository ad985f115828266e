/*
 * Listener registered on the NavController. On every destination change it sets the
 * NavBarController's visibility and fades the bar and its top decoration to match.
 */
package app.obmenia.core

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import app.util.ViewAnimations
import com.mitenia.obmenia.R

/**
 * Shows the tab bar on every screen except the first-run ones (splash, sign-in) and screens opened
 * with the argument hideNavBar = true; the screen area grows over the hidden bar.
 */
class NavDestinationListener(private val controller: NavBarController) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val firstRun = destination.id == R.id.splashFragment || destination.id == R.id.signInFragment
        // A missing hideNavBar argument, or no arguments at all, counts as false, so the bar
        // shows.
        val visible = !firstRun && arguments?.getBoolean("hideNavBar") != true
        this.controller.setNavBarVisible(visible)
        if (visible) {
            ViewAnimations.fadeIn(this.controller.navBar)
            ViewAnimations.fadeIn(this.controller.navBarTopDecoration)
        } else {
            ViewAnimations.fadeOut(this.controller.navBar)
            ViewAnimations.fadeOut(this.controller.navBarTopDecoration)
        }
    }
}
