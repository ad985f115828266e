/*
 * Coin count widget with a value label, a sale label and a plus icon. The plus icon is shown only
 * when the XML attribute asks for it. The two init blocks run in the order written: first the
 * layout is inflated, then the label lookups run, then the second block reads the attribute.
 * setPriceAndSale fills the labels and turns the strike-through on or off.
 */
package com.mitenia.obmenia.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.mitenia.obmenia.R

class CoinCountView(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet, DEFAULT_STYLE) {
    init {
        inflate(context, R.layout.widget_coin_count, this)
    }

    val valueLabel: TextView = findViewById(R.id.coin_count_label)
    val saleLabel: TextView = findViewById(R.id.coin_count_sale_label)

    fun setIsReddened(isDecrementing: Boolean) {
        valueLabel.setTextColor(if (isDecrementing) Color.RED else Color.BLACK)
    }

    fun setPriceAndSale(priceString: CharSequence?, originalPriceString: CharSequence?) {
        // A null price is shown as an em dash.
        valueLabel.text = priceString ?: resources.getString(R.string.em_dash)
        // Null or empty original text clears the strike-through and the sale label, so a view that
        // showed a sale before goes back to plain.
        if (originalPriceString == null || originalPriceString.isEmpty()) {
            valueLabel.paint.isStrikeThruText = false
            saleLabel.text = ""
            return
        }
        // The struck-through text is the first argument, in the value label; the second argument
        // goes in the sale label.
        valueLabel.paint.isStrikeThruText = true
        saleLabel.text = originalPriceString
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }

    /**
     * Index 0 is the first entry of R.styleable.CoinCountView. Without attributes, the plus icon
     * keeps its visibility from the layout.
     */
    init {
        val plusIcon = findViewById<ImageView>(R.id.count_plus_icon)
        attributeSet?.let {
            val attributeValues = context.theme.obtainStyledAttributes(it, R.styleable.CoinCountView, 0, 0)
            val usePlusIcon = attributeValues.getBoolean(0, false)
            plusIcon.visibility = if (usePlusIcon) VISIBLE else GONE
            attributeValues.recycle()
        }
    }
}
