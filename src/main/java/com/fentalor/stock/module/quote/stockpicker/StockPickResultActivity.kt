/*
 * Shows a paged, sortable list of stocks that match the filter groups passed in the intent, and
 * lets the user either save those filters as a strategy or add chosen stocks to their own list.
 * The launcher packs the extras, initViews turns them into the shared query request and the column
 * list, and initListeners wires the views, enters mode 1 and starts the first load. In mode 1 a
 * tap opens stock detail and the right button saves; in mode 2 a tap toggles a row's selection and
 * the right button adds the selected stocks. Paging runs through request.from: refresh and sort
 * reset it to 0, and every finished load sets it to the number of rows held. Queries and saves
 * share one disposable, so starting either one cancels whichever is still running.
 */
package com.fentalor.stock.module.quote.stockpicker

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityStockPickResultBinding
import com.fentalor.stock.module.quote.optional.util.StockAddDialogHelper
import com.fentalor.stock.module.quote.optional.views.LandTitleContainer
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.dialog.CommonDialog
import com.fentalor.stock.views.state.StateLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.common.callback.ValueCallback2
import com.yx.basic.common.rx.LoadingTransformer
import com.yx.basic.model.http.api.stock.picker.StockPickerLoader
import com.yx.basic.model.http.api.stock.picker.request.EditStockPickRequest
import com.yx.basic.model.http.api.stock.picker.request.StockPickerQueryRequest
import com.yx.basic.model.http.api.stock.picker.response.GroupsBean
import com.yx.basic.model.http.api.stock.picker.response.ItemsBean
import com.yx.basic.model.http.api.stock.picker.response.QueryResponse
import com.yx.basic.utils.log.AppLog
import com.yx.basic.util.UIUtil
import com.yx.basic.quote.setting.GlobalSettingManager
import com.yx.quote.domainmodel.model.Stock
import io.reactivex.rxjava3.disposables.Disposable

