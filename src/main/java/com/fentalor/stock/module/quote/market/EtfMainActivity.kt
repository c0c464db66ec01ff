/*
 * Shows hot ETF categories in a three-column grid, each category followed by its leading ETFs, for
 * the market passed in the launch intent. loadData makes two rank requests in a chain. The first
 * returns the categories, and each one becomes a BaseStockInfo header in groupedItems. The second
 * asks for up to six entries per category and appends them to that header's group. refreshAdapter
 * then flattens the groups into items, which the adapter, ETFDecoration and the span lookup all
 * share.
 */
package com.fentalor.stock.module.quote.market

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.market.stockinfo.BaseStockInfo
import com.fentalor.stock.module.quote.market.stockinfo.QuoteStockInfo
import com.fentalor.stock.module.quote.market.view.ETFDecoration
import com.fentalor.stock.views.TitleBar
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.fentalor.stock.views.state.StateLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yx.basic.base.BaseActivity
import com.yx.basic.common.SingleManager
import com.yx.basic.common.rx.SilentObserver
import com.yx.basic.quote.http.QuoteModelHelper
import com.yx.basic.util.UIUtil
import com.yx.basic.utils.log.AppLog
import com.yx.quote.domainmodel.manager.QuoteManager
import com.yx.quote.domainmodel.model.constant.ConstCode
import com.yx.quote.domainmodel.stream.MultipleRankStream
import com.yx.quote.domainmodel.stream.bean.RankInfo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

class EtfMainActivity : BaseActivity() {
    private lateinit var adapter: SlimAdapter
    private var disposable:Disposable? = null
    private val titleBar by lazy {
        findViewById<TitleBar>(R.id.title_bar)
    }
    private val refreshLayout by lazy {
        findViewById<SmartRefreshLayout>(R.id.refresh_layout)
    }
    private val stateLayout by lazy {
        findViewById<StateLayout>(R.id.state_layout)
    }
    private val recyclerView by lazy {
        findViewById<RecyclerView>(R.id.recycler_view)
    }
    /**
     * The flat list that the adapter shows and that the span lookup and ETFDecoration index into;
     * only refreshAdapter rebuilds it.
     */
    private val items = arrayListOf<Any>()

