/*
 * Global layout listener whose callback does nothing when the view tree finishes a layout pass.
 */
package com.fentalor.stock.module.information.views

import android.view.ViewTreeObserver

class LayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
    }
}
