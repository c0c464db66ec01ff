/*
 * RecyclerView that keeps the horizontal scroll views of its rows, plus one optional linked view,
 * at the same offset. The adapter's callback calls onChildScrollStart on touch down, syncScroll on
 * each scroll change, and onScrollEnd on touch up or cancel. A gesture detector turns taps and
 * long presses into layout positions for the click callbacks. refreshEnable is exposed so callers
 * can tell a row drag from other movement.
 */
package com.fentalor.stock.views.linkscroll

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yx.basic.utils.log.AppLog

class LinkRecyclerView : RecyclerView {

    /**
     * Extra scroll view that syncScroll keeps at the rows' offset and that onChildScrollStart
     * stops.
     */
    private var linkedScroll: LinkHorizontalScrollView? = null

    private var scrollInProgress = false
    /**
     * False while a row drag is syncing offsets. It is set back to true by onScrollEnd or by any
     * move event the list itself handles.
     */
    private var refreshEnable = true
    private var onClickCallback :((position:Int) -> Unit)?=null
    private var onLongClickCallback :((position:Int) -> Unit)?=null
    private val gestureDetector :GestureDetector
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle : Int = 0) : super(context, attrs, defStyle){
        gestureDetector  = (GestureDetector(context, object :GestureDetector.SimpleOnGestureListener(){
            override fun onLongPress(e: MotionEvent) {
                super.onLongPress(e)
                val child = this@LinkRecyclerView.findChildViewUnder(e.x, e.y)
                if (child != null) {
                    val position = this@LinkRecyclerView.getChildLayoutPosition(child)
                    onLongClickCallback?.let { it(position) }
                }
            }
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val child = this@LinkRecyclerView.findChildViewUnder(e.x, e.y)
                if (child != null) {
                    val position = this@LinkRecyclerView.getChildLayoutPosition(child)
                    onClickCallback?.let { it(position) }
                    return true
                }
                return false
            }
        }))
        addOnItemTouchListener(object :RecyclerView.OnItemTouchListener{
            // A tap over a row makes the detector return true, so this listener claims that event
            // from the row.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                return gestureDetector!!.onTouchEvent(e)
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            }

            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            }

        })
    }

    fun setLinkedScrollView(linked: LinkHorizontalScrollView?) {
        linkedScroll = linked
    }

    fun onScrollEnd() {
        AppLog.debug("linkRecyclerView", "onScrollEnd")
        refreshEnable = true
        scrollInProgress = false
    }

    /**
     * Stops flings on every view other than the touched one before it starts driving, so a
     * leftover fling cannot keep moving the other views.
     */
    fun onChildScrollStart(view: LinkHorizontalScrollView) {
        scrollInProgress = true
        if(view != linkedScroll) {
            linkedScroll?.stopFling()
        }
        when (layoutManager) {
            is LinearLayoutManager -> {
                val layout = layoutManager as LinearLayoutManager
                // Only visible rows are visited; rows off screen pick up the offset through the
                // adapter's draw listener when they are drawn.
                for(i in layout.findFirstVisibleItemPosition()..layout.findLastVisibleItemPosition()) {
                    ((findViewHolderForAdapterPosition(i) as? LinkRecyclerAdapter.LinkViewHolder)
                            ?.getScrollView()?.run {
                                if(view != this) {
                                    stopFling()
                                }
                            })
                }
            }
        }
    }

    fun getRefreshEnable() = refreshEnable

    fun syncScroll(view: LinkHorizontalScrollView, x: Int) {
        if(scrollInProgress) {
            AppLog.debug("linkRecyclerView", "synScroll")
            refreshEnable = false
        }
        // Skips the view the offset came from; every other view is moved to the same x.
        if(view != linkedScroll) {
            linkedScroll?.scrollTo(x, 0)
        }
        when (layoutManager) {
            is LinearLayoutManager -> {
                val layout = layoutManager as LinearLayoutManager
                for(i in layout.findFirstVisibleItemPosition()..layout.findLastVisibleItemPosition()) {
                    ((findViewHolderForAdapterPosition(i) as? LinkRecyclerAdapter.LinkViewHolder)
                        ?.getScrollView()?.run {
                            if(view != this) {
                                scrollTo(x, 0)
                            }
                        })
                }
            }
        }
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        // A move that the list itself handles counts as leaving a row drag, so refresh is allowed
        // again.
        if(e.action == MotionEvent.ACTION_MOVE) {
            refreshEnable = true
        }
        return super.onTouchEvent(e)
    }

    fun setOnClickCallBack(callback:((position:Int) -> Unit)?){
        onClickCallback=callback
    }
    fun setOnLongClickCallBack(callback:((position:Int) -> Unit)?){
        onLongClickCallback=callback
    }
}
