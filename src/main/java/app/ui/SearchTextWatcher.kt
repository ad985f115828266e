package app.ui

import android.text.Editable
import android.text.TextWatcher
import app.adapters.FriendAdapter

/**
 * Filters the friend list on each edit using the trimmed query text.
 */
class SearchTextWatcher(
    val fragment: ChallengeFriendsFragment
) : TextWatcher {

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {}

    override fun onTextChanged(
        s: CharSequence?,
        start: Int,
        before: Int,
        count: Int
    ) {}

    override fun afterTextChanged(editable: Editable?) {
        // A null edit or a list without a FriendAdapter is ignored.
        val query = editable?.toString() ?: return
        val adapter = fragment.recyclerView.adapter as? FriendAdapter ?: return
        adapter.filter = query.trim().toString()
        // The adapter is refreshed with its own unfiltered data and marks so the new filter takes
        // effect without a fetch.
        adapter.updateFriends(adapter.allFriends, adapter.challengeRecipients)
    }
}
