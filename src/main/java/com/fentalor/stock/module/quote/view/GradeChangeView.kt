package com.fentalor.stock.module.quote.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.utils.CommonUtils

/**
 * Shows the change of an order-book level's size since the last quote (e.g. "+50"), in the rise or
 * fall colour, and fades it out.
 */
class GradeChangeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    /** Stops a running fade and hides the last change. */
    fun reset() {
        animate().cancel()
        alpha = 1f
        visibility = INVISIBLE
    }

    fun showChange(change: Long) {
        if (change == 0L) {
            return
        }
        text = QuoteFormatter.formatVolume(change, 2, true)
        setTextColor(CommonUtils.getPriceColor(change.toDouble()))
        alpha = 1f
        visibility = VISIBLE
        animate().alpha(0f).setStartDelay(FADE_DELAY).setDuration(FADE_DURATION).withEndAction {
            visibility = INVISIBLE
        }.start()
    }

    private companion object {
        const val FADE_DELAY = 500L
        const val FADE_DURATION = 1000L
    }
}
