/*
 * Receives a linked scroll view's offset, touch start and touch end.
 */
package com.fentalor.stock.views.linkscroll

interface ScrollCallback {

    fun onScroll(view: LinkHorizontalScrollView, x: Int)

    fun onChildScrollStart(view: LinkHorizontalScrollView)

    fun onScrollEnd()
}
