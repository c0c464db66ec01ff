/*
 * Shared single instance, so callers attach it without creating new listeners.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment

import android.view.View

/**
 * 点击后不做任何处理
 */
object EmptyClickListener : View.OnClickListener {
    override fun onClick(view: View?) {

    }

}
