/*
 * Loads a circle-cropped flag into a child ImageView with Glide and controls the whole widget's
 * visibility around the load. The widget stays invisible while the request runs. The second
 * ImageLoadListener callback makes it visible, and the first applies the same visibility as a
 * missing URL, chosen by keepInRect.
 */
package com.mitenia.obmenia.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import app.quiz.bubbles.ImageLoadListener
import com.bumptech.glide.Glide
import com.mitenia.obmenia.R
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class ShadowedFlagImageView @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    val flagImageView: ImageView

    init {
        inflate(context, R.layout.widget_shadowed_flag_image, this)
        flagImageView = findViewById(R.id.flag_image)
    }

    fun loadFlag(flagUrl: String?, keepInRect: Boolean) {
        // keepInRect decides how a missing flag looks. INVISIBLE leaves a blank space of the same
        // size, while VISIBLE shows the widget with whatever the image view already holds.
        val invisibleVisibility = if (keepInRect) View.INVISIBLE else View.VISIBLE

        if (flagUrl == null) {
            visibility = invisibleVisibility
            return
        }

        // By default first hide the flag until we get the picture loaded
        visibility = View.INVISIBLE

        Glide.with(this)
            .asDrawable()
            .load(flagUrl)
            .apply(RequestOptions.circleCropTransform())
            .transition(DrawableTransitionOptions.withCrossFade(200))
            .listener(ImageLoadListener({
                // Applies the same visibility as a null URL.
                visibility = invisibleVisibility
            }, {
                visibility = View.VISIBLE
            }))
            .into(flagImageView)
    }
}
