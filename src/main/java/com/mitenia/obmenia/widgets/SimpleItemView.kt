/*
 * Shows an inventory item as an image above its quantity in a vertical, horizontally centred
 * LinearLayout. The image comes only from a styleable resource id read at construction. setItem
 * later sets the quantity and the image's content description but leaves the image itself
 * unchanged.
 */
package com.mitenia.obmenia.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.mitenia.obmenia.R
import org.openapitools.client.model.UserInventoryItem

class SimpleItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs, 0) {
    private val imageView: ImageView
    private val quantityView: TextView

    init {
        inflate(context, R.layout.widget_simple_item, this)

        imageView = findViewById(R.id.item_image)
        quantityView = findViewById(R.id.item_quantity)

        gravity = Gravity.CENTER_HORIZONTAL
        orientation = VERTICAL

        if (attrs != null) {
            context
                .theme
                .obtainStyledAttributes(attrs, R.styleable.SimpleItemView, 0, 0)
                .apply {

                    // Index 0 is the first SimpleItemView attribute. The resource id read from it
                    // is handed to Glide as the image source.
                    val imageId = getResourceId(0, 0)

                    Glide
                        .with(imageView)
                        .load(imageId)
                        .into(imageView)

                    // Recycled only after the id has been read, because a recycled typed array
                    // must not be used again.
                    recycle()
                }
        }
    }

    fun setItem(item: UserInventoryItem) {
        // A null quantity shows as 0.
        val qty = item.qty?.toInt() ?: 0

        // The name's value becomes the image's accessibility text, and a null name clears it.
        imageView.contentDescription = item.name?.value
        quantityView.text = qty.toString()
    }
}
