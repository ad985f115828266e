package app.obmenia.core

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.b_2
import androidx.fragment.app.FragmentContainerView
import com.mitenia.obmenia.MainActivity
import com.mitenia.obmenia.R

class NavBarController(activity: MainActivity) {
    private val hostFragment: FragmentContainerView
    private val rootLayout: ConstraintLayout
    private val navBar: ViewGroup
    private val navBarTopDecoration: View

    var navBarVisible = true
    var visibilityState = 0

    init {
        hostFragment = activity.findViewById(R.id.host_fragment)
        rootLayout = activity.findViewById(R.id.root_activity_view)
        navBar = activity.findViewById(R.id.nav_bar)
        navBarTopDecoration = activity.findViewById(R.id.nav_bar_top_decoration)

        // Ensure we never have clicks pass through the quiz nav bars
        navBar.setOnClickListener {  }
        navBarTopDecoration.setOnClickListener {  }

        activity.navController?.let { navController ->
            val destinationListener = NavDestinationListener(
                this
            )
            // Reports the current back stack top to the listener once, because adding it does not
            // replay the destination already shown.
            if (!navController.h.isEmpty()) {
                val backStackEntry = navController.h.peekLast()
                destinationListener.a(
                    navController,
                    backStackEntry.q,
                    backStackEntry.r
                )
            }
            // Registered after that first report so it is called only for later changes.
            navController.l.add(destinationListener)
        }
    }

    fun setFriendsBadgeCount(count: Int?) {
        val badge = navBar.findViewById<TextView>(R.id.nav_badge_friends)
        when {
            // A null count clears the text but keeps the current visibility.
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
        // Returns early when nothing changes, so the layout is not rebuilt and the host view does
        // not flicker.
        if (navBarVisible == value) {
            return
        }

        // Hidden while the constraints change and shown again on the next frame, after the new
        // layout is applied.
        hostFragment.visibility = View.INVISIBLE
        navBarVisible = value

        val constraintSet = b_2()

        // Copies the current constraints from the root layout so only the host fragment's bottom
        // edge changes.
        constraintSet.c(rootLayout)

        if (constraintSet.c.containsKey(R.id.host_fragment)) {
            constraintSet.c[R.id.host_fragment]?.let { constraint ->
                constraint.d.n = -1
                constraint.d.o = -1
                constraint.d.I = 0
                constraint.d.P = Int.MIN_VALUE
            }
        }

        // Visible: the host fragment's bottom sits on the nav bar's top. Hidden: it sits on the
        // root's bottom.
        if (value) {
            constraintSet.d(
                R.id.host_fragment,
                4,
                R.id.nav_bar,
                3
            )
        } else if (!value) {
            constraintSet.d(
                R.id.host_fragment,
                4,
                R.id.root_activity_view,
                4
            )
        }

        constraintSet.a(rootLayout)
        hostFragment.post {
            hostFragment.visibility = View.VISIBLE
        }
    }
}
