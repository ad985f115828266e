/*
 * Frame holding a single flag image that Glide loads from a URL, with a 200 ms cross-fade. The
 * frame is hidden while the image loads, and the two load callbacks set it either to the no-flag
 * visibility or to visible.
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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions

class FlagImageView(
    context: Context,
    attributeSet: AttributeSet?
): FrameLayout(context, attributeSet, 0) {

    val flagImage: ImageView

    init {
        View.inflate(context, R.layout.widget_flag_image, this)
        flagImage = findViewById(R.id.flag_image)
    }

    fun loadFlag(countryThumb: String?, isUninteractive: Boolean) {
        // An uninteractive frame with no flag becomes INVISIBLE, which keeps its layout space;
        // otherwise the empty frame stays VISIBLE.
        val noFlagVisibility = if (isUninteractive) View.INVISIBLE else View.VISIBLE
        if (countryThumb == null) {
            visibility = noFlagVisibility
            return
        }
        // The frame is hidden until a load callback decides whether it is shown.
        visibility = View.INVISIBLE
        Glide.with(this).asDrawable().load(countryThumb).apply(RequestOptions()).transition(DrawableTransitionOptions.withCrossFade(200))
            .listener(ImageLoadListener(
                { visibility = noFlagVisibility },
                { visibility = View.VISIBLE }
            ))
            .into(flagImage)
    }

}
