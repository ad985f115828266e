/*
 * Holds the picture, username and picture-ring views of one profile-selection row; there is no
 * bind logic here, so the adapter that creates the holder sets their content and state directly.
 */
package app.ui.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.obmenia.R

class ProfileSelectionHolder(group: ViewGroup ) : RecyclerView.ViewHolder( LayoutInflater.from(group.context).
        inflate(R.layout.view_holder_profile_selection, group, false ) ) {

    val profilePicture: ImageView = itemView.findViewById(R.id.profile_picture)
    val usernameLabel: TextView = itemView.findViewById(R.id.username_label)
    val profilePictureRing: View = itemView.findViewById(R.id.profile_picture_ring)
}
