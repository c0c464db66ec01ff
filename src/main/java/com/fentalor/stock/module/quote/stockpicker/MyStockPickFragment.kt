/*
 * Shows the user's saved stock-picking strategies for one market as a refreshable list of cards
 * and lets the user open, edit, rename or delete each one. loadUserPicks fetches the strategies
 * into stockPicks, the list the adapter was given, and the adapter turns each entry into a card
 * with one text row per condition group. Each card's overflow menu leads to requestEdit, which
 * sends a rename or delete request and then reloads the list. Loading starts whenever the fragment
 * becomes visible and is cancelled when it is hidden, and requestDisposable holds whichever
 * request is current.
 */
package com.fentalor.stock.module.quote.stockpicker

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.base.BaseRecyclerFragment
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.module.quote.stockpicker.view.StrategyFunctionPop
import com.fentalor.stock.module.quote.stockquote.views.RecyclerPopupWindow
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.fentalor.stock.views.dialog.CommonDialog
import com.fentalor.stock.views.recycler.CommenDecoration
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.fentalor.stock.views.state.StateLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.yx.basic.common.rx.LoadingTransformer
import com.yx.basic.model.http.api.stock.picker.StockPickerLoader
import com.yx.basic.model.http.api.stock.picker.request.EditStockPickRequest
import com.yx.basic.model.http.api.stock.picker.response.GroupsBean
import com.yx.basic.model.http.api.stock.picker.response.UserStockPickResponse
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.util.UIUtil
import com.yx.basic.utils.log.AppLog
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Predicate

class MyStockPickFragment : BaseRecyclerFragment() {

    companion object FACTORY {
        /**
         * Stores the market under "key_market" in the arguments, so it survives fragment
         * re-creation and is read back by the lazy market property.
         */
        fun newInstance(market: String?): MyStockPickFragment {
            val data = Bundle()
            data.putString("key_market", market)
            val fragment = MyStockPickFragment()
            fragment.arguments = data
            return fragment
        }
    }

    /**
     * Backing data for the adapter: loadUserPicks replaces its contents and then notifies the
     * adapter.
     */
    val stockPicks = ArrayList<UserStockPickResponse.ListBeanX>()
    val market: String? by lazy {
        arguments?.getString("key_market", null)
    }
    /**
     * The latest request, either a list load or an edit; each new request disposes the previous
     * one first.
     */
    var requestDisposable: Disposable? = null

