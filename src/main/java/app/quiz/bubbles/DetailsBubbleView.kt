/*
 * A custom FrameLayout that inflates the bubble layout, lays a dark oval overlay over it, and
 * binds a QuizDetails into it. The first bind sizes the bubble by the slot's diameter and places
 * it by the slot's offsets. The second bind rebuilds a slot from the current params and rebinds
 * after a data refresh. Touch handling posts a DispatchRunnable after ACTION_DOWN and restores the
 * scale on release.
 */
package app.quiz.bubbles

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import app.dispatch.DispatchRunnable
import com.bumptech.glide.request.RequestOptions
import com.mitenia.obmenia.R
import com.mitenia.obmenia.database.ProgressItem
import com.mitenia.obmenia.widgets.QuizCategoryBubbleLayout
import java.util.Locale
import java.util.UUID
import ads.loadImageWithOptions
import org.openapitools.client.model.QuizDetails

/**
 * A quiz bubble: name, picture, previous score, padlock for a locked quiz and a ring while the quiz
 * is in progress (selected). The lock overlay darkens locked and completed quizzes.
 */
@SuppressLint("ViewConstructor")
class DetailsBubbleView(
    context: Context,
    details: QuizDetails,
    isSelected: Boolean,
    slot: QuizCategoryBubbleLayout.BubbleSlot
) : FrameLayout(context) {

    val bubbleView: ViewGroup
    private val labelText: TextView
    private val topicImage: ImageView
    private val scoreLayout: ViewGroup
    val countLabel: TextView
    val lockIcon: ImageView
    /**
     * Created in code rather than inflated.
     */
    val lockOverlay: View = View(context)

    /** The quiz's previous score, shown in countLabel. */
    val countData = MutableLiveData<Int>()

    /** Cleared on ACTION_DOWN, set on ACTION_UP/ACTION_CANCEL. */
    @JvmField
    var cancelled = false

    /**
     * Only the first bind loads a picture; later binds leave it as it is.
     */
    private var imageLoaded = false

    /** UUID of the shown quiz. */
    var itemId: UUID? = null

    init {
        FrameLayout.inflate(context, R.layout.widget_quiz_category_bubble_view, this)
        bubbleView = findViewById(R.id.bubble_content)
        labelText = findViewById(R.id.label_text)
        topicImage = findViewById(R.id.bubble_topic_image)
        scoreLayout = findViewById(R.id.score_layout)
        countLabel = findViewById(R.id.score_text)
        lockIcon = findViewById(R.id.padlock_badge)
        lockOverlay.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // Black at alpha 0x55, about a third of full opacity.
            setColor(Color.argb(0x55, 0, 0, 0))
        }
        // Added after inflation, so it draws above all the bubble content.
        addView(lockOverlay, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        bind(details, isSelected, slot)
    }

    /**
     * Can run again on the same view; everything except the picture is updated.
     */
    fun bind(details: QuizDetails, isSelected: Boolean, slot: QuizCategoryBubbleLayout.BubbleSlot) {
        val bubbleSize = slot.diameter
        // slot.topMargin serves as the inner padding; the margins come from leftOffset and
        // topOffset.
        val padding = slot.topMargin

        itemId = details.uuid
        labelText.text = details.name
        contentDescription = details.name

        val score = details.previousScore ?: 0
        // Also published to countData, so observers see the same score as the label.
        countData.value = score
        // For example, 12345 shows as 12,345 in an English locale; a missing score shows 0 and
        // hides the score row.
        countLabel.text = String.format(Locale.getDefault(), "%,d", score)
        scoreLayout.visibility = if (score > 0) View.VISIBLE else View.GONE

        if (!imageLoaded) {
            imageLoaded = true
            // Before layout the width is 0, so the size falls back to a quarter of the screen
            // width, for example 270 px on a 1080 px screen.
            val imageSize = if (width > 0) width else context.resources.displayMetrics.widthPixels / 4
            details.imageUrl?.let { imageUrl ->
                loadImageWithOptions(topicImage, imageUrl, imageSize, imageSize, RequestOptions.circleCropTransform())
            }
        }

        val locked = details.locked == true
        // INVISIBLE rather than GONE keeps the padlock's layout space.
        lockIcon.visibility = if (locked) View.VISIBLE else View.INVISIBLE
        // A completed but unlocked quiz gets the overlay without the padlock.
        lockOverlay.visibility = if (locked || details.completed == true) View.VISIBLE else View.GONE
        setSelectedRing(isSelected)

        // The params are replaced on every bind: a square of the slot diameter, placed by margins
        // from the parent's top-left.
        layoutParams = LayoutParams(bubbleSize, bubbleSize).apply {
            gravity = Gravity.TOP or Gravity.START
            leftMargin = slot.leftOffset
            topMargin = slot.topOffset
        }
        bubbleView.setPadding(padding, padding, padding, padding)
    }

    /** Rebinds to this bubble's quiz in a fresh list; in progress when the quiz has saved progress. */
    fun bind(quizzes: List<QuizDetails>, progress: List<ProgressItem>) {
        // Does nothing if the quiz is gone from the list or the view has no margin params yet.
        val details = quizzes.firstOrNull { it.uuid == itemId } ?: return
        val lp = layoutParams as? MarginLayoutParams ?: return
        // Progress rows store quiz uuids as strings, hence the toString comparison.
        val inProgress = progress.any { it.quiz.quizUuid == details.uuid.toString() }
        // The slot is rebuilt from the current width, padding and margins, so size and place carry
        // over.
        bind(details, inProgress, QuizCategoryBubbleLayout.BubbleSlot(lp.width, bubbleView.paddingLeft, lp.leftMargin, lp.topMargin))
    }

    private fun setSelectedRing(isSelected: Boolean) {
        background = if (isSelected) {
            GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                // For example, a 3 dp stroke is 9 px at density 3.
                setStroke((3 * resources.displayMetrics.density).toInt(), resources.getColor(R.color.appAccent, null))
            }
        } else {
            null
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.apply {
            // ACTION_MASK strips the pointer-index bits before the comparison.
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN -> {
                    cancelled = false
                    // Runs DispatchRunnable with this view 50 ms later.
                    postDelayed(DispatchRunnable(this@DetailsBubbleView), 50)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Release or cancel sets cancelled and restores normal scale.
                    cancelled = true
                    scaleX = 1.0f
                    scaleY = 1.0f
                }
            }
        }
        // Consumption is left to the default View handling, which depends on whether the view is
        // clickable.
        return super.onTouchEvent(event)
    }
}
