/*
 * Shows a circle-cropped profile picture in an inflated layout, with a camera badge, and exposes a
 * progress bar and overlay that callers control directly. The constructor reads one styleable
 * boolean that decides whether the badge is shown. A listener set on the widget goes to both the
 * picture and the badge. setPictureUri chooses one of three paths: the empty placeholder, a
 * resized load for URLs accepted by isAwsUrl, or a plain Glide load. It remembers the URL only on
 * the resized path, so that repeat calls can be skipped.
 */
package com.mitenia.obmenia.widgets

import ads.isAwsUrl
import ads.loadResizedImage
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.mitenia.obmenia.R
import com.bumptech.glide.request.RequestOptions

class ProfilePictureView @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {
    private val profilePictureButton: ImageButton
    private val cameraPlusButton: ImageButton
    val progressBar: ProgressBar
    val loadingOverlay: ViewGroup

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_profile_picture_view, this, true)
        profilePictureButton = findViewById(R.id.profile_picture_rounded)
        cameraPlusButton = findViewById(R.id.camera_plus_icon)
        progressBar = findViewById(R.id.progress_meter)
        loadingOverlay = findViewById(R.id.loading_overlay)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.ProfilePictureView)
        // Index 0 is the first ProfilePictureView attribute. When it is absent, the badge stays
        // visible.
        val canChangePicture = attributes.getBoolean(0, true)
        attributes.recycle()
        // INVISIBLE rather than GONE keeps the badge's space in the layout, so the picture does
        // not shift.
        cameraPlusButton.visibility = if (canChangePicture) View.VISIBLE else View.INVISIBLE
    }

    // The listener goes to the two child buttons instead of the container, so taps on either one
    // reach it. The container itself gets no listener.
    override fun setOnClickListener(listener: View.OnClickListener?) {
        profilePictureButton.setOnClickListener(listener);
        cameraPlusButton.setOnClickListener(listener);
    }

    // The URL last shown through the resized path. The placeholder and plain paths set it to null,
    // so a later resized call for the same URL loads again.
    private var pictureUri: String? = null

    /**
     * @param pictureUri profile picture uri, or null to show the empty profile image
     */
    fun setPictureUri(pictureUri: Uri?) {
        if (pictureUri == null) {
            this.pictureUri = null
            Glide.with(profilePictureButton)
                .load(R.drawable.empty_profile)
                .apply(RequestOptions.circleCropTransform())
                .into(profilePictureButton)

            return
        }

        if (isAwsUrl(pictureUri.toString())) {
            // Skips the request only when this exact URL was already recorded by a finished
            // resized load.
            if (this.pictureUri == pictureUri.toString()) {
                return
            }

            // Before the first layout pass, width is 0, so the size falls back to a quarter of the
            // screen width. For example, a 1080 px wide screen gives 270 px.
            val size = if (width > 0) width else resources.displayMetrics.widthPixels / 4
            // this.pictureUri is set only inside the first callback, so until that callback runs,
            // a repeat call with the same URL starts another load.
            loadResizedImage(
                profilePictureButton,
                pictureUri.toString(),
                size, size,
                RequestOptions.circleCropTransform(),
                { this.pictureUri = pictureUri.toString() },
                {},
                true
            )
        } else {
            // Clearing the remembered URL means that switching back to a previous resized URL
            // loads it again, because the view now shows other content.
            this.pictureUri = null
            Glide.with(profilePictureButton)
                .asDrawable()
                .load(pictureUri)
                .error(R.drawable.empty_profile)
                .apply(RequestOptions.circleCropTransform())
                .into(profilePictureButton)
        }
    }
}
