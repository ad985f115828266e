/*
 * Shows one quiz category as a bubble. The constructor inflates the shared bubble layout, looks up
 * its child views and binds the category once. bind sizes and places the view from the slot, picks
 * one or two label lines, formats the score and shows its row only for positive scores, shows the
 * padlock for locked categories and requests the topic image only on the first call. onTouchEvent
 * clears cancelled on each press and posts a DispatchRunnable 50 ms later, then leaves click
 * handling to the base class.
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
import org.openapitools.client.model.QuizCategory

/**
 * The view lacks the standard (Context, AttributeSet) constructor, so it can only be built in
 * code, not from XML.
 */
@SuppressLint("ViewConstructor")
class CategoryBubbleView(
    context: Context,
    category: QuizCategory,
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

    /** UUID of the shown category. */
    var itemId: UUID? = null

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        // Inflates with this view as parent, so the lookups below find its children; all fields
        // must be set before bind, which uses them.
        FrameLayout.inflate(context, R.layout.widget_quiz_category_bubble_view, this)
        bubbleContent = findViewById(R.id.bubble_content)
        labelText = findViewById(R.id.label_text)
        topicImage = findViewById(R.id.bubble_topic_image)
        scoreLayout = findViewById(R.id.score_layout)
        scoreText = findViewById(R.id.score_text)
        padlockBadge = findViewById(R.id.padlock_badge)

        bind(category, slot)
    }

    fun bind(category: QuizCategory, slot: QuizCategoryBubbleLayout.BubbleSlot) {
        val bubbleSize = slot.diameter
        val padding = slot.topMargin

        // Measure text to determine max lines
        val words = category.name.split(" ")
        val textLengthInPixels = labelText.paint.measureText(category.name).toInt()
        val limit = resources.getDimensionPixelSize(R.dimen.quiz_bubble_content_padding) + padding
        // Two lines only for a name with a space that is wider than the inner room. For example,
        // diameter 300, slot topMargin 20 and a 10 px dimen give limit 30 and room 240, so a
        // two-word name measuring 260 px gets two lines.
        val maxLines = if (words.size > 1 && textLengthInPixels > bubbleSize - limit * 2) 2 else 1

        labelText.text = category.name

        // Score calculation
        val score = category.score ?: DEFAULT_VALUE
        if (score > DEFAULT_VALUE) {
            // Groups digits by the device locale, e.g. 12345 becomes 12,345 in English.
            scoreText.text = String.format(Locale.getDefault(), "%,d", category.score)
        }

        itemId = category.uuid
        val scoreAvailable = score > DEFAULT_VALUE
        scoreText.text = String.format(Locale.getDefault(), "%,d", category.score)

        // Load the topic image only once
        if (!imageLoaded) {
            // Set before the request, so later bind calls keep the first image.
            imageLoaded = true
            // Width is 0 before layout, so the size falls back to a quarter of the screen, e.g.
            // 270 px on a 1080 px screen.
            val imageSize = if (width > 0) width else context.resources.displayMetrics.widthPixels / 4
            category.imageUrl?.let { imageUrl ->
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

        contentDescription = category.name

        // Configure label
        labelText.maxLines = maxLines
        // Integer division by 5 gives a fifth of the inner diameter per line, e.g. (300 - 40) * 2
        // / 5 = 104.
        labelText.layoutParams?.let { params ->
            params.height = (bubbleSize - padding * 2) * maxLines / 5
        }

        layoutParams = LayoutParams(bubbleSize, bubbleSize).apply {
            gravity = Gravity.TOP or Gravity.START
            leftMargin = slot.leftOffset
            topMargin = slot.topOffset
        }

        padlockBadge.visibility =
            if (category.locked == true) View.VISIBLE else View.INVISIBLE
        bubbleContent.setPadding(padding, padding, padding, padding)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.apply {
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    cancelled = false
                    // cancelled stays false until ACTION_UP or ACTION_CANCEL; each press posts a
                    // new runnable.
                    postDelayed(DispatchRunnable(this@CategoryBubbleView), 50)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    cancelled = true
                    scaleX = 1.0f
                    scaleY = 1.0f
                }
            }
        }
        // The base class still runs the standard click handling for the listener the factories
        // set.
        return super.onTouchEvent(event)
    }
}
