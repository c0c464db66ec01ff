package com.fentalor.stock.views

import android.view.View

/**
 * onPressChanged defaults to a no-op; only onClick must be implemented.
 */
interface PressClickListener {
    /**
     * 点击
     */
    fun onClick(view: View)

    /**
     * 长按
     */
    fun onPressChanged(view: View, isPressed: Boolean) {
    }
}
