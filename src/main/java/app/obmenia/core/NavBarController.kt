/*
 * Controls the main activity's bottom navigation bar. It finds the fragment host, the root layout
 * and the bar views by id, and registers a NavDestinationListener when the activity has a nav
 * controller. Two badge setters write friend and challenge counts into the bar. setNavBarVisible
 * re-anchors the host fragment's bottom edge to the bar or to the root's bottom through a
 * ConstraintSet.
 */
package app.obmenia.core

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.FragmentContainerView
import com.mitenia.obmenia.MainActivity
import com.mitenia.obmenia.R

class NavBarController(activity: MainActivity) {
    @JvmField val hostFragment: FragmentContainerView
    private val rootLayout: ConstraintLayout
    val navBar: ViewGroup
    val navBarTopDecoration: View

    /**
     * Starts true. setNavBarVisible compares against it and returns early when the requested state
     * is already set.
     */
    private var navBarVisible = true
    var visibilityState = 0

    init {
        hostFragment = activity.findViewById(R.id.host_fragment)
        rootLayout = activity.findViewById(R.id.root_activity_view)
        navBar = activity.findViewById(R.id.nav_bar)
        navBarTopDecoration = activity.findViewById(R.id.nav_bar_top_decoration)

        // Ensure we never have clicks pass through the quiz nav bars
        navBar.setOnClickListener {  }
        navBarTopDecoration.setOnClickListener {  }

        // When getNavController returns null, no listener is added, and destination changes never
        // reach this controller.
        activity.getNavController()?.let { navController ->
            val destinationListener = NavDestinationListener(
                this
            )
            // Adding the listener reports the destination already shown once, then every later change.
            navController.addOnDestinationChangedListener(destinationListener)
        }
    }

    /**
     * A null count clears the text but leaves the badge's visibility as it was. A count of 3 shows
     * "3", and 0 or a negative count hides the badge.
     */
    fun setFriendsBadgeCount(count: Int?) {
        val badge = navBar.findViewById<TextView>(R.id.nav_badge_friends)
        when {
            count == null -> badge.text = ""
            count > 0 -> {
                badge.visibility = View.VISIBLE
                badge.text = count.toString()
            }
            else -> {
                badge.visibility = View.GONE
                badge.text = ""
            }
        }
    }

    /**
     * Follows the same null, positive and non-positive rules as the friends badge.
     */
    fun setChallengesBadgeCount(count: Int?) {
        val badge = navBar.findViewById<TextView>(R.id.nav_badge_challenges)
        when {
            count == null -> badge.text = ""
            count > 0 -> {
                badge.visibility = View.VISIBLE
                badge.text = count.toString()
            }
            else -> {
                badge.visibility = View.GONE
                badge.text = ""
            }
        }
    }

    fun setNavBarVisible(value: Boolean) {
        if (navBarVisible == value) {
            return
        }

        // The host stays hidden while its constraints change and becomes visible again from the
        // runnable posted below, after the current message finishes.
        hostFragment.visibility = View.INVISIBLE
        navBarVisible = value

        val constraintSet = ConstraintSet()

        // Cloning copies every child's current constraints, so applying the set changes only the
        // host fragment's bottom anchor.
        constraintSet.clone(rootLayout)

        // The old bottom anchor is removed first so that only the new connection holds.
        constraintSet.clear(R.id.host_fragment, ConstraintSet.BOTTOM)

        if (value) {
            constraintSet.connect(
                R.id.host_fragment,
                ConstraintSet.BOTTOM,
                R.id.nav_bar,
                ConstraintSet.TOP
            )
        } else if (!value) {
            // With the bar hidden, the host fragment reaches down to the root layout's bottom.
            constraintSet.connect(
                R.id.host_fragment,
                ConstraintSet.BOTTOM,
                R.id.root_activity_view,
                ConstraintSet.BOTTOM
            )
        }

        constraintSet.applyTo(rootLayout)
        hostFragment.post {
            hostFragment.visibility = View.VISIBLE
        }
    }
}