    /**
     * Built on first access in onViewCreated and bound to stockPicks through updateData.
     */
    val adapter by lazy {
        SlimAdapter.create()
            .register(R.layout.layout_pick_strategy, UserStockPickResponse.ListBeanX::class.java, object : SlimInjector<UserStockPickResponse.ListBeanX?> {

                override fun onInject(data: UserStockPickResponse.ListBeanX?, viewHolder: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>) {
                    // Extra spacing above the first card and below the last one
                    val lp = viewHolder.itemView().layoutParams
                    if (lp is RecyclerView.LayoutParams) {
                        // With a single card, position 0 matches the first branch, so only the top
                        // margin is applied.
                        when (viewHolder.position()) {
                            0 -> {
                                lp.setMargins(0, UIUtil.dpToPx(14f), 0, 0)
                            }

                            stockPicks.size - 1 -> {
                                lp.setMargins(0, 0, 0, UIUtil.dpToPx(14f))
                            }

                            else -> {
                                lp.setMargins(0, 0, 0, 0)
                            }
                        }
                        // Reassigned because a recycled view may still hold the margins from its
                        // previous position.
                        viewHolder.itemView().layoutParams = lp
                    }
                    viewHolder.text(R.id.tv_title, data!!.name)
                    val optionsView = viewHolder.findViewById(R.id.layout_options) as LinearLayout
                    // Clears rows from a recycled view before adding this item's rows; a null
                    // group list leaves the area empty.
                    optionsView.removeAllViews()
                    data.group?.let {
                        for (group in data.group) {
                            val tv = TextView(mActivity).also {
                                it.setPadding(0, UIUtil.dpToPx(4f), 0, UIUtil.dpToPx(4f))
                                it.ellipsize = TextUtils.TruncateAt.END
                                it.maxLines = 1
                                it.textSize = 14f
                                it.setTextColor(ResourceUtils.getColor(R.color.dark_second_text_color))
                                it.text = buildGroupText(group)
                            }
                            optionsView.addView(tv)
                        }
                    }
                    // The whole card opens the results, while the more icon opens the action
                    // popup, each with its own listener.
                    viewHolder.clicked(R.id.iv_more, MoreClickListener(data))
                    viewHolder.itemView().setOnSafeClickWithThrottle {
                        openPickResult(data)
                    }
                }

                // Keeps the bound item so that popup actions and the dialogs they open act on the
                // card that was tapped.
                inner class MoreClickListener(private val item: UserStockPickResponse.ListBeanX):View.OnClickListener {
                    override fun onClick(v: View) {
                        StrategyFunctionPop(mActivity, StrategyActionListener()).showAsDropDown(v)
                    }

                    inner class StrategyActionListener : RecyclerPopupWindow.OnItemSelectedListener<Any> {
                        override fun onItemSelected(position: Int, data: Any?) {
                            // Popup positions: 0 edits the conditions, 1 renames, and any other
                            // position asks to confirm deletion.
                            when (position) {
                                0 -> {
                                    // Passes a new ArrayList filled with the item's groups,
                                    // together with its market, id and name, to the editing
                                    // screen.
                                    StockPickerActivity.Launcher.start(mActivity, item.market, ArrayList<GroupsBean>().also {
                                        it.addAll(item.group)
                                    }, item.Id, item.name)
                                }
                                1->{
                                    val dialog = DialogHelper.showOptionsDialog(mActivity,getString(R.string.rename),item.name,getString(R.string.hint_input_name),
                                        ResourceUtils.getString(R.string.stock_pick_record_tips),12,RenameCallback(),null,null,false,ResourceUtils.getString(R.string.name_can_not_be_empty))
                                    // The options dialog's confirm button gets the save label in
                                    // place of its default text.
                                    val confirm = dialog.findView<TextView>(R.id.tv_confirm)
                                    confirm.text = ResourceUtils.getString(R.string.save)
                                }
                                else -> {
                                    DialogHelper.buildDialog(mActivity, "", getString(R.string.stock_picker_delete),
                                        getString(R.string.confirm), DeleteCallback(), getString(R.string.cancel), null, false)
                                }
                            }
                        }

                        inner class RenameCallback:CommonDialog.InputListener{
                            override fun onInput(name: String) {
                                // Type 1 is a rename; the entered name replaces the old one.
                                requestEdit(1,item.market,item.Id,name)
                            }
                        }

                        inner class DeleteCallback: DialogHelper.ConfirmListener {
                            override fun onConfirm() {
                                // Type 2 is a delete; the current name is sent unchanged, since
                                // the request still needs one.
                                requestEdit(2,item.market,item.Id,item.name)
                            }
                        }
                    }
                }
            })
            .updateData(stockPicks)
    }

    /**
     * The edit request shows a loading indicator and is tied to the fragment's lifecycle.
     * doAfterTerminate reloads the list after either success or error, so a rename or delete is
     * reflected in the list. That reload disposes requestDisposable, which by then has already
     * finished.
     */
    private fun requestEdit(type:Int,market:String,id:Int,name:String){
        requestDisposable?.dispose()
        requestDisposable = StockPickerLoader().queryEdit(EditStockPickRequest(type,market,id,name,null))
            .compose(LoadingTransformer(mActivity))
            .compose(bindToLifecycle())
            .doAfterTerminate{
                loadUserPicks()
            }
            .subscribe(SaveResultConsumer(type), ErrorConsumer)
    }

    /**
     * Renders one condition group as a line of text. For example, group "A" with item x holding
     * value lists [[a,b],[c]] and item y holding [[d]] becomes "【A】x:a、b,c | y:d": items are
     * separated by " | ", value lists by "," and the values within a list by "、".
     */
    private fun buildGroupText(data: GroupsBean): String {
        return StringBuilder().let { builder ->
            builder.append("【").append(data.name).append("】")
            data.items.forEachIndexed { itemIndex, item ->
                builder.append(if (itemIndex == 0) "" else " | ").append(item.name).append(":")
                item.queryValueList.forEachIndexed { groupIndex, valueList ->
                    builder.append(if (groupIndex == 0) "" else ",")
                    valueList.list.forEachIndexed { valueIndex, value ->
                        builder.append(if (valueIndex == 0) "" else "、").append(value.name)
                    }
                }
            }
            builder
        }.toString()
    }

