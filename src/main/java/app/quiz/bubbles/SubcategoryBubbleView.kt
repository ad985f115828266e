/*
 * Shows one quiz subcategory as a bubble, using the same inflated layout and the same binding
 * steps as the category bubble. The constructor looks up the child views and binds once. bind
 * derives size, position and padding from the slot, fits the label to one or two lines, shows the
 * score row only when the score is above zero, shows the padlock when locked and requests the
 * topic image only on its first run. Each press clears cancelled and posts a DispatchRunnable 50
 * ms later, and releasing or cancelling resets the scale.
 */
package app.quiz.bubbles

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.dispatch.DispatchRunnable
import com.bumptech.glide.request.RequestOptions
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.QuizCategoryBubbleLayout
import java.util.Locale
import java.util.UUID
import ads.loadImageWithOptions
import org.openapitools.client.model.QuizSubcategory

/**
 * With no (Context, AttributeSet) constructor the view cannot be inflated from XML, only created
 * in code.
 */
@SuppressLint("ViewConstructor")
class SubcategoryBubbleView(
    context: Context,
    subcategory: QuizSubcategory,
    slot: QuizCategoryBubbleLayout.BubbleSlot
) : FrameLayout(context) {

    val bubbleContent: ViewGroup
    private val labelText: TextView
    private val topicImage: ImageView
    private val scoreLayout: ViewGroup
    private val scoreText: TextView
    private val padlockBadge: ImageView

    /** Cleared on ACTION_DOWN, set on ACTION_UP/ACTION_CANCEL. */
    @JvmField
    var cancelled = false

    /** Whether the topic image has already been requested. */
    private var imageLoaded = false

    /** UUID of the shown subcategory. */
    var itemId: UUID? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        // The layout is attached to this view, so findViewById searches it; every field is
        // assigned here, before bind reads them.
        FrameLayout.inflate(context, R.layout.widget_quiz_category_bubble_view, this)
        bubbleContent = findViewById(R.id.bubble_content)
        labelText = findViewById(R.id.label_text)
        topicImage = findViewById(R.id.bubble_topic_image)
        scoreLayout = findViewById(R.id.score_layout)
        scoreText = findViewById(R.id.score_text)
        padlockBadge = findViewById(R.id.padlock_badge)

        bind(subcategory, slot)
    }

    fun bind(subcategory: QuizSubcategory, slot: QuizCategoryBubbleLayout.BubbleSlot) {
        val bubbleSize = slot.diameter
        val padding = slot.topMargin

        // Measure text to determine max lines
        val words = subcategory.name.split(" ")
        val textLengthInPixels = labelText.paint.measureText(subcategory.name).toInt()
        val limit = resources.getDimensionPixelSize(R.dimen.quiz_bubble_content_padding) + padding
        // A single word never wraps. For instance, diameter 240, topMargin 16 and a 12 px dimen
        // give limit 28 and room 184, so a two-word name measuring 200 px takes two lines.
        val maxLines = if (words.size > 1 && textLengthInPixels > bubbleSize - limit * 2) 2 else 1

        labelText.text = subcategory.name

        // Score calculation
        val score = subcategory.score ?: DEFAULT_VALUE
        if (score > DEFAULT_VALUE) {
            // Uses the device locale's grouping, e.g. 4500 shows as 4,500 in English.
            scoreText.text = String.format(Locale.getDefault(), "%,d", subcategory.score)
        }

        itemId = subcategory.uuid
        val scoreAvailable = score > DEFAULT_VALUE
        scoreText.text = String.format(Locale.getDefault(), "%,d", subcategory.score)

        // Load the topic image only once
        if (!imageLoaded) {
            // Flipped before loading, so rebinding never requests a second image.
            imageLoaded = true
            // Before the first layout width is 0, so a 1440 px screen yields 360 px.
            val imageSize = if (width > 0) width else context.resources.displayMetrics.widthPixels / 4
            subcategory.imageUrl?.let { imageUrl ->
                val options = RequestOptions.circleCropTransform()
                loadImageWithOptions(topicImage, imageUrl, imageSize, imageSize, options)
            }
        }

        // Set score visibility
        if (!scoreAvailable) {
            scoreLayout.visibility = View.GONE
        } else {
            scoreLayout.visibility = View.VISIBLE
        }

        contentDescription = subcategory.name

        // Configure label
        labelText.maxLines = maxLines
        // Each line gets a fifth of the inner diameter, e.g. (240 - 32) * 1 / 5 = 41 after integer
        // division.
        labelText.layoutParams?.let { params ->
            params.height = (bubbleSize - padding * 2) * maxLines / 5
        }

        layoutParams = LayoutParams(bubbleSize, bubbleSize).apply {
            gravity = Gravity.TOP or Gravity.START
            leftMargin = slot.leftOffset
            topMargin = slot.topOffset
        }

        padlockBadge.visibility =
            if (subcategory.locked == true) View.VISIBLE else View.INVISIBLE
        bubbleContent.setPadding(padding, padding, padding, padding)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.apply {
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    cancelled = false
                    // cancelled remains false until the gesture ends, and a fresh runnable is
                    // posted per press.
                    postDelayed(DispatchRunnable(this@SubcategoryBubbleView), 50)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    cancelled = true
                    scaleX = 1.0f
                    scaleY = 1.0f
                }
            }
        }
        // Returning the base result keeps the normal click dispatch to the factory's listener.
        return super.onTouchEvent(event)
    }
}