    /**
     * Keyed by category stock code; each list starts with its BaseStockInfo header, followed by
     * QuoteStockInfo entries, and the linked map keeps groups in response order.
     */
    private val groupedItems = linkedMapOf<String, MutableList<Any>>()
    /**
     * Used for user rights, both rank requests and the ETFRankActivity launch; initViews replaces
     * it from the intent.
     */
    private var market = "us"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra("key_title")?.let {
            titleBar.setTitle(it)
        }
        // The background is cleared and status bar height is added to the top padding, because
        // isStatusBarPaddingEnabled returns false below.
        titleBar.titleBarLayout.background = null
        val statusBarHeight = UIUtil.getStatusBarHeight(this)
        titleBar.setPadding(titleBar.paddingLeft, titleBar.paddingTop + statusBarHeight , titleBar.paddingRight, titleBar.paddingBottom)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_etf_main
    }

    override fun isStatusBarPaddingEnabled(): Boolean {
        return false
    }

    override fun initViews() {
        super.initViews()
        // Falls back to "us" when the extra is absent, as it is when launched through start().
        market = intent.getStringExtra("key_intent_market") ?: "us"
    }

    override fun initListeners() {
        super.initListeners()
        titleBar.leftRightView.setOnClickListener {
            finish()
        }

        refreshLayout.setOnRefreshListener {
            loadData()
            // Called straight away, so the refresh indicator stops before the new data arrives.
            it.finishRefresh()
        }

        stateLayout.setOnReloadListener(object : StateLayout.OnReloadListener {
            override fun onReload() {
                stateLayout.showLoadingView()
                loadData()
            }

        })

        recyclerView.addItemDecoration(ETFDecoration(items))
        val layoutManager = GridLayoutManager(this, 3)
        // Headers span all 3 columns and QuoteStockInfo cells take one each. A header plus six
        // entries therefore fills one full row and then two rows of three.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                if (items[position] is QuoteStockInfo) {
                    return 1
                }
                return 3
            }
        }
        recyclerView.layoutManager =  layoutManager
        // Header rows open ETFRankActivity with the category name and code and an empty last
        // argument. ETF cells pass their parent category's name and code plus their own code.
        adapter = SlimAdapter.create()
            .register(
                R.layout.layout_etf_title
                , BaseStockInfo::class.java
                , object : SlimInjector<BaseStockInfo>{
                    override fun onInject(data: BaseStockInfo, holder: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>
                    ) {
                        holder.setText(R.id.title_tag, data.name2)
                        holder.getItemView().setOnClickListener {
                            ETFRankActivity.start(
                                this@EtfMainActivity,
                                market,
                                data.name2,
                                data.code2,
                                ""
                            )
                        }
                    }

                })

            .register(R.layout.layout_etf_item
                , QuoteStockInfo::class.java
                , object :SlimInjector<QuoteStockInfo>{
                    override fun onInject(data: QuoteStockInfo, holder: SlimViewHolder<out SlimViewHolder<SlimViewHolder<*>>>){
                        holder.setText(R.id.tv_etf_name, data.name2)

                        holder.getItemView().setOnClickListener {
                            ETFRankActivity.start(
                                this@EtfMainActivity,
                                market,
                                data.baseName, data.baseCode, data.code2
                            )
                        }
                    }
                })
            .attachTo(recyclerView)

        // Runs only after the adapter is attached, since refreshAdapter uses the lateinit adapter.
        loadData()
    }

    private fun loadData() {
        // Disposes any earlier chain, so an older response cannot refill groupedItems after a
        // newer one.
        cancelRequest()

        val userRight = SingleManager.getUserInfo().getUserRight(market)
        // A single first-level request for the category list. It has the same argument shape as
        // the second-level requests below, which use 6 where this uses Int.MAX_VALUE.
        val etfList = arrayListOf(
            RankInfo(
                market,
                "HOTETFFIRST_ALL",
                1,
                1,
                0,
                Int.MAX_VALUE,
                0,
                userRight
            )
        )
        QuoteModelHelper.getQuoteManager().requestStream<MultipleRankStream>(
            QuoteManager.buildMultipleRankStream(
                "etfMainActivity_1", etfList)
        )
            .filter { multipleRankStream: MultipleRankStream ->
                multipleRankStream.isSuccessed().apply {
                    if(!this) {
                        AppLog.error(logTag, multipleRankStream.getError().toString())
                    }
                }

            }
            .filter {
                it.rankInfoList != null
            }
            .flatMap {
                // Cleared only after the first response succeeds; if this step is never reached,
                // the old groups stay in place.
                groupedItems.clear()
                val rankInfoList = mutableListOf<RankInfo>()
                it.rankInfoList.forEach { rankInfo ->
                    rankInfo.datas.forEach { quoteInfo ->
                        groupedItems[quoteInfo.getStock().code] = mutableListOf<Any>(
                            BaseStockInfo(
                                quoteInfo.getStock().market,
                                quoteInfo.getStock().name,
                                quoteInfo.getStock().code
                            )
                        )
                        // One second-level request per category, using the code
                        // ConstCode.getEtfSecondCode derives from the category code.
                        rankInfoList.add(
                            RankInfo(
                                market,
                                ConstCode.getEtfSecondCode(quoteInfo.getStock().code),
                                1,
                                1,
                                0,
                                6,
                                0,
                                userRight
                            )
                        )
                    }
                }


                // This Maybe replaces the first stream downstream, so the list updates only when
                // both requests succeed.
                QuoteModelHelper.getQuoteManager().maybeStream(QuoteManager.buildMultipleRankStream("etfMainActivity_2", rankInfoList))
            }
            .filter { it: MultipleRankStream ->
                it.isSuccessed().apply {
                    if (!this) {
                        AppLog.error(logTag, it.getError().toString())
                    }
                }
            }
            .filter {
                it.rankInfoList != null
            }

            .doOnSuccess { stream: MultipleRankStream ->
                stream.rankInfoList.forEach {
                    // The ETF code the entries are grouped under is the last "_" part of the rank code
                    val codes = it.code.split("_")
                    // For example, "A_B_C" gives "C", while a code without "_" is used whole.
                    val baseCode = if (codes.size > 1) {
                        codes[codes.size - 1]
                    } else {
                        it.code
                    }

                    // Rank codes with no matching group are ignored. The header at index 0
                    // supplies the name that every entry in the group carries.
                    groupedItems[baseCode]?.apply {
                        val baseName = (this[0] as BaseStockInfo).getName2()
                        it.datas.forEach { quoteInfo ->
                            this.add(
                                QuoteStockInfo(
                                    baseName,
                                    baseCode,
                                    quoteInfo
                                )
                            )
                        }
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SilentObserver<MultipleRankStream>() {
                override fun onSuccess(t: MultipleRankStream) {
                    super.onSuccess(t)
                    // Runs on the main thread because of the observeOn above, so views can be
                    // touched here.
                    refreshAdapter()
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Kept so that cancelRequest can stop this chain on reload or in onDestroy.
                    disposable = d
                }
            })
    }

    /**
     * Does nothing when there is no disposable or it is already disposed. The field is not reset
     * afterwards.
     */
    fun cancelRequest() {
        disposable?.let {
            if (!it.isDisposed) {
                disposable?.dispose()
            }
        }
    }

    fun refreshAdapter() {
        // Switches away from the loading or error view, then rebuilds items group by group in map
        // order: each header followed by its entries.
        stateLayout.showCustomView()
        items.clear()
        groupedItems.entries.forEach {
            items.addAll(it.value)
        }

        // The same items instance is passed each time, so ETFDecoration and the span lookup see
        // the new contents.
        adapter.updateData(items)
    }

    override fun onDestroy() {
        // Disposes the pending chain before the views are torn down, so no later result reaches
        // refreshAdapter.
        cancelRequest()
        super.onDestroy()
    }


    companion object Launcher {

        @JvmStatic
        fun start(context: Context) {
            // Adds no extras, so the title bar keeps its layout title and the market stays "us".
            context.startActivity(Intent(context, EtfMainActivity::class.java))
        }
    }

}
