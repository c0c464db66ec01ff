/*
 * Resets the window alpha through UIUtil.setWindowAlpha to 1f when a PopupWindow is dismissed; the
 * cast requires the context to be an Activity.
 */
package com.fentalor.stock.module.quote.optional.views

import android.app.Activity
import android.content.Context
import android.widget.PopupWindow

import com.yx.basic.util.UIUtil

internal class DismissRestoreListener(private val context: Context) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        UIUtil.setWindowAlpha(context as Activity, 1f)
    }
}
