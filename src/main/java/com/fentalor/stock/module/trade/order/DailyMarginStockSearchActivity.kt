/*
 * Lets the user search stocks in the HK or US market and pick one. Once picked, the stock is
 * posted on the app's Rx bus and the screen closes. initListeners builds one tab per enabled
 * market, and it wires the search field so that each text change or tab switch calls searchStocks
 * for the current market. searchStocks cancels any request still in flight and starts a new stream
 * request whose reply, checked against adapter.keyword, goes to applySearchResults, which switches
 * between the result list and the empty view. The fields market, stocks, pendingRequest and
 * adapter.keyword are shared by these steps.
 */
package com.fentalor.stock.module.trade.order

import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.fentalor.stock.R
import com.fentalor.stock.bean.event.StockSelectEvent
import com.fentalor.stock.databinding.ActivityDailyMarginStockSearchBinding
import com.fentalor.stock.module.information.adapter.FragmentAdapter
import com.fentalor.stock.module.quote.market.DailyMarginStockFragment
import com.fentalor.stock.utils.ResourceUtils as ResUtils
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.SimpleTextWatcher
import com.fentalor.stock.views.adapter.SimpleRecyclerAdapter
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.base.BaseFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.SilentSingleObserver
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.Stock
import com.yx.quote.domainmodel.stream.StocksStream
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

class DailyMarginStockSearchActivity : BaseBindActivity<ActivityDailyMarginStockSearchBinding>() {
    /**
     * Current market for searches: read from the intent in initViews, then replaced on each tab
     * change, and searchStocks sends it as the only market in the request.
     */
    private lateinit var market: String
    private val searchKeyEditText: EditText by lazy { findViewById(R.id.search_key_et) }
    private val clearIcon: ImageView by lazy { findViewById(R.id.search_clear_iv) }
    private val cancelTextView: TextView by lazy { findViewById(R.id.search_cancel_tv) }
    private val contentLayout: LinearLayout by lazy { findViewById(R.id.search_content_layout) }
    private val recyclerView: RecyclerView by lazy { findViewById(R.id.search_recycler_view) }
    private val emptyView: View by lazy { findViewById(R.id.search_empty) }
    /**
     * Handle of the latest stream request, stored in onSubscribe; it is disposed when a newer
     * search starts and in onDestroy.
     */
    private var pendingRequest: Disposable? = null
    private lateinit var adapter: DailyMarginSearchAdapter
    /**
     * Backing list handed to the adapter through setItems; item clicks index into it, so it must
     * stay in step with what the adapter shows.
     */
    private val stocks = mutableListOf<Stock>()


    override fun initViews() {
        super.initViews()
        // With no extra, the market falls back to HK.
        market = intent.getStringExtra(KEY_MARKET) ?: HK
    }

