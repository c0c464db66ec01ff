/*
 * Draws a pinned section title over the top of a RecyclerView list. onDrawOver reads the title of
 * the first visible item from the items list, so that list must line up with the adapter
 * positions. It draws one header view straight onto the canvas instead of adding it as a child.
 * layoutHeader inflates, measures and lays out that view once, and later draws reuse it, only
 * swapping its text. When the next item starts a new section, the header is shifted up so the
 * incoming section pushes it out.
 */
package com.fentalor.stock.module.quote.search.view

import android.content.Context
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.search.bean.SearchItemBase
import com.yx.basic.util.UIUtil

open class StickyHeaderDecoration(private val context: Context, private val items: List<SearchItemBase>) : RecyclerView.ItemDecoration() {

    private var headerView: View? = null
    private var headerTitle: TextView? = null
    private val headerHeight = UIUtil.dp2px(46f)


    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // Only a LinearLayoutManager is supported; with any other manager nothing is drawn.
        val layoutManager = parent.layoutManager as? LinearLayoutManager ?: return

        // 获取第一个可见item的位置
        val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        if (firstVisiblePosition < 0 || firstVisiblePosition >= items.size) return
        // 获取该位置的固定标题
        val sectionTitle = items[firstVisiblePosition].getStickTitle()
        // 获取当前位置的viewHolder
        val view: RecyclerView.ViewHolder? = parent.findViewHolderForLayoutPosition(firstVisiblePosition)
        // If no view holder is bound at that position, nothing is drawn this frame.
        view?.let {
            var translate = false
            // 第一个可见item的顶部未被滑出时不绘制粘性标签
            if (isStickyEnabled()) if (view.itemView.getY() > 0) return
            if (firstVisiblePosition + 1 < items.size) {
                // Push-up case: the next item starts another section and the current item's bottom
                // is above the header height. Example: headerHeight 138 px and an item bottom at
                // 100 px shift the canvas by -38, so the header's bottom sits on that item's
                // bottom.
                if (sectionTitle != items[firstVisiblePosition+1].getStickTitle() && it.itemView.height+it.itemView.top < headerHeight) {
                    c.save()
                    c.translate(0f, (view.itemView.height + view.itemView.top - headerHeight).toFloat())
                    translate = true
                }
            }
            // 绘制粘性标签
            layoutHeader(parent)

            // The text is set after the one-time layout without re-measuring, so the header keeps
            // its first measured size.
            headerTitle?.text = sectionTitle
            headerView?.draw(c)
            if (translate) c.restore()
        }
    }

    private fun getHeaderHeight(): Int {
        return headerHeight
    }

    private fun isStickyEnabled():Boolean {
        return true
    }


    /**
     * Later calls do nothing, so a change in the parent's width or padding after the first draw is
     * not picked up.
     */
    fun layoutHeader(parent: RecyclerView) {
        // 首次调用时创建粘性标签视图并完成测量和布局
        if (headerView == null) {
            headerView = LayoutInflater.from(context).inflate(R.layout.search_item_title, parent, false)
            headerTitle = headerView?.findViewById(R.id.tv_title)
            var layoutParams: ViewGroup.LayoutParams = headerView?.layoutParams
                ?: RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            headerView?.layoutParams = layoutParams

            // 宽度的测量
            val widthSpec: Int = when (layoutParams.width) {
                ViewGroup.LayoutParams.MATCH_PARENT -> {
                    View.MeasureSpec.makeMeasureSpec(
                        parent.width, View.MeasureSpec.EXACTLY
                    )
                }

                ViewGroup.LayoutParams.WRAP_CONTENT -> {
                    View.MeasureSpec.makeMeasureSpec(
                        parent.width, View.MeasureSpec.AT_MOST
                    )
                }

                else -> View.MeasureSpec.makeMeasureSpec(
                    layoutParams.width, View.MeasureSpec.EXACTLY
                )
            }
            //高度的测量
            val heightSpec: Int = when (layoutParams.height) {
                ViewGroup.LayoutParams.MATCH_PARENT -> // 视图高度充满容器
                    View.MeasureSpec.makeMeasureSpec(
                        parent.height - parent.paddingTop - parent.paddingBottom,
                        View.MeasureSpec.EXACTLY
                    )

                ViewGroup.LayoutParams.WRAP_CONTENT -> // 视图的高度不确定，可能是容器的高度
                    View.MeasureSpec.makeMeasureSpec(
                        parent.height - parent.paddingTop - parent.paddingBottom,
                        View.MeasureSpec.AT_MOST
                    )

                else -> //  视图的高度是固定值
                    View.MeasureSpec.makeMeasureSpec(getHeaderHeight(), View.MeasureSpec.EXACTLY)
            }
            // For a fixed layout height, the heightSpec above uses headerHeight instead of the
            // layout value. The view is then placed at the parent's top-left padding corner.
            headerView?.measure(widthSpec, heightSpec) //计算子视图的宽和高
            headerView?.layout(
                parent.paddingLeft,
                parent.paddingTop,
                parent.paddingLeft + headerView!!.measuredWidth,
                parent.paddingTop + headerView!!.measuredHeight
            )
        }

    }
}
