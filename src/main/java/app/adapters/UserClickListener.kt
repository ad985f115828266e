/*
 * Writes the position into selectedIndex of the context's state; nothing happens once contextRef
 * yields null.
 */
package app.adapters

import android.view.View
import app.util.applyTransform

/**
 * Marks the tapped row's account as the one to restore.
 */
class UserClickListener(private val adapter: UserListAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.contextRef.get()?.stateLiveData?.applyTransform { copy(selectedIndex = position) }
    }
}
