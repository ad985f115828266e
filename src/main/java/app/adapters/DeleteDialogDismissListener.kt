/*
 * Redraws the row that rowOf computes, the same row the click listener's non-delete branch
 * redraws.
 */
package app.adapters

import android.content.DialogInterface

/** Puts the swiped row at friend [index] back when the remove-friend dialog closes. */
class DeleteDialogDismissListener(
    private val adapter: FriendsAdapter,
    private val index: Int
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        adapter.notifyItemChanged(rowOf(adapter, index))
    }
}