    override fun initListeners() {
        super.initListeners()
        // Both markets enabled gives tabs [HK, US]; only HK gives [HK]; any other case gives a
        // single US tab.
        val (fragments, titles) =
            if (SingleManager.getUserInfo().isMarketEnabled(HK) && SingleManager.getUserInfo()
                    .isMarketEnabled(US)
            ) {
                val stockFragments: Array<BaseFragment> =
                    arrayOf(
                        DailyMarginStockFragment.newInstance(
                            HK
                        ), DailyMarginStockFragment.newInstance(US)
                    )
                val stockTitles: Array<String> = arrayOf(
                    ResUtils.getString(R.string.hk_stock),
                    ResUtils.getString(R.string.us_stock)
                )
                listOf(*stockFragments) to stockTitles
            } else if (SingleManager.getUserInfo().isMarketEnabled(HK)) {
                val stockFragments: Array<BaseFragment> =
                    arrayOf(DailyMarginStockFragment.newInstance(HK))
                val stockTitles: Array<String> = arrayOf(
                    ResUtils.getString(R.string.hk_stock)
                )
                listOf(*stockFragments) to stockTitles
            } else {
                val stockFragments: Array<BaseFragment> =
                    arrayOf(DailyMarginStockFragment.newInstance(US))
                val stockTitles: Array<String> = arrayOf(
                    ResUtils.getString(R.string.us_stock)
                )
                listOf(*stockFragments) to stockTitles
            }
        mViewBinding.viewPager.adapter =
            FragmentAdapter(supportFragmentManager, fragments)
        mViewBinding.slidingLayout.setViewPager(mViewBinding.viewPager, titles)
        // Tab 0 is chosen for "hk" or when only one tab exists, and tab 1 for any other market.
        mViewBinding.slidingLayout.setCurrentTab(if (market == HK || fragments.size < 2) 0 else 1)
        mViewBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                market = if (position == 0) HK else US
                // Hides the previous market's list until the re-run search for the newly selected
                // tab replies.
                recyclerView.visibility = View.GONE
                // 搜索
                searchStocks(searchKeyEditText.text.toString())
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        clearIcon.setOnClickListener {
            // Setting empty text fires the text watcher's empty branch, which hides the content
            // and clears the list.
            searchKeyEditText.setText("")
        }
        cancelTextView.setOnClickListener {
            // Clearing the text also clears the results, dropping focus hides the cancel button
            // through the focus listener, and the keyboard is then closed.
            searchKeyEditText.setText("")
            searchKeyEditText.clearFocus()
            val inp = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            inp.hideSoftInputFromWindow(
                searchKeyEditText.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
        // The cancel button is visible only while the search field has focus.
        searchKeyEditText.setOnFocusChangeListener { _, isFocus ->
            cancelTextView.visibility = if (isFocus) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
        searchKeyEditText.addTextChangedListener(object : SimpleTextWatcher() {
            // Every non-empty change starts a search; because searchStocks disposes the earlier
            // request, fast typing leaves only the newest one running.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    clearIcon.visibility = View.VISIBLE
                    contentLayout.visibility = View.VISIBLE
                    // 搜索
                    searchStocks(s.toString())
                } else {
                    clearIcon.visibility = View.GONE
                    contentLayout.visibility = View.GONE
                    // 清空数据
                    stocks.clear()
                    adapter.setItems(stocks)
                    adapter.notifyDataSetChanged()
                }
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter is created here, after the text watcher is attached; the watcher's callbacks
        // use it, so the lateinit field must be set before any text changes.
        adapter = DailyMarginSearchAdapter(this)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener(object : SimpleRecyclerAdapter.ItemClickListener<Stock> {
            override fun onItemClick(position: Int, item: Stock?) {
                // Guards against a click position outside the current stocks list.
                if (position in 0 until stocks.size) {
                    val stock = stocks[position]
                    // The chosen stock is posted on the shared Rx bus, and the screen closes right
                    // after.
                    SingleManager.getRxBus().post(StockSelectEvent(stock))
                    finish()
                }
            }
        })

    }

    private fun searchStocks(keyword: String) {
        // Drops a call whose keyword no longer matches the field's text; onPageSelected passes the
        // field's text, so its calls always go through.
        if (!TextUtils.equals(keyword, searchKeyEditText.text.toString())) {
            return
        }
        // adapter.keyword holds the most recent keyword; onSuccess compares each reply against it,
        // so a slower reply for an older keyword is ignored instead of replacing the
        // newer list.
        adapter.keyword = keyword
        // A request still in flight is disposed, and the new one is subscribed 200 ms later; e.g.
        // typing "a" then "ab" quickly cancels the "a" request and defers "ab" by 200 ms.
        // Otherwise the delay stays 0.
        var delay = 0L
        if (pendingRequest != null) {
            if (!pendingRequest!!.isDisposed) {
                pendingRequest!!.dispose()
                delay = 200L
            }
        }
        // Only the single current market is queried; switching tabs changes market and searches
        // again.
        val markets: Array<String> = arrayOf(
            market
        )
        val sectorTypes: Array<String> = arrayOf(
            "cryptos", "sg"
        )
        val stocksStream: StocksStream = QuoteManager.buildStocksStream(
            keyword,
            0,
            50,
            markets,
            sectorTypes,
            intArrayOf(1),
            2
        )
        // Results are observed on the main thread because every outcome updates views.
        QuoteModelHelper.getQuoteManager().requestStream(stocksStream)
            .delaySubscription(delay, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SilentSingleObserver<StocksStream>() {
                override fun onError(e: Throwable) {
                    // On error a generic network message is shown, and the current list is left
                    // unchanged.
                    super.onError(e)
                    DialogHelper.showMessage(R.string.network_error_try_again)
                }

                override fun onSuccess(t: StocksStream) {
                    super.onSuccess(t)
                    if (t.isSuccessed) {
                        // A reply whose keyword differs from the latest one is ignored; one with no
                        // stock list is treated as no results.
                        if ((t.keyword == adapter.keyword) && t.stocks != null) {
                            val dataStocks = mutableListOf<Stock>()
                            // The reply's stocks are copied into a new list, which
                            // applySearchResults then puts into stocks after clearing it.
                            for (stock in t.stocks) {
                                dataStocks.add(stock)
                            }
                            applySearchResults(dataStocks)
                        } else if (t.keyword == adapter.keyword) {
                            applySearchResults(null)
                        }
                    } else {
                        // A failed reply clears the list whatever its keyword, and it shows the
                        // network message unless the error is null or has code 806000.
                        applySearchResults(null)
                        val error = t.error
                        if (error != null && error.errorCode != 806000) {
                            DialogHelper.showMessage(R.string.network_error_try_again)
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Kept so that the next search or onDestroy can cancel this request.
                    pendingRequest = d
                }
            })
    }


    override fun onDestroy() {
        // Disposing before super stops a late reply from updating views of a destroyed activity.
        pendingRequest?.dispose()
        super.onDestroy()
    }

    /**
     * A null list counts as no results; the empty view shows when the adapter reports zero items,
     * and the list shows otherwise.
     */
    private fun applySearchResults(list: List<Stock>?) {
        stocks.clear()
        if (list != null) {
            stocks.addAll(list)
        }
        adapter.setItems(stocks)
        if (adapter.itemCount == 0) {
            showEmptyState()
        } else {
            showResultList()
        }
    }

    private fun showEmptyState() {
        emptyView.visibility = View.VISIBLE
        recyclerView.visibility = View.GONE
    }

    private fun showResultList() {
        emptyView.visibility = View.GONE
        recyclerView.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Intent extra read in initViews; "hk" or a missing value opens the HK tab, while any
         * other value opens the second tab when two tabs exist.
         */
        const val KEY_MARKET = "key_market"
        private const val US = "us"
        private const val HK = "hk"
    }
}
