/*
 * Lets the user search stocks, pick up to three of them, and view their K-line data together in a
 * MultiKlineView. Typing triggers requestSearch, which fills the search list through
 * showSearchResults. Taps in the search list or the selected list change selectedStocks and then
 * ask refreshPermissionViews whether loadKLineData may run. selectedStocks is shared by both
 * adapters, the chart and the permission check, and klineDataMap is keyed by position in it.
 * initListeners creates both adapters, search first, so the text watcher and the click handlers
 * can rely on them.
 */
package com.fentalor.stock.module.quote.kcompare

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.MultiKlineActivity
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper
import com.fentalor.stock.module.quote.view.MultiKlineView
import com.fentalor.stock.module.user.LoginActivity
import com.fentalor.stock.module.user.UsQuoteStatementActivity
import com.fentalor.stock.navigation.link.GotoUriResolver
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.UserUtil
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.SimpleTextWatcher
import com.fentalor.stock.views.adapter.SimpleRecyclerAdapter
import com.fentalor.stock.views.state.StateLayout
import com.yx.basic.base.ActivityResultListener
import com.yx.basic.base.BaseActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.common.rx.SilentSingleObserver
import com.yx.basic.model.http.engine.base.RxSchedulers
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.quote.conduct.http.QuoteHttpLoader
import com.yx.quote.conduct.http.api.response.KLineResponse
import com.yx.quote.conduct.http.api.response.QuoteHttpResponse
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.model.error.ErrorInfo
import com.yx.quote.domainmodel.model.quote.data.KLineData
import com.yx.quote.domainmodel.stream.StocksStream
import com.brirotix.support.skin.SkinResources
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class KCompareSelectActivity : BaseActivity() {

    /**
     * Subscription of the latest search request; requestSearch disposes it when it is still
     * running, so that search is cancelled.
     */
    private var searchDisposable: Disposable? = null
    private val searchKeyEditText by lazy { findViewById<EditText>(R.id.search_key_et) }
    private val searchClearIcon by lazy { findViewById<ImageView>(R.id.search_clear_iv) }
    private val searchRecycler by lazy { findViewById<RecyclerView>(R.id.rv_stock_search) }
    private val selectedRecycler by lazy { findViewById<RecyclerView>(R.id.rv_stock_selected) }
    private val emptyView by lazy { findViewById<View>(R.id.tv_empty) }

    private lateinit var searchAdapter: KSearchAdapter
    private lateinit var selectedAdapter: KSearchAdapter
    /**
     * Backing list for the search adapter, refilled on each successful reply and cleared when the
     * text is emptied.
     */
    private val searchResults = ArrayList<KCompareStock>()
    /**
     * Picks in the order they were made. The click handler caps them at three, and this order is
     * the index order for klineDataMap and for the stocks passed to MultiKlineActivity.
     */
    private val selectedStocks = ArrayList<KCompareStock>()

    private val selectedTitleGroup by lazy { findViewById<Group>(R.id.group_selected_title) }
    private val multiKlineView by lazy { findViewById<MultiKlineView>(R.id.multi_kline_view) }
    private val toLandIcon by lazy { findViewById<ImageView>(R.id.iv_to_land) }
    private val stateLayout by lazy { findViewById<StateLayout>(R.id.state_layout) }
    private val noPermissionLayout by lazy { findViewById<View>(R.id.no_permission_layout) }
    private val bgImageView by lazy { findViewById<ImageView>(R.id.bg_iv) }
    private val tipsTextView by lazy { findViewById<TextView>(R.id.tips_tv) }
    private val actionTextView by lazy { findViewById<TextView>(R.id.btn_tv) }

    private val quoteLoader: QuoteHttpLoader = QuoteModelHelper.getHttpLoader()
    /**
     * Key is the position of a stock in selectedStocks when loadKLineData ran. The value stays an
     * empty list until that stock's response arrives.
     */
    private val klineDataMap = mutableMapOf<Int, List<KLineData>>()


    override fun getLayoutResId(): Int = R.layout.activity_k_compare_search
    override fun shouldHideKeyboardOnTouch(): Boolean = true

    companion object {
        @JvmStatic
        fun start(context: Context, stockId: String) = launch(context, stockId)

        fun launch(context: Context, stockId: String) {
            val intent = Intent(context, KCompareSelectActivity::class.java)
            // initSelectedList reads this same extra key and turns the id into a Stock with
            // Stock.newStock.
            intent.putExtra("key_stock_id", stockId)
            context.startActivity(intent)
        }
    }


    override fun finish() {
        super.finish()
        // Hides the soft keyboard using the search field's window token after super.finish() has
        // run.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(searchKeyEditText.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    override fun initListeners() {
        super.initListeners()
        searchClearIcon.setOnClickListener {
            searchKeyEditText.setText("")
        }

        // Routes the user to the next step for the missing US permission. Login is checked first,
        // then a bound fund account, then the statement, then the level. Example: logged in,
        // bound, extendStatus 6, usThreeLevelChecked 1, usThreeLevel 2 gives statement checked, 1
        // < 2, so subscribeQuote runs.
        actionTextView.setOnClickListener {
            val isUsStatementChecked =
                SingleManager.getUserInfo().extendStatus and 2 == 2

            if (!SingleManager.getUserInfo().isLoggedIn) {
                LoginActivity.startLogin(this@KCompareSelectActivity)
                return@setOnClickListener
            }

            if (!SingleManager.getUserInfo().isHasBindFundAccount) {
                GotoUriResolver.canHandleUrl(this@KCompareSelectActivity, "fentaLor-goto://main_trade")
                return@setOnClickListener
            }
            if (!isUsStatementChecked) {
                // Whatever result the statement screen returns, subscribeQuote runs next and its
                // callback refreshes the permission panel.
                UsQuoteStatementActivity.launchForResult(
                    this@KCompareSelectActivity,
                    object : ActivityResultListener<BaseActivity?> {
                        override fun onActivityResult(
                            activity: BaseActivity?,
                            requestCode: Int,
                            resultCode: Int,
                            data: Intent?,
                        ) {
                            UserUtil.subscribeQuote(
                                this@KCompareSelectActivity,
                                true,
                                this@KCompareSelectActivity.bindToLifecycle()
                            ) { passport -> refreshPermissionViews() }
                        }
                    })
            } else if (SingleManager.getUserInfo().usThreeLevelChecked < SingleManager.getUserInfo().usThreeLevel) {
                UserUtil.subscribeQuote(
                    this@KCompareSelectActivity,
                    true,
                    this@KCompareSelectActivity.bindToLifecycle()
                ) { passport -> refreshPermissionViews() }
            } else {
                // Reached when the statement is checked and usThreeLevelChecked is not below
                // usThreeLevel.
                GotoUriResolver.canHandleUrl(this@KCompareSelectActivity, "fentaLor-goto://main_trade")
            }
        }

        // Every text change with content starts a search. Clearing the text empties the list and
        // shows the empty view without making a request.
        searchKeyEditText.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    searchClearIcon.visibility = View.VISIBLE
                    requestSearch(s.toString())
                } else {
                    searchClearIcon.visibility = View.GONE
                    emptyView.visibility = View.VISIBLE
                    searchResults.clear()
                    searchAdapter.setItems(searchResults)
                    searchAdapter.notifyDataSetChanged()
                }
            }
        })

        multiKlineView.setOnClickListener {
            // Passes a fresh ArrayList of the picked Stock objects, in selection order.
            MultiKlineActivity.launch(this@KCompareSelectActivity, ArrayList(selectedStocks.map { it.stock }))
        }
        toLandIcon.setOnClickListener {
            MultiKlineActivity.launch(
                this@KCompareSelectActivity,
                ArrayList(selectedStocks.map { it.stock }))
        }

        initSearchList()
        initSelectedList()
    }

    override fun onResume() {
        super.onResume()
        // Permission state can change on the login, statement and trade screens this activity
        // opens, so the panel is recomputed on every return.
        refreshPermissionViews()
    }

    /**
     * Builds one request per selected stock, all with the same fixed arguments plus the user's
     * quote level for that stock's market. It seeds each slot with an empty list, so a stock whose
     * reply carries no data still has an entry when the chart is drawn.
     */
    private fun loadKLineData() {
        if (selectedStocks.isEmpty()) return
        val qssms = ArrayList<Observable<QuoteHttpResponse<KLineResponse>>>()
        selectedStocks.forEachIndexed { index, stock ->
            qssms.add(
                quoteLoader.queryKLineDatas(
                    stock.stock,
                    "7",
                    "0",
                    "1",
                    "220",
                    SingleManager.getUserInfo().getQuoteLevelByMarket(stock.stock.market)
                )
            )
            klineDataMap[index] = emptyList()
        }

        if (qssms.isEmpty()) return

        stateLayout.showLoadingView()

        // mergeDelayError lets every request finish before any error is delivered. The chart is
        // drawn in onComplete only when all of them succeed; otherwise onError shows the error
        // view instead.
        Observable.mergeDelayError(qssms).compose(RxSchedulers.applySchedulers())
            .subscribe(object : NextObserver<QuoteHttpResponse<KLineResponse>?>() {
                override fun onNext(t: QuoteHttpResponse<KLineResponse>?) {
                    super.onNext(t)
                    if (t?.data == null) return
                    val datas = t.data?.toKLineDatas() ?: return

                    // Replies arrive in any order, so each one is matched back to its slot by code
                    // and market. Example: with picks [A, B], if B's reply comes first it is
                    // stored at index 1.
                    val index = selectedStocks.indexOfFirst {
                        it.stock.code == t.data.code && it.stock.market == t.data.market
                    }
                    klineDataMap.put(index, datas)
                }

                override fun onComplete() {
                    super.onComplete()
                    // The chart is drawn once, after every reply is in, using the whole map and
                    // the current selection.
                    stateLayout.showCustomView()
                    multiKlineView.setData(klineDataMap, selectedStocks.map { it.stock })
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    stateLayout.showErrorView()
                }
            })
    }

    /**
     * 显示搜索结果列表
     */
    private fun showSearchResults(result: List<KCompareStock>?) {
        // A null result is treated like an empty list, so the old items are always cleared.
        searchResults.clear()
        result?.let {
            searchResults.addAll(it)
        }
        searchAdapter.setItems(searchResults)
        // The empty view follows the adapter's count after setItems.
        if (searchAdapter.itemCount == 0) {
            showEmptyView()
        } else {
            hideEmptyView()
        }
    }

    private fun hideEmptyView() {
        emptyView.visibility = View.GONE
    }

    private fun initSearchList() {
        searchAdapter = KSearchAdapter(this)
        searchRecycler.adapter = searchAdapter
        searchAdapter.setOnItemClickListener(object : SimpleRecyclerAdapter.ItemClickListener<KCompareStock> {
            override fun onItemClick(position: Int, result: KCompareStock) {
                // The item's isSelected flag decides whether the tap removes or adds. With three
                // picks already made, a fourth add only shows a toast and returns, leaving all
                // state unchanged.
                if (result.isSelected) {
                    //取消选择
                    selectedStocks.remove(result)
                    result.isSelected = false
                } else {
                    //添加选择
                    if (selectedStocks.size >= 3) {
                        DialogHelper.showToastResIdLong(R.string.charts_stock_select_max)
                        return
                    } else {
                        selectedStocks.add(result)
                        result.isSelected = true
                    }
                }
                // After any change both lists are redrawn, and the selected-title group and the
                // chart state area are hidden whenever the selection is empty.
                searchAdapter.notifyDataSetChanged()
                selectedAdapter.setItems(selectedStocks)
                selectedAdapter.notifyDataSetChanged()
                selectedTitleGroup.visibility =
                    if (selectedStocks.isEmpty()) View.GONE else View.VISIBLE
                stateLayout.visibility = if (selectedStocks.isEmpty()) View.GONE else View.VISIBLE
                // A true result means the permission panel is shown, so no K-line request is made.
                if (refreshPermissionViews()) return
                //加载K线数据
                loadKLineData()
            }
        })
    }


    private fun initSelectedList() {
        // A stock id from the intent becomes the first pick and its data is loaded at once.
        // Without an id nothing is preselected and nothing loads here.
        val stockId = intent.getStringExtra("key_stock_id")
        var stock: Stock? = null
        if (stockId != null) {
            stock = Stock.newStock(stockId)
        }
        if (stock != null) {
            val item = KCompareStock(stock).apply { isSelected = true }
            selectedStocks.add(item)
            stateLayout.visibility =
                if (selectedStocks.isEmpty()) View.GONE else View.VISIBLE

            loadKLineData()
        }


        // The selected list reuses the search adapter class, and tapping one of its items removes
        // that pick.
        selectedAdapter = KSearchAdapter(this)
        selectedAdapter.setItems(selectedStocks)
        selectedRecycler.adapter = selectedAdapter
        selectedAdapter.setOnItemClickListener(object : SimpleRecyclerAdapter.ItemClickListener<KCompareStock> {
            override fun onItemClick(position: Int, result: KCompareStock) {

                //取消选择
                selectedStocks.remove(result)
                selectedAdapter.setItems(selectedStocks)
                selectedAdapter.notifyDataSetChanged()

                // Unmarks the matching entry in the current search results so the search list
                // stops showing it as picked. If the current results do not contain it, nothing
                // there changes.
                val findItem = searchResults.find { it == result }
                findItem?.isSelected = false
                searchAdapter.notifyDataSetChanged()

                selectedTitleGroup.visibility =
                    if (selectedStocks.isEmpty()) View.GONE else View.VISIBLE
                stateLayout.visibility = if (selectedStocks.isEmpty()) View.GONE else View.VISIBLE

                if (refreshPermissionViews()) return
                //加载K线数据
                loadKLineData()
            }
        })


    }

    /**
     * 请求搜索
     */
    private fun requestSearch(key: String) {
        //是否与EditText中的文字一致，如果不一致则不处理
        if (!TextUtils.equals(key, searchKeyEditText.text.toString())) {
            return
        }
        // Records the latest keyword; onSuccess compares replies against it.
        searchAdapter.searchKeyword = key
        // The delay stays 0 unless the previous search subscription is still running; then it is
        // disposed and the new request waits 200 ms.
        var delay = 0L
        searchDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
                delay = 200
            }
        }
        // Searches only "hk" while the feature strategy is not expired, and both "hk" and "us"
        // once it is expired.
        val country = if (!SingleManager.getFeatureStrategy().isExpired) {
            arrayOf("hk")
        } else {
            arrayOf("hk", "us")
        }
        val stocksStream = QuoteManager.buildStocksStream(
            key, 0, 50, country,
            null, null, null,
            null, 0, null, null, intArrayOf(60103)
        )

        QuoteModelHelper.getQuoteManager().requestStream(stocksStream)
            .delaySubscription(delay, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SilentSingleObserver<StocksStream>() {
                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Kept so the next keystroke can cancel this request.
                    searchDisposable = d
                }

                override fun onSuccess(stream: StocksStream) {
                    super.onSuccess(stream)
                    // A failed stream clears the list. It shows a network toast only when an error
                    // is attached and its code is not 806000.
                    if (stream.isSuccessed) {
                        // Only results for the keyword last sent are shown; a slower reply for an
                        // older keyword is ignored instead of overwriting newer results.
                        if (TextUtils.equals(stream.keyword, searchAdapter.searchKeyword)
                            && stream.stocks != null
                        ) {
                            val result: MutableList<KCompareStock> = ArrayList()
                            for (stock in stream.stocks) {
                                val newItem = KCompareStock(stock)
                                // Fresh items are marked picked when their id matches a selected
                                // stock, so the marks survive a new search.
                                newItem.isSelected =
                                    selectedStocks.find { it.stock.id == stock.id } != null

                                result.add(newItem)
                            }
                            showSearchResults(result)
                        } else if (TextUtils.equals(stream.keyword, searchAdapter.searchKeyword)) {
                            // The reply matches the current keyword but has no stocks, so the list
                            // is shown empty.
                            showSearchResults(null)
                        }
                    } else {
                        showSearchResults(null)
                        if (stream.error != null) {
                            val errorInfo: ErrorInfo = stream.error
                            if (errorInfo.errorCode != 806000) {
                                DialogHelper.showToastResId(R.string.network_error_try_again)
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Transport errors only show a toast; the current list is left as it was.
                    DialogHelper.showToastResId(R.string.network_error_try_again)
                }
            })
    }

    /**
     * 显示空视图
     */
    private fun showEmptyView() {
        emptyView.visibility = View.VISIBLE
    }

    /**
     * @return true: 无权限；false: 有权限
     */
    private fun refreshPermissionViews(): Boolean {
        // The panel appears only when at least one pick passes isUsIndexStock and
        // usThreeLevelChecked is not 2. Example: one such pick with usThreeLevelChecked 1 makes it
        // visible and returns true. With no such pick it returns false whatever the user state is.
        val hasUsStock = selectedStocks.any { QuoteDisplayHelper.isUsIndexStock(it.stock) }
        val isUsStatementChecked = SingleManager.getUserInfo().extendStatus and 2 == 2
        val noUsPermission = if (hasUsStock) {
            SingleManager.getUserInfo().usThreeLevelChecked != 2
        } else {
            false
        }
        noPermissionLayout.visibility = if (noUsPermission) View.VISIBLE else View.GONE
        if (noUsPermission) {
            // Tip and button text are chosen in priority order: fund account, then statement, then
            // level. If none of these branches applies, both views keep whatever text they had
            // before.
            if (!SingleManager.getUserInfo().isHasBindFundAccount) {
                tipsTextView.text = ResourceUtils.getString(R.string.us_index_quote_open_account_tip)
                actionTextView.text = ResourceUtils.getString(R.string.quote_open_account)
            } else if (!isUsStatementChecked) {
                tipsTextView.text = ResourceUtils.getString(R.string.quote_declare_tips)
                actionTextView.text = ResourceUtils.getString(R.string.quote_declare)
            } else if (SingleManager.getUserInfo().usThreeLevelChecked < SingleManager.getUserInfo().usThreeLevel) {
                tipsTextView.text = ResourceUtils.getString(R.string.permission_msg_short)
                actionTextView.text = ResourceUtils.getString(R.string.get_permission)
            }

            // When SkinResources.getInstance().isDefaultSkin() is false, the background image is replaced by the plain foreground
            // color.
            if (!SkinResources.getInstance().isDefaultSkin()) {
                bgImageView.setImageDrawable(null)
                bgImageView.setBackgroundColor(ResourceUtils.getColor(R.color.colorForeground))
            }
        }

        // Callers treat true as "do not load K-line data".
        return noUsPermission
    }
}
