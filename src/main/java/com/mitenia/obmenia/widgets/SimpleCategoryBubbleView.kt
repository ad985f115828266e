/*
 * Binds a category bubble: a circle-cropped image requested at a square size, a name label, and
 * equal start and end margins that space the bubbles apart.
 */
package com.mitenia.obmenia.widgets

import ads.loadImageWithOptions
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.mitenia.obmenia.R
import com.bumptech.glide.request.RequestOptions

class SimpleCategoryBubbleView @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {
    private val imageView: ImageView
    private val nameView: TextView

    init {
        inflate(context, R.layout.widget_simple_category_bubble, this)

        imageView = findViewById(R.id.category_image)
        nameView = findViewById(R.id.category_name)
    }

    fun bind(imageUrl: String?, categoryName: String?, bubbleSize: Int, paddingPx: Int) {
        imageView.loadImageWithOptions(imageUrl, bubbleSize, bubbleSize, RequestOptions.circleCropTransform())
        nameView.text = categoryName

        // Existing FrameLayout params are kept and only their margins are changed. Params of any
        // other type, or none, are replaced by new bubbleSize square params. Reassigning
        // layoutParams makes the view apply the new margins.
        val params = layoutParams as? FrameLayout.LayoutParams
            ?: FrameLayout.LayoutParams(bubbleSize, bubbleSize)
        params.marginStart = paddingPx
        params.marginEnd = paddingPx
        layoutParams = params
    }
}
