/*
 * Recycler row for one achievement: the constructor inflates the row layout, looks up its title,
 * completion and badge views, and loads a typeface from a font resource. setCompleted switches the
 * badge image, accessibility description, row background and title color together, so a single
 * call resets all four on a recycled row.
 */
package app.ui.holders

import android.graphics.Color
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.obmenia.R

/**
 * attachToRoot is false because RecyclerView adds the row itself; parent only supplies the layout
 * parameters.
 */
class AchievementViewHolder(
    parent: ViewGroup
    ) : RecyclerView.ViewHolder(
        LayoutInflater
        .from(parent.context)
        .inflate(R.layout.view_holder_achievement,
            parent,
            false)
    ) {
    val titleView: TextView
    val completionView: TextView
    val badgeView: ImageView
    val typeface: Typeface

    /**
     * Span that puts its typeface on the paint both when text is measured and when it is drawn, so
     * the measured width and the rendering agree.
     */
    class TypefaceSpan(val typeface: Typeface) : MetricAffectingSpan() {
        override fun updateMeasureState(textPaint: TextPaint) {
            textPaint.typeface = typeface
        }

        override fun updateDrawState(ds: TextPaint?) {
            ds?.typeface = typeface
        }
    }

    init {
        titleView = itemView.findViewById(R.id.achievement_text)
        completionView = itemView.findViewById(R.id.achievement_completion)
        badgeView = itemView.findViewById(R.id.achievement_badge)

        val font = ResourcesCompat.getFont(
            parent.context,
            R.font.affogato_black
            )

        // If getFont returns null, Typeface.create falls back to the default family.
        typeface = Typeface.create(font, Typeface.NORMAL)
    }

    fun setCompleted(completed: Boolean) {
        val badge = if (completed)
            R.drawable.achievement_star_gold
        else
            R.drawable.achievement_star_neutral
        val background = if (completed)
            R.drawable.bottom_bordered_gold_cell
        else
            R.drawable.bottom_bordered_cell
        val contentDescription = if (completed)
            R.string.acc_achievement_completed
        else
            R.string.acc_achievement_not_completed
        // Completed titles take the appDropShadow color; all other titles are plain black.
        val textColor = if (completed)
            ResourcesCompat.getColor(
                itemView.resources,
                R.color.appDropShadow,
                null
            )
        else
            Color.BLACK
        badgeView.setImageResource(badge)
        badgeView.setContentDescription(itemView.resources.getString(contentDescription))
        itemView.setBackgroundResource(background)
        titleView.setTextColor(textColor)
    }
}
