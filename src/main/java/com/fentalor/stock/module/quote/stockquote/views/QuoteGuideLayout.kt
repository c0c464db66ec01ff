/*
 * Inflates the quote guide layout into itself, looks up its content text and go-to button, and
 * starts as GONE, so it takes no space until something makes it visible.
 */
package com.fentalor.stock.module.quote.stockquote.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.fentalor.stock.R

class QuoteGuideLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val guideContent: TextView
    private val goToButton: TextView

    init {
        inflate(context, R.layout.quote_guide_layout, this)
        guideContent = findViewById(R.id.tv_guide_content)
        goToButton = findViewById(R.id.tv_go_to)
        visibility = GONE
    }
}
