package app.adapters

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.holders.AchievementViewHolder
import app.ui.holders.PerformanceHolder
import java.text.NumberFormat
import java.util.Locale
import org.openapitools.client.model.Achievement
import org.openapitools.client.model.PerformanceUnit

// viewType 0 lists achievements, any other value lists category performance.
class ResultsAdapter(val viewType: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: ArrayList<Any?> = ArrayList()


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {
                (holder as AchievementViewHolder).let {
                    val achievement = items[position] as Achievement
                    val description = achievement.description
                    val descriptionStyled = SpannableStringBuilder(description)
                    // Runs of digits and commas get the holder's typeface.
                    var startIndex = -1
                    // Each run of digits and commas gets its own span; the index of the first
                    // non-digit ends the run, exclusive.
                    description.forEachIndexed { index, c ->
                        if (c.isDigit() || c == ',') {
                            if (startIndex == -1) {
                                startIndex = index
                            }
                        } else {
                            if (startIndex != -1) {
                                descriptionStyled.setSpan(AchievementViewHolder.TypefaceSpan(it.typeface), startIndex, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                startIndex = -1
                            }
                        }
                    }
                    // A run that reaches the end of the text is never closed inside the loop, so
                    // it is spanned here up to the full length.
                    if (startIndex != -1) {
                        descriptionStyled.setSpan(AchievementViewHolder.TypefaceSpan(it.typeface), startIndex, description.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    it.titleView.text = descriptionStyled
                    when (achievement.indicatorType) {
                        Achievement.IndicatorTypeEnum.NUMBER_1 -> {
                            val value = achievement.value.toInt()
                            // The raw value is treated as a whole percent: 45 becomes 0.45 and
                            // formats as "45%"; at 100 or more the indicator is checked.
                            it.completionView.text = NumberFormat.getPercentInstance(Locale.getDefault()).format(value * .01)
                            it.setCompleted(value >= 100)
                        }
                        Achievement.IndicatorTypeEnum.NUMBER_2 -> {
                            // Without a maximum the bound is Integer.MAX_VALUE, so the shown
                            // percent rounds to about 0% and the indicator checks only at that
                            // exact value.
                            val maximum = (achievement.maximum ?: Integer.MAX_VALUE).toInt()
                            // Clamping to the maximum keeps the ratio at or below 100%: value 12
                            // with maximum 10 shows "100%" and checks.
                            val value = Math.min(achievement.value.toInt(), maximum)
                            it.completionView.text = NumberFormat.getPercentInstance(Locale.getDefault()).format((value.toDouble() / maximum.toDouble()))
                            it.setCompleted(value == maximum)
                        }
                        Achievement.IndicatorTypeEnum.NUMBER_3 -> {
                            it.completionView.text = ""
                            it.setCompleted(achievement.value.toInt() > 0)
                        }
                        null -> {
                            it.completionView.text = ""
                            it.setCompleted(false)
                        }
                        else -> {}
                    }
                }
            }
            else -> {
                (holder as PerformanceHolder).let {
                    val item = items[position] as PerformanceUnit
                    // With no category the holder is left as bound before, so recycled rows keep
                    // old text.
                    item.category?.let { category ->
                        val score = (category.score ?: 0).toInt()
                        // percentageComplete is a whole percent; 75 becomes 0.75, which the
                        // percent formatter shows as "75%".
                        val percent = (item.percentageComplete ?: 0) / 100f
                        it.categoryImage.setImageUrl(category.imageUrl, false)
                        it.categoryName.text = category.name
                        it.categoryScore.text = String.format(Locale.getDefault(), "%,d", score)
                        it.categoryPercentage.text = NumberFormat.getPercentInstance(Locale.getDefault()).format(percent)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The adapter's own viewType picks the holder, not the parameter; every row shares one
        // type because getItemViewType always returns 0.
        return when (this.viewType) {
            0 -> AchievementViewHolder(parent)
            else -> PerformanceHolder(parent)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return 0
    }

    fun clearItems() {
        val oldItemCount = itemCount
        // A fresh list replaces the old one, so a list held from before is not cleared.
        items = ArrayList()
        notifyItemRangeRemoved(0, oldItemCount)
    }

    fun setItems(achievements: List<*>) {
        // Removal is announced before insertion so positions never refer to both old and new rows.
        clearItems()
        items.addAll(achievements)
        notifyItemRangeInserted(0, achievements.size)
    }

    fun hasItems(): Boolean {
        return items.isNotEmpty()
    }
}
