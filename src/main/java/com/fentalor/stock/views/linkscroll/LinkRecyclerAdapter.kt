/*
 * Base adapter for rows that hold a LinkHorizontalScrollView; it keeps every row at one shared
 * horizontal offset. Each holder's scroll view is wired once to a callback. That callback forwards
 * scroll, touch start and touch end to the LinkRecyclerView and stores the latest offset. A draw
 * listener then scrolls each wired view to that stored offset, which also covers rows bound after
 * the scroll happened.
 */
package com.fentalor.stock.views.linkscroll

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

abstract class LinkRecyclerAdapter<VH : RecyclerView.ViewHolder>(recyclerView: LinkRecyclerView) : RecyclerView.Adapter<VH>() {

    private val context = recyclerView.context
    private val inflater = LayoutInflater.from(context)
    private var sharedScrollX: Int = 0

    /**
     * Held weakly so the adapter does not keep the list alive; each forwarded call is skipped once
     * the list is gone.
     */
    private val recyclerRef = WeakReference(recyclerView)

    private val offsetCaller = { view: LinkHorizontalScrollView ->
        view.scrollTo(sharedScrollX, 0)
    }


    private val linkCallback = object : ScrollCallback {
        override fun onScroll(view: LinkHorizontalScrollView, x: Int) {
            recyclerRef.get()?.syncScroll(view, x)
            sharedScrollX = x
        }

        override fun onChildScrollStart(view: LinkHorizontalScrollView) {
            recyclerRef.get()?.onChildScrollStart(view)
        }

        override fun onScrollEnd() {
            recyclerRef.get()?.onScrollEnd()
        }
    }

    final override fun onBindViewHolder(holder: VH, position: Int) {
        // The bound flag stops a recycled holder from adding another draw listener each time it is
        // rebound.
        if(holder is LinkViewHolder && !holder.isBound()) {
            holder.bindScrollView(offsetCaller, linkCallback)
        }
        bindItem(holder, position)
    }


    abstract fun bindItem(holder: VH, position: Int)


    fun getInflater() = inflater


    protected fun getRecyclerRef() = recyclerRef

    protected fun isRefreshEnabled() = recyclerRef.get()?.getRefreshEnable() ?: false

    abstract class LinkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var bound = false

        abstract fun getScrollView() : LinkHorizontalScrollView?

        fun bindScrollView(offsetCaller: (LinkHorizontalScrollView) -> Unit, caller: ScrollCallback) {
            getScrollView()?.let {
                it.viewTreeObserver?.addOnDrawListener(DrawCallbackListener(it, offsetCaller, caller))
                it.setCallback(caller)
            }
            bound = true
        }

        fun isBound() = bound
    }
}
