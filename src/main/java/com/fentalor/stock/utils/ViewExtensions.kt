/*
 * View helpers for click throttling, switching EditText editability and updating only some
 * margins.
 */
package com.fentalor.stock.utils

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.yx.basic.utils.log.AppLog

object ViewExtensions {
    @JvmStatic
    fun <T : View> T.setOnSafeClick2(interval: Int = 500, globalThrottle: Boolean = true, callback: (T) -> Unit) {
        setOnSafeClick(callback, interval, globalThrottle)
    }

    @JvmStatic
    fun <T : View> T.setOnSafeClick(callback: (T) -> Unit, interval: Int = 500, globalThrottle: Boolean = false) {
        // The global path gives the interval to ClickUtils and asks it whether each click may
        // pass. The local path gives this listener its own validator.
        if (globalThrottle) {
            ClickUtils.setInterval(interval)
            setOnClickListener {
                if (ClickUtils.tryPass()) {
                    callback(this)
                }
            }
        } else {
            val isValidClick = createClickValidator(interval)

            setOnClickListener {
                if (isValidClick()) {
                    callback(this)
                }
            }
        }
    }



    @JvmStatic
    fun createClickValidator(interval: Int): () -> Boolean {
        // Captured by the closure, so each validator keeps its own last accepted time. Starting at
        // 0 lets the first click pass.
        var previousClickTimestamp = 0L

        return {
            val currentClickTimestamp = System.currentTimeMillis()
            // Rejected clicks do not move the timestamp. With interval 500 and an accepted click
            // at t=1000, a click at 1300 fails, 1500 fails because the test is strict, and 1501
            // passes.
            val isValidClick = if (currentClickTimestamp - previousClickTimestamp > interval) {
                previousClickTimestamp = currentClickTimestamp
                AppLog.debug("Click", "click is valid")
                true
            } else {
                AppLog.debug("Click", "click is invalid")
                false
            }
            isValidClick
        }
    }



    @JvmStatic
    fun EditText.setEditable(editable: Boolean) {
        // Focusability follows the enabled state, and focus is requested only when enabling.
        isEnabled = editable
        isFocusable = editable
        isFocusableInTouchMode = editable

        if (editable) {
            requestFocus()
        }
    }

    /**
     * Int.MIN_VALUE marks a margin to leave unchanged. A view without MarginLayoutParams is left
     * untouched.
     */
    @JvmStatic
    fun View.setMargin(
        leftMargin: Int = Int.MIN_VALUE,
        topMargin: Int = Int.MIN_VALUE,
        rightMargin: Int = Int.MIN_VALUE,
        bottomMargin: Int = Int.MIN_VALUE
    ) {
        val params = this.layoutParams as? ViewGroup.MarginLayoutParams
        if (params != null) {
            if (leftMargin != Int.MIN_VALUE) {
                params.leftMargin = leftMargin
            }
            if (topMargin != Int.MIN_VALUE) {
                params.topMargin = topMargin
            }
            if (rightMargin != Int.MIN_VALUE) {
                params.rightMargin = rightMargin
            }
            if (bottomMargin != Int.MIN_VALUE) {
                params.bottomMargin = bottomMargin
            }
            // Reassigning layoutParams makes the view apply the changed margins.
            this.layoutParams = params
        }
    }

    @JvmStatic
    fun View.setMarginBottom(marginBottom: Int) {
        setMargin(bottomMargin = marginBottom)
    }

    @JvmStatic
    fun View.setMarginTop(marginTop: Int) {
        setMargin(topMargin = marginTop)
    }
}
