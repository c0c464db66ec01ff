package com.fentalor.stock.module.quote.stockquote.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

/**
 * Marker at the bottom of the tick list telling a new pushed tick arrived while the list was
 * scrolled up; it shows the tick's direction.
 */
class NewTickIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    fun show(direction: Drawable?) {
        setImageDrawable(direction)
        visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }
}
