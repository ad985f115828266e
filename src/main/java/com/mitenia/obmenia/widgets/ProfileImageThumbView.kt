/*
 * A round profile picture with a ring around it, sized by a sizeFormat attribute read once at
 * construction. The chosen pixel size is applied to the layout params when the view is attached,
 * and the ring can be replaced by a colored stroke. setPictureUrl loads the picture by one of
 * three paths and remembers the last AWS url it loaded, so it does not load that url again.
 */
package com.mitenia.obmenia.widgets

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.ColorRes
import ads.isAwsUrl
import ads.loadResizedImage
import com.bumptech.glide.Glide
import com.mitenia.obmenia.R
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.request.RequestOptions

class ProfileImageThumbView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet, 0) {
    private val pictureView: ImageView
    private val ringView: View

    private val sizePx: Int

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_profile_image_thumb_view, this, true)
        pictureView = findViewById(R.id.picture_rounded)
        ringView = findViewById(R.id.picture_bubble_ring)

        val styles = context.obtainStyledAttributes(attributeSet, R.styleable.ProfileImageThumbView)
        // The attribute's integer is used as an index into SizeFormats, so it must be 0 to 4. When
        // the attribute is absent it defaults to 0, which is Small.
        val styleId = styles.getInt(0, 0)
        val style = SizeFormats.values()[styleId]
        styles.recycle()

        sizePx = when (style) {
            SizeFormats.Small -> resources.getDimensionPixelSize(R.dimen.user_profile_thumb_size)
            SizeFormats.SmallDark -> resources.getDimensionPixelSize(R.dimen.leaderboard_profile_thumb_size)
            SizeFormats.Medium -> resources.getDimensionPixelSize(R.dimen.gameplay_profile_thumb_size)
            SizeFormats.Large -> resources.getDimensionPixelSize(R.dimen.user_profile_half_thumb_size)
            SizeFormats.ExtraLarge -> resources.getDimensionPixelSize(R.dimen.profile_view_matchup_profile_size)
        }
        // Only Small gets profile_picture_ring; every other format shares leaderboard_rank_ring.
        val ringDrawableId = when (style) {
            SizeFormats.Small -> R.drawable.profile_picture_ring
            SizeFormats.Large, SizeFormats.Medium, SizeFormats.SmallDark, SizeFormats.ExtraLarge -> R.drawable.leaderboard_rank_ring
        }
        ringView.setBackgroundResource(ringDrawableId)
    }


    /**
     * On API 21 and above, raises the view by 4 dp and gives it an oval background, so the shadow
     * follows a circle.
     */
    fun applyShadow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            elevation = resources.displayMetrics.density * 4
            background = ShapeDrawable().apply {
                shape = OvalShape()
            }
        }
    }

    /**
     * Replaces the ring drawable set in init with a 4 dp oval stroke in the given color resource.
     */
    fun setRingColor(@ColorRes colorId: Int) {
        val ringSize = resources.let { r -> (r.displayMetrics.density * 4).toInt() }
        ringView.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setStroke(ringSize, ResourcesCompat.getColor(resources, colorId, null))
        }
    }

    /**
     * The size is written at attach time, when the view holds layout params. It overrides the
     * width and height the layout declared.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        layoutParams.run {
            width = sizePx
            height = sizePx
        }
    }

    /**
     * Url for which the loadResizedImage callback last ran. The other branches clear it, so a
     * later AWS url is loaded again.
     */
    private var loadedUrl: String? = null

    fun setPictureUrl(url: String?) {
        when {
            url.isNullOrEmpty() -> {
                loadedUrl = null
                Glide.with(pictureView).load(R.drawable.empty_profile).apply(RequestOptions.circleCropTransform()).into(pictureView)
            }
            isAwsUrl(url) -> if (loadedUrl != url) {
                // Before layout the width is 0, so a quarter of the screen width is used instead,
                // e.g. 270 px on a 1080 px screen.
                val size = if (width > 0) width else resources.displayMetrics.widthPixels / 4
                loadResizedImage(pictureView, url, size, size, RequestOptions.circleCropTransform(), { loadedUrl = url }, { }, true)
            }
            else -> {
                loadedUrl = null
                Glide.with(pictureView).asDrawable().load(url).error(R.drawable.empty_profile).apply(RequestOptions.circleCropTransform()).into(pictureView)
            }
        }
    }

    /** Values of the sizeFormat attribute, in attribute order. */
    enum class SizeFormats { Small, SmallDark, Medium, Large, ExtraLarge }
}
