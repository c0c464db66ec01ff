/*
 * Wraps a MarqueeView that cycles through IPO list entries. Each entry is drawn as a single-line,
 * right-aligned, auto-sized text view holding the stock name. Construction adds the marquee,
 * builds the item factory, and then shows one placeholder entry. setupMarquee must therefore run
 * before any setData call, since setData reads the lateinit factory. A click on any marquee item
 * becomes a click on this container.
 */
package com.fentalor.stock.views

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.gongwen.marqueen.MarqueeView
import com.gongwen.marqueen.MarqueeFactory
import com.gongwen.marqueen.util.OnItemClickListener
import com.fentalor.stock.R
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.model.optstock.api.response.IPOCenterResponse
import com.yx.basic.util.CollectionUtils

/**
 * 滚动上市股票公告
 */
class StockMarqueeView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    /**
     * Lazily created on first access, which happens in init when it is added as the only child.
     */
    val marquee: MarqueeView<View, IPOCenterResponse.IpoListBean>
            by lazy { MarqueeView<View, IPOCenterResponse.IpoListBean>(context) }
    private lateinit var marqueeFactory: MarqueeFactory<View, IPOCenterResponse.IpoListBean>

    init {
        addView(marquee, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setupMarquee()

        // 暂无上市股票信息
        val ipoListBean = IPOCenterResponse.IpoListBean().apply {
            stockName = ResourceUtils.getString(R.string.havent)
        }
        setData(mutableListOf(ipoListBean))
    }

    private fun setupMarquee() {
        marquee.apply {
            flipInterval = 3000
        }

        // The factory turns each IpoListBean into its item view and holds the current list that
        // setData replaces.
        marqueeFactory = object : MarqueeFactory<View, IPOCenterResponse.IpoListBean>(context) {
            @SuppressLint("RestrictedApi")
            override fun generateMarqueeItemView(data: IPOCenterResponse.IpoListBean): View {
                return AppCompatTextView(this@StockMarqueeView.context).apply {
                    setLines(1)
                    setTextColor(ResourceUtils.getColor(R.color.colorAccent))
                    // Text shrinks uniformly from size 12 down to 8 in steps of 1 to fit one line;
                    // the final argument gives the unit of these sizes.
                    setAutoSizeTextTypeUniformWithConfiguration(8, 12, 1, 2)
                    ellipsize = TextUtils.TruncateAt.END
                    gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    // A null stock name shows "--" so the line is never blank.
                    text = data.stockName ?: "--"
                }
            }
        }
        marquee.setMarqueeFactory(marqueeFactory)
        marquee.setOnItemClickListener(object : OnItemClickListener<View, IPOCenterResponse.IpoListBean> {
            override fun onItemClickListener(itemView: View?, item: IPOCenterResponse.IpoListBean?, position: Int) {
                // The item and position are dropped, so callers only need an ordinary click
                // listener on this view.
                performClick()
            }
        })
    }

    /**
     * An empty list is not passed on, so the items already held stay. Flipping runs only when getData()
     * holds more than one entry; otherwise it is stopped.
     */
    fun setData(list: List<IPOCenterResponse.IpoListBean>) {
        if (CollectionUtils.isNotEmpty(list)) {
            marqueeFactory.setData(list)
        }
        if (marqueeFactory.getData().size > 1) {
            marquee.startFlipping()
        } else {
            marquee.stopFlipping()
        }
    }
}
