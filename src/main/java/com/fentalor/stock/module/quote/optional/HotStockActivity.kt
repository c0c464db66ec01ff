/*
 * Loads hot-stock categories once the screen is created, flattens them into one list of header,
 * stock and strategy rows, and shows them in a four-column grid where each row's type is its span
 * count. The items list is shared by reference with the adapter, the item decoration and the span
 * lookup, so all three read the same rows after each rebind. Tapping a cell flips its selection
 * and refreshes the count on the add button. The add button registers selected strategies with
 * StrategyManager and selected stocks with the optional-stock manager. Skipping, any load failure
 * and adding all end by opening InitSettingActivity and finishing.
 */
package com.fentalor.stock.module.quote.optional

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.module.quote.api.HotStockLoader
import com.fentalor.stock.module.quote.api.bean.CodeNameItem
import com.fentalor.stock.module.quote.api.bean.LogoRateItem
import com.fentalor.stock.module.quote.api.bean.SelectableItem
import com.fentalor.stock.module.quote.api.bean.TitledItem
import com.fentalor.stock.module.quote.api.response.HotStockDtoResponse
import com.fentalor.stock.module.quote.optional.util.StrategyManager
import com.fentalor.stock.module.quote.optional.views.HotStockDecoration
import com.fentalor.stock.module.user.InitSettingActivity
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.ImageLoader
import com.fentalor.stock.utils.RecyclerViewUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.fentalor.stock.views.state.StateLayout
import com.trello.rxlifecycle4.android.ActivityEvent
import com.yx.basic.base.BaseActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.util.CollectionUtils
import com.yx.basic.util.NumberFormatUtils
import com.yx.basic.util.SharedPrefsHolder
import com.yx.quote.domainmodel.model.Stock

/**
 * 行情-自选-热门自选股票列表
 */
class HotStockActivity : BaseActivity() {

    private var skipView: TextView? = null
    var addView: TextView? = null
    var stateLayout: StateLayout? = null
    private var recyclerView: RecyclerView? = null
    var adapter: SlimAdapter? = null
    /**
     * Rows in display order; bindCategories refills this same instance instead of replacing it,
     * which keeps the decoration and span lookup, holding the reference, in step.
     */
    val items = mutableListOf<SelectableItem>()

    /**
     * Skip, every failed or empty load and the add button all end here; finish() drops this screen
     * so back does not return to it.
     */
    private fun goToInitSetting() {
        startActivity(Intent(this, InitSettingActivity::class.java))
        finish()
    }

    /**
     * Counts rows whose isSelected is true across every row type, e.g. two stocks and one strategy
     * picked give 3 for the select_ok_count label.
     */
    fun countSelected(): Int {
        return items.sumOf { if (it.isSelected) 1 else 0 }
    }

    /**
     * Rebuilds items from scratch; a category whose content_list is empty adds neither a header
     * nor rows, and selected == 1 from the server preselects a cell.
     */
    fun bindCategories(list: List<HotStockDtoResponse.SelfStockCategoryListBean>) {
        items.clear()
        list.forEach {
            if (!CollectionUtils.isEmpty(it.content_list)) {
                items.add(TitledItem(it.category_title, it.category_subtitle))
                it.content_list.forEach { hotStockBean ->
                    if (it.category_type == 1) {
                        items.add(CodeNameItem(hotStockBean.code, hotStockBean.name, hotStockBean.selected == 1, 1))
                    } else if (it.content_list.size > 1) {
                        items.add(
                            LogoRateItem(
                                hotStockBean.code,
                                hotStockBean.name,
                                hotStockBean.version,
                                hotStockBean.logo_url,
                                hotStockBean.annual_return,
                                hotStockBean.selected == 1,
                                2
                            )
                        )
                    } else {
                        // A category with a single entry gets one span-4 cell that fills the whole
                        // row.
                        items.add(
                            LogoRateItem(
                                hotStockBean.code,
                                hotStockBean.name,
                                hotStockBean.version,
                                hotStockBean.logo_url,
                                hotStockBean.annual_return,
                                hotStockBean.selected == 1,
                                4
                            ))
                    }
                }
                // Runs after each non-empty category with the same growing list, so the last call
                // hands the adapter every row.
                adapter?.updateData(items)
            }
        }
        addView?.text = getString(R.string.select_ok_count, countSelected())
    }

    companion object

