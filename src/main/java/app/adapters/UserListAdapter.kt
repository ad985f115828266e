/*
 * Shows a fixed list of users as profile rows, highlighting the row whose position equals
 * selectedIndex in the SignInViewModel's current state. Each bind loads the picture with a circle
 * crop or uses a placeholder, sets the username, and switches two LevelListDrawable backgrounds
 * between level 0 and 1. It also attaches a UserClickListener carrying the row position. The view
 * model is held through a weak reference.
 */
package app.adapters

import android.graphics.drawable.LevelListDrawable
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.holders.ProfileSelectionHolder
import app.viewmodels.SignInViewModel
import ads.loadImageWithOptions
import com.bumptech.glide.request.RequestOptions
import com.mitenia.obmenia.R
import java.lang.ref.WeakReference
import org.openapitools.client.model.User

/**
 * Rows appear in the given list order, and a row's position is compared with the view model's
 * selectedIndex.
 */
class UserListAdapter(signInViewModel: SignInViewModel, users: List<User>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /*------------------------------------------------------------------------------------------------------*
     *                                                                                      Private Members
     *------------------------------------------------------------------------------------------------------*/

    internal val contextRef: WeakReference<SignInViewModel> = WeakReference(signInViewModel)
    /**
     * Set once at construction; the adapter offers no way to replace it.
     */
    private val users = users

    /*------------------------------------------------------------------------------------------------------*
     *                                                                 RecyclerView.Adapter Implementation
     *------------------------------------------------------------------------------------------------------*/

    override fun getItemCount() = users.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ProfileSelectionHolder).apply {
            val user = users[position]
            // Falls back to -1 when the view model is gone or has no state, so no row is active; a
            // new selection shows only after rows are rebound.
            val isActive = (contextRef.get()?.stateLiveData?.value?.selectedIndex ?: -1) == position

            val imageUrl = user.pictureUrl
            // Loads at a square size from the profile picture dimension; users without a
            // pictureUrl get the empty profile drawable.
            imageUrl?.let {
                val imageSize = itemView.resources.getDimensionPixelSize(R.dimen.user_profile_picture_size)
                loadImageWithOptions(profilePicture, it, imageSize, imageSize, RequestOptions.circleCropTransform())
            } ?: run {
                profilePicture.setImageResource(R.drawable.empty_profile)
            }
            usernameLabel.text = user.username

            (usernameLabel.background as? LevelListDrawable)?.level = if (isActive) 1 else 0
            (profilePictureRing.background as? LevelListDrawable)?.level = if (isActive) 1 else 0

            // The listener gets the adapter and the position this row had when bound.
            itemView.setOnClickListener (UserClickListener (this@UserListAdapter,position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ProfileSelectionHolder(parent)
}
