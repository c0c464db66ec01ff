/*
 * A skinnable TextView that, when measured, raises its paint's text size to at least the
 * asatv_a_maxSize attribute.
 */
package com.fentalor.stock.views

import android.content.Context
import android.util.AttributeSet
import com.fentalor.stock.R
import com.brirotix.support.skin.widget.SkinCompatTextView
import kotlin.math.max

class AutoSizeAppCompatTextView(context: Context, attrs: AttributeSet?, defStyleAttr: Int): SkinCompatTextView(context, attrs, defStyleAttr) {
    var mMaxSize = 0f

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        val typedArray=context.obtainStyledAttributes(attrs, R.styleable.AutoSizeAppCompatTextView)
        mMaxSize=typedArray.getDimension(R.styleable.AutoSizeAppCompatTextView_asatv_a_maxSize,0f)
        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Works as a lower bound: with the default 0 the size is unchanged, and with 20px a 14px
        // text becomes 20px before measuring.
        paint.textSize=max(paint.textSize,mMaxSize)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