    private fun openPickResult(data: UserStockPickResponse.ListBeanX) {
        // Quote levels 0 and 1 get an upgrade prompt instead of the result page
        if (SingleManager.getUserInfo().getQuoteLevel(data.market) == 0) {
            CommonDialog.createBuilder(mActivity)
                .setTitle("")
                .setMessage(ResourceUtils.getString(R.string.stock_picker_level))
                .setConfirmText(ResourceUtils.getString(R.string.upgrade_now_1))
                .setConfirmListener(object : CommonDialog.ConfirmListener {
                    override fun onConfirm() {
                        // Level 0 confirm opens the marketing quotes page in a web view.
                        CommonWebViewActivity.start(context, "", UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index"))
                    }
                })
                .setCancelText(ResourceUtils.getString(R.string.stock_picker_level_cancel))
                .setMessageGravity(Gravity.START)
                .build()
                .show()
            // Returns so that the results screen does not open behind the dialog.
            return
        } else if (SingleManager.getUserInfo().getQuoteLevel(data.market) == 1) {
            CommonDialog.createBuilder(mActivity)
                .setTitle("")
                .setMessage(ResourceUtils.getString(R.string.stock_picker_level_bmp))
                .setConfirmText(ResourceUtils.getString(R.string.upgrade_now_1))
                .setConfirmListener(object : CommonDialog.ConfirmListener {
                    override fun onConfirm() {
                        // Level 1 confirm goes through CommonUtils to the marketing quotes.
                        CommonUtils.openMarketingQuotes(mActivity)
                    }
                })
                .setCancelText(ResourceUtils.getString(R.string.cancel))
                .setMessageGravity(Gravity.START)
                .build()
                .show()
            return
        }
        // Reached for any level other than 0 or 1. It passes a copied list of groups together with
        // id, name and market.
        StockPickResultActivity.Launcher.start(mActivity, ArrayList<GroupsBean>().also {
            it.addAll(data.group)
        }, data.Id, data.name, data.market, false)
    }

    private fun loadUserPicks() {
        // Cancels any load or edit still running so that two responses cannot both refill
        // stockPicks.
        requestDisposable?.dispose()
        StockPickerLoader()
            .userQueries(market)
            .compose(bindToLifecycle())
            .filter(SuccessFilter)
            .doFinally {
                // Runs on completion, error or disposal. It stops the pull-to-refresh spinner and
                // shows the list or the empty view depending on whether stockPicks has entries,
                // not on whether this load succeeded.
                refreshLayout.finishRefresh()
                if (stockPicks.isNotEmpty()) {
                    stateLayout.showCustomView()
                } else {
                    stateLayout.showEmptyView()
                }
            }
            .subscribe(object : ResponseCallback<BaseResponse<UserStockPickResponse>>() {
                override fun onSubscribe(c: Disposable?) {
                    // Saved so that a later call or onVisibleChanged(false) can cancel this load.
                    requestDisposable = c
                }

                override fun onNext(d: BaseResponse<UserStockPickResponse>) {
                    // Replaces the entries rather than appending, so repeated loads do not
                    // duplicate cards.
                    stockPicks.clear()
                    stockPicks.addAll(d.data.list)
                    adapter.notifyDataSetChanged()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    AppLog.error(tag,e.localizedMessage)
                }
            })
    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        // Reloads each time the page becomes visible, so changes made on the editing or result
        // screens show up on return.
        if (visible) {
            loadUserPicks()
        } else {
            requestDisposable?.dispose()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only pull-to-refresh is used; all strategies arrive in one response, so there is nothing
        // further to load.
        refreshLayout.setEnableLoadMore(false)
        refreshLayout.setBackgroundColor(ResourceUtils.getColor(R.color.mainBackground))
        refreshLayout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadUserPicks()
            }
        })
        // The state layout's retry action runs the same load as a pull-to-refresh.
        stateLayout.setOnReloadListener(object : StateLayout.OnReloadListener {
            override fun onReload() {
                loadUserPicks()
            }
        })
        recyclerView.setPadding(UIUtil.dpToPx(12f), 0, UIUtil.dpToPx(12f), 0)
        recyclerView.addItemDecoration(CommenDecoration(UIUtil.dpToPx(10f), 0))
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
    }

    /**
     * A single shared instance, since it keeps no state.
     */
    object SuccessFilter : Predicate<BaseResponse<UserStockPickResponse>> {
        override fun test(t: BaseResponse<UserStockPickResponse>): Boolean {
            return t.isSuccess
        }
    }

    private class SaveResultConsumer(private val requestType:Int) : Consumer<BaseResponse<Any>> {
        override fun accept(t: BaseResponse<Any>) {
            // Only a rename (type 1) shows a success or failure toast; a delete gives no toast and
            // just reloads the list.
            if (requestType == 1)
                DialogHelper.showToastResIdLong(if (t.isSuccess) R.string.save_success else R.string.save_fail)
        }
    }

    /**
     * Any request error shows the save-failure toast, whatever the request type.
     */
    private object ErrorConsumer:Consumer<Throwable>{
        override fun accept(t: Throwable) {
            DialogHelper.showToastResIdLong(R.string.save_fail)
        }
    }
}
