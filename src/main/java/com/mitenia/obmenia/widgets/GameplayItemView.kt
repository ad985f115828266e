/*
 * A compact item tile that inflates an image and a quantity label, can take its image from an XML
 * attribute and can pop in with a scale animation. bindItem sets its look: a missing or zero-stock
 * item is disabled and drawn at half alpha, and any positive quantity makes it enabled and fully
 * opaque.
 */
package com.mitenia.obmenia.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.mitenia.obmenia.R
import app.obmenia.core.AnimationInterpolator
import org.openapitools.client.model.UserInventoryItem

class GameplayItemView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet, 0) {
    val itemImage: ImageView
    val quantityText: TextView

    init {
        View.inflate(context, R.layout.widget_gameplay_item, this)
        itemImage = findViewById(R.id.item_image)
        quantityText = findViewById(R.id.item_quantity)
        if (attributeSet != null) {
            val styles = context.theme.obtainStyledAttributes(attributeSet, R.styleable.GameplayItemView, 0, 0)
            
            // Index 0 is the first attribute of the GameplayItemView styleable, read as a drawable
            // resource id and handed to Glide.
            val imageId = styles.getResourceId(0, 0)
            Glide.with(itemImage).load(imageId).into(itemImage)
            styles.recycle()
        }
    }

    /**
     * Shrinks the view to zero scale, then grows it back to full size. The argument is used as the
     * animation's duration in milliseconds, and the animator starts without a start call.
     */
    fun animateIn(delay: Long) {
        scaleX = 0f
        scaleY = 0f
        animate()
            .scaleX(1f)
            .scaleY(1f)
            .setInterpolator(AnimationInterpolator())
            .setDuration(delay)
    }

    /**
     * A null item shows quantity 0, and a null qty counts as 0, so both cases end up disabled and
     * dimmed.
     */
    fun bindItem(item: UserInventoryItem?) {
        if (item == null) {
            itemImage.contentDescription = null
            quantityText.text = "0"
            isEnabled = false
            alpha = 0.5f
            return
        }
        val quantity = item.qty ?: 0
        itemImage.contentDescription = item.name?.value
        quantityText.text = "$quantity"
        isEnabled = quantity > 0
        // Alpha is lowered for an empty item and set back to 1 otherwise, so a reused view
        // is drawn at full opacity after it is rebound to an item with stock.
        if (quantity == 0) {
            alpha = 0.5f
        } else {
            alpha = 1f
        }
    }
}
