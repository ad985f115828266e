/*
 * Shows incoming friend requests and the user's friends in one RecyclerView, each list preceded by
 * a heading row that exists only while that list is non-empty. Positions come from the two list
 * sizes plus the 0-or-1 values of hasRequestsSection and hasFriendsSection. getItemCount,
 * getItemViewType, onBindViewHolder and the swipe callback all assume the layout: requests
 * heading, requests, friends heading, friends. The init block attaches an ItemTouchHelper, so a
 * left swipe on a friend row opens a removal dialog and swipes on other rows are undone. The
 * adapter never edits friendRequests or friends itself, so callers fill them and send change
 * notifications.
 */
package app.adapters

import android.app.AlertDialog
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.ui.holders.FriendRequestViewHolder
import app.ui.holders.FriendsListHolder
import app.ui.holders.HeadingCellHolder
import app.viewmodels.FriendsViewModel
import com.mitenia.obmenia.R
import java.lang.ref.WeakReference
import org.openapitools.client.model.User

/**
 * listener is handed to the request and friend row holders; recyclerView supplies the context for
 * resources and is where the swipe helper is attached.
 */
class FriendsAdapter(recyclerView: RecyclerView, val listener: FriendsViewModel)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /*------------------------------------------------------------------------------------------------------*
     *                                                                                             Constants
     *------------------------------------------------------------------------------------------------------*/

    private val contextRef: WeakReference<Context> = WeakReference(recyclerView.context)
    /**
     * Index 0 heads the requests section and index 1 the friends section, matching the order
     * onBindViewHolder picks them.
     */
    private val headerTexts = arrayOf(
            recyclerView.context.resources.getString(R.string.title_friend_requests),
            recyclerView.context.resources.getString(R.string.title_your_friends)
    )

    /*------------------------------------------------------------------------------------------------------*
     *                                                                                      Private Members
     *------------------------------------------------------------------------------------------------------*/

    /**
     * A [List] of incoming friend requests.
     *
     * @see [User]
     */
    @JvmField val friendRequests = mutableListOf<User>()

    /**
     * A [List] of the user's friends.
     *
     * @see [User]
     */
    @JvmField val friends = mutableListOf<User>()

    init {
        val touchHelper = ItemTouchHelper(SwipeDeleteCallback(recyclerView.context))
        touchHelper.attachToRecyclerView(recyclerView)
    }

    /*------------------------------------------------------------------------------------------------------*
     *                                                                  RecyclerView.Adapter Implementation
     *------------------------------------------------------------------------------------------------------*/

    override fun getItemCount(): Int = friendRequests.size + friends.size +
            hasRequestsSection() + hasFriendsSection()

    /**
     * Returns 0 for either heading, 1 for a request and 2 for a friend. Example with 2 requests
     * and 3 friends (7 rows): 0 is the requests heading, 1 and 2 are requests, 3 is in the
     * friends-heading window [3, 4) and returns 0, and 4 to 6 return 2. The <= test would also
     * match 3, which is why the heading checks come first.
     */
    override fun getItemViewType(position: Int): Int {
        val hasRequests = hasRequestsSection()
        val isHeader = position < hasRequests
        // The friends heading sits right after the last request; with no requests it is position
        // 0, and with no friends its window is empty.
        val isFriendHeader = if (position >= friendRequests.size + hasRequests) position < friendRequests.size +
                hasRequests + hasFriendsSection() else false

        return if (isHeader || isFriendHeader) 0 else if (position <= friendRequests.size + hasRequests) 1 else 2
    }

    /**
     * Repeats getItemViewType's arithmetic to pick a heading String or a User; holders that do not
     * implement ItemBinder are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val hasRequests = hasRequestsSection()
        val hasFriends = hasFriendsSection()
        val isHeader = position < hasRequests
        val isFriendHeader = if (position >= friendRequests.size + hasRequests) {
            position < friendRequests.size + hasRequests + hasFriendsSection()
        } else {
            false
        }

        // Friend rows subtract every row before them: with 2 requests and both headings, position
        // 4 gives friends[4 - 2 - 1 - 1] = friends[0].
        val boundObject = when {
            isHeader -> headerTexts[0]
            isFriendHeader -> headerTexts[1]
            // Subtracting hasRequests skips the requests heading, so position 1 maps to
            // friendRequests[0].
            position <= friendRequests.size + hasRequests -> friendRequests[position - hasRequests]
            else -> friends[position - friendRequests.size - hasRequests - hasFriends]
        }

        (holder as? ItemBinder)?.bind(boundObject)
    }

    /**
     * Any view type other than the three from getItemViewType throws, so a new type needs both
     * methods changed.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> HeadingCellHolder(parent)
            1 -> FriendRequestViewHolder(parent, listener)
            2 -> FriendsListHolder(parent, listener)
            else -> throw RuntimeException("Bad viewType")
        }
    }

    /*------------------------------------------------------------------------------------------------------*
     *                                                                             Private Instance Methods
     *------------------------------------------------------------------------------------------------------*/
    /**
     * Convenience function that returns whether there is a header section for [FriendRequestViewHolder]s.
     *
     * @return Whether there are any friend requests.
     */
    fun hasRequestsSection() = if (friendRequests.isNotEmpty()) 1 else 0

    /**
     * Convenience function that returns whether there is a header section for [FriendsListHolder]s.
     *
     * @return Whether there are any friends
     */
    fun hasFriendsSection() = if (friends.isNotEmpty()) 1 else 0

    /*------------------------------------------------------------------------------------------------------*
     *                                                                                       Private Classes
     *------------------------------------------------------------------------------------------------------*/
    private inner class SwipeDeleteCallback(context: Context) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

        private val removeBackground = ColorDrawable(
                ResourcesCompat.getColor(context.resources, R.color.quizIncorrectnessRed, null)
        )
        private val removeText = context.resources.getString(R.string.friend_remove_upper)
        private val friendText = context.resources.getString(R.string.friend_friend_upper)
        private val textSize = context.resources.getDimensionPixelSize(R.dimen.text_size_dialog_subtext)
        /**
         * Labels are centred four text heights in from the row's right edge.
         */
        private val textOffset = textSize * 4
        private val textPaint: Paint = Paint().apply {
            color = Color.WHITE
            textSize = this@SwipeDeleteCallback.textSize.toFloat()
            textAlign = Paint.Align.CENTER
            typeface = ResourcesCompat.getFont(context, R.font.affogato_bold)
        }

        /**
         * The reveal is drawn before super, so the moving row is painted over it. dX is negative
         * on a left swipe: right = 1080 and dX = -300 give a red area from x 780 to 1080. The two
         * labels sit at the row's vertical middle and one textSize below.
         */
        override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
            val itemView = viewHolder.itemView
            removeBackground.setBounds(itemView.right + dX.toInt(), itemView.top, itemView.right, itemView.bottom)
            removeBackground.draw(c)
            val textX = itemView.right - textOffset
            val textY = itemView.top + itemView.height / 2
            c.drawText(removeText, textX.toFloat(), textY.toFloat(), textPaint)
            c.drawText(friendText, textX.toFloat(), (textY + textSize).toFloat(), textPaint)
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }

        /**
         * Drag flags are 0, so rows are never reordered.
         */
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // Turns the adapter position into a friends index by removing all request rows and
            // both headings. With 2 requests and 3 friends, position 4 gives 0, while the friends
            // heading at 3 gives -1 and request rows go lower.
            val requestsAndFriendsAdjustedPosition = viewHolder.adapterPosition -
                    friendRequests.size - hasRequestsSection() - hasFriendsSection()
            if (requestsAndFriendsAdjustedPosition >= 0) {
                // The dialog needs a live Context; both buttons and the dismiss listener get the
                // same friend index, with 0 for the positive button and 1 for the negative.
                contextRef.get()?.let { context ->
                    AlertDialog.Builder(context)
                            .setTitle(R.string.friend_remove)
                            .setMessage(R.string.friend_confirm_delete)
                            .setPositiveButton(R.string.remove, DeleteDialogClickListener(this@FriendsAdapter, requestsAndFriendsAdjustedPosition, 0))
                            .setNegativeButton(R.string.cancel, DeleteDialogClickListener(this@FriendsAdapter, requestsAndFriendsAdjustedPosition, 1))
                            .setOnDismissListener(DeleteDialogDismissListener(this@FriendsAdapter, requestsAndFriendsAdjustedPosition))
                            .show()
                }
            } else {
                // Swipes on headings or requests are undone by rebinding the row, which returns it
                // to rest.
                notifyItemChanged(viewHolder.adapterPosition)
            }
        }
    }

    /**
     * Implemented by row holders that take the String or User chosen in onBindViewHolder.
     */
    interface ItemBinder {
        fun bind(item: Any)
    }
}
