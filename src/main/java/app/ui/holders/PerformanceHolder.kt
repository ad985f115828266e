/*
 * Holds the views of one performance row (a category's image, name, score and percentage), found
 * once at creation; there is no bind method, so the adapter fills these public fields itself.
 */
package app.ui.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mitenia.obmenia.R
import com.mitenia.obmenia.widgets.ShadowedFlagImageView

class PerformanceHolder( group: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(group.context)
        .inflate(R.layout.view_holder_performance, group, false)
    ) {
        val categoryImage: ShadowedFlagImageView = itemView.findViewById(R.id.category_image)
        val categoryName: TextView = itemView.findViewById(R.id.category_name)
        val categoryScore: TextView = itemView.findViewById(R.id.category_score)
        val categoryPercentage: TextView = itemView.findViewById(R.id.category_percentage)
    }
