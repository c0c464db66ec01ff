/*
 * A ConstraintLayout that registers a global layout listener on its view tree observer while
 * attached to a window, and unregisters it on detach.
 */
package com.fentalor.stock.module.information.views

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout

class KeyboardLayout : ConstraintLayout {
    /**
     * Kept in one field so that detach removes the same instance that attach added.
     */
    private val globalLayoutListener = LayoutListener()

    interface KeyboardListener

    var keyboardListener: KeyboardListener? = null

    // 获取键盘高度
    val keyboardHeight = 0
        get() = field

    protected constructor(context: Context) : super(context)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }
}
