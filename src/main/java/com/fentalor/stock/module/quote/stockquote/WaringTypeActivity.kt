/*
 * Lets the user pick a warning type for a stock from a list of section titles and type rows.
 * initViews builds warningItems in a fixed order. It marks a type as selected when
 * StockWarningUtils.isSameType matches it with the passed condition type, and sets its enable
 * state from StockWarningUtils.isAbsent checked against the filter array. initListeners binds that
 * list to the adapter and to a divider decoration that reads the same list by position. Tapping a
 * type either returns it as the activity result, when a positive condition mode was supplied, or
 * opens WarningSetActivity with the type and filter. Both paths then close this screen.
 */
package com.fentalor.stock.module.quote.stockquote

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.base.BaseRecyclerActivity
import com.fentalor.stock.module.quote.stockquote.model.StockWarningUtils
import com.fentalor.stock.module.quote.stockquote.model.WarningTitleItem
import com.fentalor.stock.module.quote.stockquote.model.WarningTypeItem
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.yx.basic.util.UIUtil
import com.yx.quote.domainmodel.model.Stock

/**
 * <p>类描述：预警类型</p>
 */
class WaringTypeActivity : BaseRecyclerActivity() {
    /**
     * Falls back to a fixed default stock when the intent carries none, so the list and the tap
     * handler always have a stock.
     */
    private val stock by lazy {
        intent.getParcelableExtra<Stock>(StockWarningActivity.EXTRA_STOCK)
            ?: Stock.newStock("hk00700")
    }

    //当前条件类型
    private val conditionType by lazy {
        intent.getIntExtra("key_condition_type", 0)
    }

    //需要过滤的类型 可能为空
    private val conditionFilter by lazy {
        // A missing extra becomes an empty array, so the isAbsent checks and the spread into
        // WarningSetActivity need no null handling.
        intent.getIntArrayExtra("key_condition_filter")
            ?: intArrayOf()
    }

    //当冲条件所属的模式
    private val conditionMode by lazy {
        // Defaults to -1; only values above 0 make taps return a result. launchWithFilter never
        // puts this extra, so screens opened through it take the WarningSetActivity path.
        intent.getIntExtra("key_condition_mode", -1)
    }
    private lateinit var adapter: SlimAdapter
    /**
     * Holds WarningTitleItem and WarningTypeItem objects together. The adapter picks each row's
     * layout by class, and TypeItemDecoration indexes this list by adapter position, so both
     * depend on the order built in initViews.
     */
    private val warningItems = ArrayList<Any>()

    override fun initViews() {
        super.initViews()
        warningItems.add(WarningTitleItem(ResourceUtils.getString(R.string.stock_price_remind)))
        //价格预警
        warningItems.add(WarningTypeItem(1))
        warningItems.add(WarningTypeItem(2))
        warningItems.add(WarningTypeItem(3))
        warningItems.add(WarningTypeItem(4))
        warningItems.add(WarningTypeItem(5))
        warningItems.add(WarningTypeItem(6))
        //盘口预警
        warningItems.add(WarningTitleItem(ResourceUtils.getString(R.string.stock_handicap_remind)))
        // Rows appear in insertion order, not numeric order; for example, 55 sits between 52 and
        // 53.
        warningItems.add(WarningTypeItem(50))
        warningItems.add(WarningTypeItem(51))
        warningItems.add(WarningTypeItem(52))
        warningItems.add(WarningTypeItem(55))
        warningItems.add(WarningTypeItem(53))
        warningItems.add(WarningTypeItem(56))
        warningItems.add(WarningTypeItem(54))

        //事件预警
        warningItems.add(WarningTitleItem(ResourceUtils.getString(R.string.stock_event_remind)))
        // Event, signal and insight types are created with hasCondition set to false, while price
        // and handicap types keep their default.
        warningItems.add(WarningTypeItem(15).apply { hasCondition = false })
        // Type 18 is listed only for a stock where isHKStock is true and type1 equals 1.
        if (stock.isHKStock && stock.type1 == 1) {
            warningItems.add(WarningTypeItem(18).apply { hasCondition = false })
        }

        //信号预警
        warningItems.add(WarningTitleItem(ResourceUtils.getString(R.string.stock_signal_remind)))
        warningItems.add(WarningTypeItem(16).apply { hasCondition = false })
        warningItems.add(WarningTypeItem(17).apply { hasCondition = false })

        //数据洞察预警
        warningItems.add(WarningTitleItem(ResourceUtils.getString(R.string.stock_insight_remind)))
        warningItems.add(WarningTypeItem(11).apply { hasCondition = false })
        warningItems.add(WarningTypeItem(12).apply { hasCondition = false })
        warningItems.add(WarningTypeItem(13).apply { hasCondition = false })
        warningItems.add(WarningTypeItem(14).apply { hasCondition = false })


        // Runs after the whole list is built, so every type row, in every section, gets its
        // selected and enable flags.
        val itemList = warningItems.filterIsInstance<WarningTypeItem>()
        for (item in itemList) {
            item.selected = StockWarningUtils.isSameType(conditionType, item.type)
            item.enable = StockWarningUtils.isAbsent(item.type, conditionFilter)
        }
    }

