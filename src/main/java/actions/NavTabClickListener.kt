/*
 * Handles a tap on a bottom tab. Sound is played only when the host activity is a SoundPlayer. The
 * listener finds the nav host fragment by R.id.host_fragment and resolves where actionId leads
 * from the current destination.
 */
package actions

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.NavHostFragment
import ads.NavigationHost
import ads.Refreshable
import ads.SoundPlayer
import com.mitenia.obmenia.R

/**
 * Click on a bottom tab: plays the tab's sound (none for 0) and navigates with the tab's global
 * action; when the tab's screen is already shown, that screen is refreshed instead.
 */
class NavTabClickListener(
    private val tab: View,
    private val soundRes: Int,
    private val host: FragmentActivity,
    private val actionId: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (soundRes != 0) (host as? SoundPlayer)?.playSound(soundRes)
        // Without the nav host fragment the tap ends here, after the sound.
        val navHost = host.supportFragmentManager.findFragmentById(R.id.host_fragment) as? NavHostFragment ?: return
        val current = navHost.navController.currentDestination
        // Null when the current destination has no such action, so the comparison below fails and
        // the tap navigates.
        val target = current?.getAction(actionId)?.destinationId
        if (current != null && target == current.id) {
            (navHost.childFragmentManager.primaryNavigationFragment as? Refreshable)?.refresh()
        } else {
            (host as? NavigationHost)?.navigate(ActionOnlyNavDirections(actionId))
        }
    }
}
