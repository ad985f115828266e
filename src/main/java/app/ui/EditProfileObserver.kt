/*
 * Renders edit-profile state into the fragment's views, with one instance per stream: kind 0
 * handles the shop inventory, 1 the profile and flag picker, 2 permission requests, and any other
 * value challenge scores. Each branch casts the incoming value to the type its stream carries, so
 * an instance must only observe a stream of that type. The profile branch keeps the flag adapter's
 * filtered list and selected code in step with the state. The permission branch resets the request
 * to NONE after acting on it, so the NONE emission that follows lands in the no-op branch.
 */
package app.ui

import android.view.View
import androidx.lifecycle.Observer
import com.mitenia.obmenia.R
import com.mitenia.obmenia.fragments.EditProfileFragment
import org.openapitools.client.model.Item
import java.util.Locale
import ads.PermissionRequester
import app.dispatch.ScreenUpdateTask
import app.viewmodels.state.ShopState
import app.viewmodels.state.ProfileState
import app.viewmodels.state.ChallengeListState
import app.viewmodels.state.PermissionRequest

// Observes the edit-profile LiveData streams; kind selects which stream this instance handles.
class EditProfileObserver(
    private val fragment: EditProfileFragment,
    private val kind: Int,
) : Observer<Any> {
    override fun onChanged(t: Any) {
        when (kind) {
            0 -> {
                val shopState = t as ShopState
                // With no inventory yet, nothing is drawn and no click listeners are attached.
                val capabilities = shopState.inventory ?: return

                // The coin count reuses the price view and passes no sale value.
                fragment.coinCountView.setPriceAndSale(capabilities.coins.toString(), null)

                // Items with any other name are ignored, and each widget is nullable, so a missing
                // widget is skipped.
                capabilities.items.forEach { userItem ->
                    when (userItem.name) {
                        Item.DOUBLETIMER -> fragment.doubleTimeWidget?.setItem(userItem)
                        Item.REMOVETWO -> fragment.removeTwoWidget?.setItem(userItem)
                        Item.DOUBLECHANCE -> fragment.doubleChanceWidget?.setItem(userItem)
                        else -> {}
                    }
                }

                // One shared listener serves the coin view and all three item widgets, and it is
                // set again on every inventory emission.
                val listener = EditProfileClickListener(fragment, 7)
                fragment.coinCountView.setOnClickListener(listener)
                fragment.doubleTimeWidget?.setOnClickListener(listener)
                fragment.removeTwoWidget?.setOnClickListener(listener)
                fragment.doubleChanceWidget?.setOnClickListener(listener)
            }
            1 -> {
                val profileState = t as ProfileState

                // A missing user clears the username field instead of leaving the old text.
                fragment.usernameInput.setText(profileState.user?.username.orEmpty())
                // The picture update is queued on the picture view's message queue rather than run
                // inline.
                fragment.profilePicture.post(ScreenUpdateTask(profileState, fragment))
                profileState.error?.presentFrom(fragment)

                // A missing flag list or no matching code yields null, so loadFlag gets a null
                // image URL.
                val selectedFlag = profileState.flags?.firstOrNull { it.code == profileState.selectedFlagCode }
                fragment.flagIcon.loadFlag(selectedFlag?.imageUrl, false)

                val flags = profileState.flags
                val filter = profileState.flagFilter.orEmpty()

                // A null list shows the loading spinner, an empty list shows the retry button
                // instead, and otherwise both are hidden and only the empty-results warning is
                // decided.
                when {
                    flags == null -> {
                        fragment.countryLoadingSpinner.visibility = View.VISIBLE
                        fragment.retryFlagsButton.visibility = View.GONE
                    }
                    flags.isEmpty() -> {
                        fragment.countryLoadingSpinner.visibility = View.GONE
                        fragment.retryFlagsButton.visibility = View.VISIBLE
                    }
                    else -> {
                        // A blank filter always matches; otherwise the warning shows only when no
                        // country name starts with the trimmed filter, ignoring case (as the list filters).
                        val matchesFilter = filter.trim().let { query ->
                            query.isEmpty() || flags.any { it.name?.startsWith(query, ignoreCase = true) == true }
                        }

                        fragment.countryLoadingSpinner.visibility = View.GONE
                        fragment.retryFlagsButton.visibility = View.GONE

                        if (matchesFilter) {
                            fragment.emptyResultsWarning.visibility = View.GONE
                        } else {
                            fragment.emptyResultsWarning.visibility = View.VISIBLE
                            // The warning quotes the filter as typed, without trimming.
                            fragment.emptyResultsWarning.text = fragment.getString(
                                R.string.warn_search_string_not_found,
                                filter,
                            )
                        }
                    }
                }

                // The list is refilled only when the state's filter differs from
                // adapter.filterText, and then the selection is applied.
                fragment.flagAdapter.let { adapter ->
                    val flags = profileState.flags
                    val filter = profileState.flagFilter.orEmpty()
                    if (!flags.isNullOrEmpty()) {
                        if (filter != adapter.filterText) {
                            val list = adapter.filterFlags(flags, filter)

                            // Clearing and notifying before the insert makes the view drop every
                            // old row and then add the new ones from position 0; for example, 5
                            // rows before and 3 after filtering gives a full reset followed by an
                            // insert of 3 at 0.
                            adapter.filteredFlagList.clear()
                            adapter.notifyDataSetChanged()

                            val itemCount = list.size
                            adapter.filteredFlagList.addAll(list)
                            adapter.notifyItemRangeInserted(0, itemCount)
                        }

                        // The first non-empty list turns selection on, takes the selected code
                        // from the state, and refills the list so the rows are redrawn with that
                        // selection.
                        if (!adapter.selectionEnabled) {
                            adapter.selectionEnabled = true
                            adapter.selectedCode = profileState.selectedFlagCode
                            val list = adapter.filterFlags(flags, filter)

                            adapter.filteredFlagList.clear()
                            adapter.notifyDataSetChanged()

                            val itemCount = list.size
                            adapter.filteredFlagList.addAll(list)
                            adapter.notifyItemRangeInserted(0, itemCount)
                        } else if (profileState.selectedFlagCode != adapter.selectedCode) {
                            // Redraw only the previously and the newly selected rows
                            val newCode = profileState.selectedFlagCode
                            // Both indexes are looked up before selectedCode changes, and a code
                            // missing from the filtered list gives -1, so that row is not
                            // notified; moving the selection from index 2 to index 5 notifies
                            // exactly rows 2 and 5.
                            val previousIndex = adapter.filteredFlagList.indexOfFirst { it.code == adapter.selectedCode }
                            val newIndex = adapter.filteredFlagList.indexOfFirst { it.code == newCode }
                            adapter.selectedCode = newCode
                            if (previousIndex != -1) {
                                adapter.notifyItemChanged(previousIndex)
                            }
                            if (newIndex != -1) {
                                adapter.notifyItemChanged(newIndex)
                            }
                        }
                    } else {
                        // itemCount is read before the list is cleared so that the removal range
                        // covers the rows that were shown; selectionEnabled is left as it was.
                        val count = adapter.itemCount
                        adapter.filteredFlagList.clear()
                        adapter.notifyItemRangeRemoved(0, count)
                        adapter.selectedCode = null
                    }
                }

                // This is copied on every profile emission, so the flag follows the state in both
                // directions.
                fragment.isExiting = profileState.shouldNavigateBack
            }
            2 -> {
                val request = t as PermissionRequest
                when (request.kind) {
                    PermissionRequest.Kind.CAMERA -> {
                        // With no activity, or one that is not a PermissionRequester, no request
                        // is made, but the request is still reset below.
                        fragment.activity?.let { activity ->
                            (activity as? PermissionRequester)?.requestPermissions(
                                arrayOf(
                                    "android.permission.WRITE_EXTERNAL_STORAGE",
                                    "android.permission.CAMERA",
                                ),
                                LaunchCameraAction(activity, fragment),
                            )
                        }
                        // This resets the request stream, so this branch does nothing more until a
                        // new request arrives.
                        fragment.profileViewModel.setFlagsValue(PermissionRequest.Kind.NONE)
                    }
                    PermissionRequest.Kind.GALLERY -> {
                        // The gallery path asks for no permissions and only routes
                        // LaunchGalleryAction through the requester.
                        fragment.activity?.let { activity ->
                            (activity as? PermissionRequester)?.requestPermissions(
                                emptyArray(),
                                LaunchGalleryAction(activity, fragment),
                            )
                        }
                        fragment.profileViewModel.setFlagsValue(PermissionRequest.Kind.NONE)
                    }
                    else -> {}
                }
            }
            else -> {
                val challengeState = t as ChallengeListState
                challengeState.error?.presentFrom(fragment)

                val score = challengeState.score
                // A null score blanks the label; otherwise the score is formatted with the default
                // locale's grouping, so 12345 becomes 12,345 in an English locale.
                if (score == null) {
                    fragment.scoreLabel.text = ""
                } else {
                    fragment.scoreLabel.text = String.format(Locale.getDefault(), "%,d", score.score)
                }
            }
        }
    }
}
