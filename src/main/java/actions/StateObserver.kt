/*
 * One observer class serves two LiveData streams, chosen by kind. On every change it pushes a
 * badge count to the activity's navbarVisibilityController. A value of the wrong type, or a null
 * list, sends null as the count.
 */
package actions

import androidx.lifecycle.Observer
import app.viewmodels.state.ChallengeListState
import app.viewmodels.state.FriendsState
import com.mitenia.obmenia.MainActivity
import org.openapitools.client.model.Challenge

/**
 * Keeps the tab badges: kind 0 observes the challenge list state (challenges waiting for the user
 * to play), kind 1 the friends state (incoming friend requests).
 */
class StateObserver(private val activity: MainActivity, private val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        val navBar = activity.navbarVisibilityController
        // Any kind other than 0 and 1 does nothing.
        when (kind) {
            0 -> {
                val challenges = (value as? ChallengeListState)?.challenges
                // Counts only challenges that isWaitingForUser accepts. For example, one NUMBER_2
                // challenge plus one unsent, unplayed challenge with a null status gives 1.
                navBar.setChallengesBadgeCount(challenges?.count { isWaitingForUser(it) })
            }
            1 -> navBar.setFriendsBadgeCount((value as? FriendsState)?.friendRequests?.size)
        }
    }

    private fun isWaitingForUser(challenge: Challenge): Boolean {
        val status = challenge.status
        // Status 1 and 3 are active or declined, 2 is completed; sent or played ones wait for the
        // opponent.
        return status != Challenge.StatusEnum.NUMBER_1 && status != Challenge.StatusEnum.NUMBER_2 &&
            status != Challenge.StatusEnum.NUMBER_3 && challenge.isSent != true && challenge.played != true
    }
}