    override fun initListeners() {
        super.initListeners()
        showTitle(R.string.warning_type)
        recyclerView.layoutManager = LinearLayoutManager(this)
        val typeItemDecoration = TypeItemDecoration(warningItems)
        recyclerView.addItemDecoration(typeItemDecoration)
        adapter = SlimAdapter.create()
            .register(R.layout.item_warning_title, WarningTitleInjector.instance)
            .register(
                R.layout.item_warning_type,
                object : SlimInjector<WarningTypeItem> {
                    override fun onInject(
                        item: WarningTypeItem,
                        injector: SlimViewHolder<*>
                    ) {
                        injector.text(R.id.tv_name, item.name)
                        injector.visibility(
                            R.id.iv_select,
                            if (item.selected == true) View.VISIBLE else View.INVISIBLE
                        )
                        injector.findViewById<ImageView>(R.id.iv_logo).setImageDrawable(item.icon)
                        // A null enable flag is treated as enabled.
                        injector.itemView().isEnabled = item.enable ?: true
                        injector.itemView().setOnClickListener {
                            // In result mode, the chosen type is written back into this activity's
                            // own intent and returned to the caller. Otherwise, the stock, type
                            // and filter are forwarded to WarningSetActivity.
                            if (conditionMode > 0) {
                                intent.putExtra("key_condition_type", item.type)
                                setResult(Activity.RESULT_OK, intent)
                            } else {
                                WarningSetActivity.launchWithFilter(
                                    this@WaringTypeActivity,
                                    stock,
                                    item.type,
                                    *conditionFilter
                                )
                            }
                            finish()
                        }
                        // The name text's enabled state follows the row's, so disabled types are
                        // drawn as disabled.
                        injector.enable(R.id.tv_name, injector.itemView().isEnabled)
                    }
                }
            )
            .attachTo(recyclerView)
            .updateData(warningItems)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_recycler_view
    }


    /**
     * Reserves and paints a 1dp divider under a type row only when the next row is also a type
     * row. Titles and the last type of a section get no line.
     */
    class TypeItemDecoration(private val mList: List<Any>) : RecyclerView.ItemDecoration() {

        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        //左右留白
        private val padding = UIUtil.dp2px(12f)

        init {
            paint.color = ResourceUtils.getColor(R.color.dividerColor)
        }

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            val pos = parent.getChildAdapterPosition(view)
            // Example: for [title, type, type, title], position 1 gets a 1dp bottom offset, and
            // position 2 gets none because a title follows. The size checks keep the last position
            // from indexing past the end.
            if (pos < mList.size && mList[pos] is WarningTypeItem && pos + 1 < mList.size && mList[pos + 1] is WarningTypeItem) {
                outRect.set(0, 0, 0, UIUtil.dp2px(1f))
            }
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
            // Paints exactly the bottom offset that getItemOffsets reserved, inset by padding on
            // the left and right.
            val lm = (parent.layoutManager ?: return) as LinearLayoutManager
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val bottomDecorationHeight =
                    lm.getBottomDecorationHeight(child)
                if (bottomDecorationHeight > 0) {
                    c.drawRect(
                        Rect(
                            child.left + padding,
                            child.bottom,
                            child.right - padding,
                            child.bottom + bottomDecorationHeight
                        ),
                        paint
                    )
                }
            }
        }

    }

    companion object{
        /**
         * conditionType defaults to 0. The vararg filter is stored as an IntArray under the same
         * key that conditionFilter reads back.
         */
        fun launchWithFilter(
            context: Context,
            stock: Stock,
            conditionType: Int = 0,
            vararg filter: Int
        ) {
            val intent = Intent(context, WaringTypeActivity::class.java).apply {
                putExtra(StockWarningActivity.EXTRA_STOCK, stock)
                putExtra("key_condition_type", conditionType)
                putExtra("key_condition_filter", filter)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun launch(context: Context, stock: Stock, vararg filter: Int) {
            launchWithFilter(context, stock, 0, *filter)
        }
    }
}