class StockPickResultActivity : BaseBindActivity<ActivityStockPickResultBinding>(), LandTitleContainer.ChangeListener, OnRefreshListener,
    OnLoadMoreListener {

    /**
     * The extra keys written here must match the keys initViews reads; a missing Saveable,
     * StrategyId or key_market falls back to true, 0 or hk there.
     */
    companion object Launcher {
        fun start(context: Context, options: ArrayList<GroupsBean>, strategyId: Int, strategyName: String?,
                  market:String?, saveable:Boolean) {
            val intent = Intent(context, StockPickResultActivity::class.java).putParcelableArrayListExtra("options", options)
                .putExtra("StrategyId",strategyId)
                .putExtra("StrategyName", strategyName)
                .putExtra("key_market", market)
                .putExtra("Saveable", saveable)
            context.startActivity(intent)
        }
    }

    /**
     * Read from the Saveable extra; when false, the save button stays hidden in mode 1.
     */
    private var saveable = true
    private var disposable: Disposable? = null
    /**
     * Becomes true after a successful save, after which switchMode(1) shows the saved label and
     * disables the button.
     */
    private var saved = false

    /**
     * The server's total row count, compared with request.from to tell whether the last page has
     * been reached.
     */
    private var totalCount = 0

    /**
     * Also applied to each newly loaded page, so a select-all made in mode 2 carries over to rows
     * fetched later.
     */
    private var allSelected = false


    private var strategyId = 0
    private var strategyName: String? = null
    private var mode = 1
    /**
     * Column definitions, shared with the adapter and with the title row, so both must read the
     * same order.
     */
    private val indexItems = ArrayList<ItemsBean>()
    private val stockItems = ArrayList<QueryResponse.StockDetail>()

    /**
     * Holds the market, the groups, the sort settings and the paging cursor from; it is changed in
     * place by the sort, refresh and load methods.
     */
    @Volatile
    private var request = StockPickerQueryRequest()

    /**
     * request.market is read on first access, so that access must come after initViews sets the
     * market; here it first happens in initListeners.
     */
    private val adapter by lazy {
        StockPickerResultAdapter(this, stockItems, indexItems, request.market).apply {
            this.mode = this@StockPickResultActivity.mode
            // Inside apply, mode and notifyDataSetChanged resolve to the adapter, which is why
            // switchMode copies the activity's mode into adapter.mode. In mode 1 the detail screen
            // gets every loaded row as market plus code (market hk and code 00001 give hk00001)
            // together with the tapped position.
            onItemClickListener = {
                if (mode == 1) {
                    val codeList = stockItems.map {
                        it.market + it.code
                    }
                    StockDetailActivity.startByList(this@StockPickResultActivity, ArrayList(codeList), it)
                } else {
                    stockItems[it].selected = !stockItems[it].selected
                    notifyDataSetChanged()
                    updateSelectedCount()
                }
            }
        }
    }

    /**
     * Quote level 1 gives 20 rows per page, any other level 30; load-more is also turned off for
     * level 1, so those users only see the first page.
     */
    private val pageSize: Int
        get() = if (SingleManager.getUserInfo().getQuoteLevel(request.market) == 1) 20 else 30

    private val optHelper by lazy {
        StockAddDialogHelper(this, null)
    }

    /**
     * After the stocks are added, clicking the toolbar's right view runs its listener, which calls
     * switchMode(1) and returns to browsing.
     */
    private val saveCallback by lazy {
        object : ValueCallback2<Any?>{
            override fun onValue(t: Any?) {
                DialogHelper.showToastResIdLong(R.string.save_success)
                binding.tbTitle.rightView.performClick()
            }
        }
    }

    override fun initViews() {
        super.initViews()
        saveable = intent.getBooleanExtra("Saveable", true)
        strategyId = intent.getIntExtra("StrategyId", 0)
        strategyName = intent.getStringExtra("StrategyName")
        request.groups = intent.getParcelableArrayListExtra("options")
        val coll = arrayListOf<ItemsBean>()
        // Every item of every filter group becomes a column, in group order.
        request.groups?.forEach {
            coll += it.items
        }
        indexItems += coll
        // Columns end up ordered as price, change rate, change, then the selected indexes
        indexItems.add(0, ItemsBean("netchng", ResourceUtils.getString(R.string.optionalStockManager_change)))
        // Example: group items A, pctchng, B become netchng, A, pctchng, B, then pctchng, netchng,
        // A, B, and finally, with price absent, price, pctchng, netchng, A, B.
        indexItems.firstOrNull { it.key == "pctchng" }?.also {
            indexItems -= it
            indexItems.add(0, it)
        } ?: indexItems.add(0, ItemsBean("pctchng", ResourceUtils.getString(R.string.optionalStockManager_roc)))

        indexItems.firstOrNull { it.key == "price" }?.also {
            indexItems -= it
            indexItems.add(0, it)
        } ?: indexItems.add(0, ItemsBean("price", ResourceUtils.getString(R.string.latest_price)))
        request.run {
            // The market is set here, after the columns are built, and before the adapter or
            // pageSize reads it.
            market = intent.getStringExtra("key_market") ?: "hk"
            // After the reordering, index 1 always holds pctchng, so the first load sorts by
            // change rate, matching the title state set on column 1 in initListeners.
            sortKey = indexItems[1].key
            size = pageSize
            from = 0
        }
    }

    override fun initListeners() {
        super.initListeners()
        // A positive strategyId marks an existing saved strategy, whose name is used as the title.
        binding.tbTitle.setTitle(if (strategyId > 0) strategyName else ResourceUtils.getString(R.string.check_result))
        // This toolbar view acts as the cancel action of mode 2; it is hidden here and shown only
        // by switchMode(2).
        binding.tbTitle.rightView.text = ResourceUtils.getString(R.string.cancel)
        binding.tbTitle.rightView.visibility = View.GONE
        binding.stateLayout.apply {
            emptyTextView.apply {
                setText(R.string.result_empty)
                ResourceUtils.setTopDrawableRes(this@StockPickResultActivity,this,R.drawable.ic_search_empty,
                    UIUtil.dpToPx(120f), UIUtil.dpToPx(120f))
            }
            setOnReloadListener(object : StateLayout.OnReloadListener {
                override fun onReload() {
                    loadStockPicks()
                }
            })
        }

        binding.refreshLayout.setEnableLoadMore(SingleManager.getUserInfo().getQuoteLevel(request.market) != 1)
        binding.tvStockCount.text = HtmlCompat.fromHtml(
            ResourceUtils.getFormattedString(R.string.total_stock_count_with_unit, 0),
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        binding.recyclerViewTitle.titleContainer.apply {
            addIndexTitles(this@StockPickResultActivity.indexItems, this)
            setDoubleStatus(true)
            clearStates()
            // State 2 stands for ascending, the same mapping that onStateChanged uses when it sets
            // asc.
            setState(1, if (request.asc) 2 else 1)
            setChangeListener(LandTitleCallbackAdapter(::onStateChanged))
        }

        binding.recyclerView.run {
            setBackgroundColor(ResourceUtils.getColor(R.color.mainBackground))
            layoutManager = LinearLayoutManager(this@StockPickResultActivity)
            addItemDecoration(
                SimpleListDividerDecorator(
                    ResourceUtils.getDrawableFrom(
                        this@StockPickResultActivity,
                        R.drawable.line_divider
                    ), true
                )
            )
            adapter = this@StockPickResultActivity.adapter
        }

        bindListeners()
        // The mode is applied before the first load so that the buttons already show their browse
        // state when the rows arrive.
        switchMode(1)
        loadStockPicks()
    }

    /**
     * oldIndex is used as an index into indexItems, so the title row must list its columns in the
     * same order as indexItems.
     */
    override fun onStateChanged(oldIndex: Int, state: Int) {
        request.run {
            asc = (state == 2)
            sortKey = getRealKey(this@StockPickResultActivity.indexItems[oldIndex])
        }
        // A new sort must restart from the first page, which onRefresh does by resetting from to 0.
        onRefresh(binding.refreshLayout)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        request.run {
            // size is set again because pageSize depends on the current quote level.
            size = pageSize
            from = 0
        }
        loadStockPicks()
    }

    /**
     * Relies on the previous load's doFinally having moved request.from to the number of rows
     * already held.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        loadStockPicks()
    }

    private fun loadStockPicks() {
        // Disposing a running query triggers its doFinally, which overwrites request.from with the
        // current row count. Saving and restoring the value keeps the caller's cursor: after a
        // refresh sets 0 while 40 rows are held, from would otherwise become 40 and the list would
        // be appended to, not replaced.
        val from = request.from
        disposable?.dispose()
        request.from = from
        disposable =
            StockPickerLoader().query(request).compose(bindToLifecycle()).doFinally {
                if (mode == 2) {
                    updateSelectedCount()
                }
                binding.tvStockCount.text = HtmlCompat.fromHtml(
                    ResourceUtils.getFormattedString(R.string.total_stock_count_with_unit, totalCount),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
                // Runs after success, failure and disposal alike. Example: 30 of 45 rows held
                // gives from 30 for the next page; once 45 are held, from equals totalCount and
                // load-more ends. With a total of 0 and no rows, 0 equals 0 and load-more ends at
                // once.
                request.from = stockItems.size

                if (request.from == totalCount)
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                else
                    binding.refreshLayout.finishLoadMore()
                binding.refreshLayout.finishRefresh()
            }.subscribe({ result ->
                if (result.isSuccess) {
                    totalCount = result.data.total

                    // This check runs before doFinally advances the cursor, so a first-page result
                    // replaces the old rows while any later page is appended.
                    if (request.from == 0)
                        stockItems.clear()
                    result.data.list.apply {
                        // New rows inherit the current select-all state.
                        forEach { it.selected = allSelected }
                        stockItems += this
                    }
                    adapter.notifyDataSetChanged()

                    if (stockItems.isNotEmpty()) {
                        binding.stateLayout.showContent()
                    } else {
                        binding.stateLayout.showEmpty()
                    }
                } else if (stockItems.isEmpty()) {
                    binding.stateLayout.showError()
                }
            }) {
                // A thrown error is reported as a network failure, and the list state is handled
                // as for a failed response.
                DialogHelper.showToastResId(R.string.network_error)
                AppLog.error(javaClass.simpleName, it.localizedMessage)
                if (stockItems.isEmpty()) {
                    binding.stateLayout.showError()
                }
            }
    }

    private fun bindListeners() {
        binding.refreshLayout.setOnRefreshListener(this)
        binding.refreshLayout.setOnLoadMoreListener(this)
        binding.btnRight.setOnClickListener {
            if (mode == 1) {
                // A positive strategyId saves with type 1 and the existing id and name; otherwise
                // the user is asked for a name, which is saved with type 0 and id 0.
                if (strategyId > 0) {
                    saveStockPicks(1, request.market, strategyId, strategyName, request.groups)
                } else {
                    DialogHelper.showOptionsDialog(
                        this@StockPickResultActivity,
                        getString(R.string.stock_picker_title),
                        null,
                        getString(R.string.hint_input_name),
                        ResourceUtils.getString(R.string.stock_pick_record_tips),
                        12,
                        object : CommonDialog.InputListener {
                            override fun onInput(result: String) {
                                saveStockPicks(0, request.market, 0, result, request.groups)
                            }
                        },
                        null,
                        null,
                        false,
                        ResourceUtils.getString(R.string.name_can_not_be_empty)
                    ).findView<TextView>(R.id.tv_confirm)
                        .also { it.text = ResourceUtils.getString(R.string.save) }
                }
            } else {
                // Only the selected rows are sent, and only if adding them stays under the list
                // limit.
                val codes = stockItems.filter { it.selected }.map {
                    Stock.newStock(it.market,  it.code,  it.name)
                }
                if (isWithinLimit(codes)) {
                    optHelper.showStocksWithCallback(codes, 0, saveCallback)
                }
            }
        }
        binding.btnLeft.setOnClickListener {
            if (mode == 1) {
                switchMode(2)
            } else {
                // The label is chosen from the state before the toggle: when everything was
                // selected it turns back to select all, otherwise it becomes cancel select all.
                binding.btnLeft.text = ResourceUtils.getString(
                    if (allSelected)
                        R.string.addstock_photo_select_all
                    else
                        R.string.cancel_select_all
                )
                applySelectAll(!allSelected)
            }
            updateSelectedCount()
        }
        binding.tbTitle.rightView.setOnClickListener {
            switchMode(1)
        }
    }

    private fun isWithinLimit(list: List<Stock>): Boolean {
        // Only stocks not already in the list count toward the limit. Example: 195 held plus 8 new
        // is 203, which is over a maximum of 200, so a toast is shown and false is returned.
        val diff = list.count { !SingleManager.getOptStockManager().isOptional(it) }
        if (SingleManager.getOptStockManager().getStockCount(0) + diff > GlobalSettingManager.get().optStocksMaxNum) {
            DialogHelper.showToastResIdLong(R.string.addstock_photo_too_much)
            return false
        }
        return true
    }

    private fun applySelectAll(b: Boolean) {
        allSelected = b
        stockItems.forEach { it.selected = allSelected }
        adapter.notifyDataSetChanged()
    }

    private fun updateSelectedCount() {
        // The right button shows the number of selected rows and is enabled, in the accent colour,
        // only when that number is above zero.
        val total = stockItems.count { it.selected }
        binding.btnRight.run {
            text = ResourceUtils.getFormattedString(R.string.add_to_group_unit, total)
            visibility = View.VISIBLE
            isEnabled = total > 0
            setTextColor(ResourceUtils.getColor(if (isEnabled) R.color.colorAccent else R.color.textColorSecondary))
        }
    }

    private fun saveStockPicks(
        type: Int,
        market: String,
        strategyId: Int,
        strategyName: String?,
        items: List<GroupsBean>?
    ) {
        // Disposing here also cancels a running query, whose doFinally still moves the cursor and
        // closes the refresh indicators.
        disposable?.dispose()
        disposable = StockPickerLoader()
            .queryEdit(EditStockPickRequest(type, market, strategyId, strategyName, items))
            .compose(LoadingTransformer(this)).compose(bindToLifecycle())
            .subscribe({

                if (it.isSuccess) {
                    DialogHelper.showToastResIdLong(R.string.save_success)
                    // switchMode(1) then redraws the right button as saved and disabled and clears
                    // any selection.
                    saved = true
                    switchMode(1)
                } else {
                    DialogHelper.showToastResIdLong(R.string.save_fail)
                }
            }) {
                DialogHelper.showToastResIdLong(R.string.save_fail)
            }

    }

    /**
     * The background colour follows the enabled state: accent when enabled, the disabled colour
     * otherwise.
     */
    private fun setButtonEnabled(button: View, enabled: Boolean) {
        button.isEnabled = enabled
        button.setBackgroundColor(
            ResourceUtils.getColor(
                if (button.isEnabled) {
                    R.color.colorAccent
                } else {
                    R.color.btnTextColorDisable
                }
            )
        )
    }

    /**
     * Mode 1 resets the name column margin, hides cancel, clears the selection and turns the right
     * button into save; mode 2 indents the name column by 35 dp, shows cancel and turns the right
     * button into the selected-count action.
     */
    private fun switchMode(mode: Int) {
        this.mode = mode
        if (this.mode == 1) {
            (binding.recyclerViewTitle.nameTv.layoutParams as RelativeLayout.LayoutParams).apply {
                leftMargin = 0
                binding.recyclerViewTitle.nameTv.layoutParams = this
            }
            binding.tbTitle.rightView.visibility = View.GONE
            binding.btnLeft.text = ResourceUtils.getString(R.string.select_stock_to_opstock)
            applySelectAll(false)
            binding.btnRight.apply {
                text = ResourceUtils.getString(if (saved) R.string.saved else R.string.save)
                setTextColor(ResourceUtils.getColor(R.color.white))
                // The button is hidden when saving is not offered, but the text and enabled state
                // are still set.
                visibility = if (saveable) View.VISIBLE else View.GONE
                setButtonEnabled(this, !saved)
            }
        } else {
            (binding.recyclerViewTitle.nameTv.layoutParams as RelativeLayout.LayoutParams).apply {
                leftMargin = UIUtil.dpToPx(35f)
                binding.recyclerViewTitle.nameTv.layoutParams = this
            }
            binding.btnLeft.text = ResourceUtils.getString(R.string.addstock_photo_select_all)

            binding.tbTitle.rightView.visibility = View.VISIBLE
            binding.btnRight.run {
                // Mode 1 sets this background again through setButtonEnabled when it comes back.
                setBackgroundColor(ResourceUtils.getColor(R.color.transparent))
            }
            updateSelectedCount()
        }
        // The click listener reads the adapter's own mode, so the two must be kept in step here.
        adapter.mode = this.mode
        adapter.notifyDataSetChanged()
    }
}
