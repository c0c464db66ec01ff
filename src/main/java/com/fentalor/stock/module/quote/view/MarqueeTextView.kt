/*
 * Reports itself as focused at all times, so the text view's marquee scroll can run without the
 * view holding real input focus.
 */
package com.fentalor.stock.module.quote.view

import android.content.Context
import android.util.AttributeSet
import com.brirotix.support.skin.widget.SkinCompatTextView

/**
 * 字符串过长的时候，该textView就可以实现跑动
 */
class MarqueeTextView(context: Context, attributeSet: AttributeSet?) :
    SkinCompatTextView(context, attributeSet) {
    override fun isFocused(): Boolean {
        return true
    }
}
