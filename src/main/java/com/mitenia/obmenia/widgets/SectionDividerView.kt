package com.mitenia.obmenia.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.mitenia.obmenia.R

class SectionDividerView @JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet?
): LinearLayout(context, attrs, 0) {
    init {
        inflate(context, R.layout.widget_section_divider, this)

        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        val paddingSize = resources.getDimensionPixelSize(R.dimen.form_spacing_small)
        setPadding(paddingSize, paddingSize, paddingSize, paddingSize)

        // Without attributes the label keeps its layout text. With attributes, a missing resource
        // id gives 0 and the label keeps it too.
        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.SectionDividerView)
            val stringId = attributes.getResourceId(0, 0)
            if (stringId != 0) findViewById<TextView>(R.id.label).setText(stringId)
            attributes.recycle()
        }
    }
}
