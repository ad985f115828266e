/*
 * Draws an opponent status capsule: a rounded bar in the given color, a matching round bubble at
 * its left holding a circle-cropped picture, and status text padded to clear the bubble. Every
 * bindStatus call rebuilds all shapes and sizes from dimension resources and screen density.
 */
package com.mitenia.obmenia.widgets

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.mitenia.obmenia.R
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.request.RequestOptions

class OpponentStatusView @JvmOverloads constructor(
        context: Context, attributeSet: AttributeSet? = null
) : ConstraintLayout(context, attributeSet, 0) {
    private val capsuleView: View
    private val statusText: TextView

    private val leftBubbleView: View
    private val rightBubbleView: View
    private val rightBubbleCircle: View
    private val leftImage: ImageView
    private val rightImage: ImageView

    init {
        View.inflate(context, R.layout.widget_oppositon_status, this)
        capsuleView = findViewById(R.id.capsule_view)
        statusText = findViewById(R.id.status_text)
        leftBubbleView = findViewById(R.id.left_bubble_view)
        rightBubbleView = findViewById(R.id.right_bubble_view)
        rightBubbleCircle = findViewById(R.id.right_bubble_circle)
        leftImage = findViewById(R.id.left_image)
        rightImage = findViewById(R.id.right_image)
    }

    /**
     * color is a color resource id, resolved through ResourcesCompat. The right bubble is hidden
     * on every call.
     */
    fun bindStatus(color: Int, status: String?, imageUrl: String?, stars: Int?) {
        val bubbleSize = context.resources.getDimensionPixelSize(R.dimen.gameplay_opponent_status_bubble_size)
        val capsuleHeight = context.resources.getDimensionPixelSize(R.dimen.gameplay_opponent_status_capsule_height)
        // Three density-independent pixels, e.g. 6 px at density 2.
        val padding = (3 * context.resources.displayMetrics.density).toInt()

        val colorValue = ResourcesCompat.getColor(context.resources, color, null)
        capsuleView.apply {
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                // A corner radius of half the height makes both ends of the capsule fully round.
                cornerRadius = capsuleHeight * 0.5f
                setColor(colorValue)
            }
        }

        leftBubbleView.apply {
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(colorValue)
            }
        }

        statusText.run {
            // Left padding leaves room for the bubble width plus a quarter of the capsule height.
            // Right padding is half the height, matching the rounded end.
            setPadding(bubbleSize + capsuleHeight / 4, padding, capsuleHeight / 2, padding)
        }

        rightBubbleView.visibility = GONE
        // The picture is inset by the padding on each side: a 40 px bubble at density 2 gives a 28
        // px image.
        val imageSize = bubbleSize - padding * 2
        statusText.text = status
        Glide.with(leftImage).asDrawable().load(imageUrl).apply(RequestOptions.circleCropTransform()).override(imageSize, imageSize).into(leftImage)
    }
}
