/*
 * Draw listener that hands its scroll view to offsetCaller on every draw pass, so the view can be
 * moved to an offset kept elsewhere.
 */
package com.fentalor.stock.views.linkscroll

import android.view.ViewTreeObserver

internal class DrawCallbackListener(private val view: LinkHorizontalScrollView,
                                  private val offsetCaller: (LinkHorizontalScrollView) -> Unit,
                                  private val caller: ScrollCallback
) : ViewTreeObserver.OnDrawListener {
    override fun onDraw() {
        offsetCaller(view)
    }
}