    /**
     * bindUntilEvent(DESTROY) drops the subscription when the activity is destroyed. A response
     * counts only if isSuccess holds, data is non-null and the category list is non-empty; every
     * other outcome, like a thrown error, shows the error view and then leaves for
     * InitSettingActivity.
     */
    fun loadHotStocks() {
        HotStockLoader().queryHotStock()
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : ResponseCallback<BaseResponse<HotStockDtoResponse>>() {
                override fun onError(e: Throwable) {
                    super.onError(e)
                    stateLayout?.showErrorView()
                    goToInitSetting()
                }

                override fun onSuccess(t: BaseResponse<HotStockDtoResponse>) {
                    super.onSuccess(t)
                    if (t.isSuccess && t.data != null) {
                        val categoryList = t.data.self_stock_category_list
                        if (categoryList.isNullOrEmpty()) {
                            stateLayout?.showErrorView()
                            goToInitSetting()
                        } else {
                            bindCategories(t.data.self_stock_category_list)
                            stateLayout?.showCustomView()
                        }
                    } else {
                        stateLayout?.showErrorView()
                        goToInitSetting()
                    }
                }
            })
    }

    override fun initListeners() {
        super.initListeners()
        // 点击跳过
        skipView = findViewById(R.id.tv_skip)
        skipView?.setOnClickListener { goToInitSetting() }

        // 重新加载
        stateLayout = findViewById(R.id.layout_state)
        // Retry re-runs the query and shows the loading view; a later success swaps in
        // showCustomView.
        stateLayout?.setOnReloadListener(object : StateLayout.OnReloadListener {
            override fun onReload() {
                loadHotStocks()
                stateLayout?.showLoadingView()
            }
        })

        recyclerView = findViewById(R.id.list_view)
        RecyclerViewUtils.setup(recyclerView)
        recyclerView?.addItemDecoration(HotStockDecoration(items))

        // getSpanSize returns the row's type as its width out of 4 columns, so each type set in
        // bindCategories must stay between 1 and 4.
        val manager = GridLayoutManager(this, 4).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return items[position].type
                }
            }
        }
        recyclerView?.layoutManager = manager

        adapter = SlimAdapter.create()
            .register(R.layout.item_hot_stock_title, TitledItem::class.java, TitleInjector)
            .register(R.layout.item_hot_stock_stock, CodeNameItem::class.java, object : SlimInjector<CodeNameItem> {
                // Selection drives the content view's selected state and both text colours; a tap
                // flips the flag on the shared row, rebinds just that position and refreshes the
                // add-button count.
                override fun onInject(data: CodeNameItem, holder: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>) {
                    data.let { item ->
                        holder.setSelected(R.id.content, item.isSelected)
                        holder.setTextColor(R.id.tv_code, ResourceUtils.getColorFrom(this@HotStockActivity, if (item.isSelected) R.color.default_text_color_light
                        else R.color.dark_fourth_text_color))
                        holder.setTextColor(R.id.tv_name, ResourceUtils.getColorFrom(this@HotStockActivity, if (item.isSelected) R.color.default_text_color_light else R.color.dark_fourth_text_color))
                        holder.setText(R.id.tv_code, item.idTail)
                        holder.setText(R.id.tv_name, item.name)
                        holder.setOnClickListener(R.id.content) {
                            item.isSelected = !item.isSelected
                            adapter?.notifyItemChanged(holder.position)
                            addView?.text = getString(R.string.select_ok_count, countSelected())
                        }
                    }
                }
            })
            .register(R.layout.item_hot_stock_strategy, LogoRateItem::class.java, object : SlimInjector<LogoRateItem> {
                // Same toggle as stock cells; in addition the logo is loaded from logoUrl and
                // annualRate is read as a fraction.
                override fun onInject(data: LogoRateItem, holder: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>) {
                    data.let { item ->
                        holder.setSelected(R.id.content, item.isSelected)
                        ImageLoader.loadSimple(this@HotStockActivity, item.logoUrl, holder.findView(R.id.iv_type))
                        holder.setTextColor(R.id.tv_yearly_profit, ResourceUtils.getColorFrom(this@HotStockActivity, if (item.isSelected) R.color.default_text_color_light else R.color.dark_fourth_text_color))
                        holder.setTextColor(R.id.tv_name, ResourceUtils.getColorFrom(this@HotStockActivity, if (item.isSelected) R.color.default_text_color_light else R.color.dark_fourth_text_color))
                        holder.findView<TextView>(R.id.tv_rate).setTextColor(CommonUtils.getPriceColor(if (NumberFormatUtils.isNumeric(item.annualRate))
                            item.annualRate.toDouble() else 0.0))
                        // The fraction is multiplied by 100 and passed to formatDecimal with 2
                        // before "%" is appended, e.g. "0.1234" becomes 12.34 first; non-numeric
                        // text shows "--".
                        holder.setText(R.id.tv_rate, if (NumberFormatUtils.isNumeric(item.annualRate))
                            NumberFormatUtils.formatDecimal(2, item.annualRate.toDouble() * 100) + "%" else "--")
                        holder.setText(R.id.tv_name, item.name)
                        holder.setOnClickListener(R.id.content) {
                            item.isSelected = !item.isSelected
                            adapter?.notifyItemChanged(holder.position)
                            addView?.text = getString(R.string.select_ok_count, countSelected())
                        }
                    }
                }
            })
            .attachTo(recyclerView)

        // 添加选中项
        addView = findViewById(R.id.tv_add)
        // Before any data arrives items is empty, so the label starts at a count of 0.
        addView?.text = getString(R.string.select_ok_count, countSelected())
        addView?.setOnClickListener { addSelectedToOptional() }
    }

    override fun getLayoutResId(): Int = R.layout.activity_hot_stock

    /**
     * first_in is set false as soon as this screen opens, whether or not the load then succeeds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SharedPrefsHolder.getInstance().putBoolean("first_in", false)
        loadHotStocks()
    }

    /**
     * Works on a sorted copy, using SelectableItem's natural order, so the on-screen order of
     * items is left unchanged; rows that are neither LogoRateItem nor CodeNameItem are skipped.
     */
    fun addSelectedToOptional() {
        var selected = false
        val itemsCopy = mutableListOf<SelectableItem>()
        itemsCopy.addAll(items)
        itemsCopy.sort()
        itemsCopy.forEach {
            if (it is LogoRateItem && it.isSelected) {
                StrategyManager.instance.addStrategy(it.code, it.sortOrder)
                selected = true
            } else if (it is CodeNameItem && it.isSelected) {
                val stock = Stock.newStock(it.id)
                stock.name = it.name
                SingleManager.getOptStockManager().addStock(0, stock)
                selected = true
            }
        }
        // persist and subscribe run even when nothing was picked.
        StrategyManager.instance.persist()
        StrategyManager.instance.subscribe()

        // Both branches leave for InitSettingActivity; only the success toast depends on a
        // selection.
        if (selected) {
            DialogHelper.showToastResIdLong(R.string.tip_add_success)
            goToInitSetting()
        } else {
            goToInitSetting()
        }
    }
}
