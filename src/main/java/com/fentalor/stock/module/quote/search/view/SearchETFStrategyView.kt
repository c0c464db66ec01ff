/*
 * A card carousel for search recommendations: the view inflates search_etf_strategy, binds it and
 * sets a 12 dp gap between pager pages. The inner Adapter builds one card per StrategyItem and
 * chooses the card's kind by which of etfList, fundList or strategyList is non-null. It then hands
 * that list and the card's RecyclerView to the matching bind method, which installs a fresh
 * vertical SlimAdapter. Header taps on ETF cards go to mClickListener, while fund and strategy
 * headers open fixed web pages.
 */
package com.fentalor.stock.module.quote.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.fentalor.stock.R
import com.fentalor.stock.databinding.SearchEtfStrategyBinding
import com.fentalor.stock.module.quote.QuoteFormatter
import com.fentalor.stock.module.quote.search.api.RecommendResponse
import com.fentalor.stock.module.quote.search.api.StrategyItem
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.scwang.smartrefresh.layout.util.SmartUtil
import com.yx.basic.common.UrlConfig
import com.yx.basic.model.Pair2
import com.yx.basic.util.NumberFormatUtils
import java.util.Locale

class SearchETFStrategyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(
    context, attrs, defStyleAttr
) {
    val mViewBinding: SearchEtfStrategyBinding

    init {
        inflate(context, R.layout.search_etf_strategy, this)
        mViewBinding = SearchEtfStrategyBinding.bind(this)
        // pageMargin takes pixels, hence dp2px; together with the 0.75 page width in Adapter, this
        // gap separates a card from the part of the next card left in view.
        mViewBinding.viewPager.pageMargin = SmartUtil.dp2px(12f)
    }

    /**
     * Replaces any layout manager and adapter already on recyclerView, so a repeat call rebinds
     * from scratch. Each row shows a blue dot, the name, and this year's return to two decimals
     * plus "%", coloured by QuoteFormatter.getChangeColor from the same value.
     */
    fun bindEtfList(items: List<RecommendResponse.EtfBean>, recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = SlimAdapter
            .create()
            .register(
                R.layout.item_search_recommend_etf,
                RecommendResponse.EtfBean::class.java
            ) { data: RecommendResponse.EtfBean, holder: SlimViewHolder<*>? ->
                holder!!.background(R.id.view_dot, R.drawable.blue_circle)
                holder.text(R.id.tv_name, data.name)
                val rocView = holder.findViewById<TextView>(R.id.tv_roc)
                rocView.text = NumberFormatUtils.formatDecimal(2, data.thisYearRoc) + "%"
                rocView.setTextColor(QuoteFormatter.getChangeColor(data.thisYearRoc))
                // Tapping an ETF row opens its stock detail screen by market and symbol.
                holder.getItemView().setOnClickListener {
                    StockDetailActivity.startByCode(
                        context,
                        data.market,
                        data.symbol
                    )
                }
            }
            .updateData(items)
    }

    /**
     * Same row layout, dot and return formatting as bindEtfList; only the tap target differs.
     */
    fun bindFundList(items: List<RecommendResponse.FundBean>, recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = SlimAdapter
            .create()
            .register(
                R.layout.item_search_recommend_etf,
                RecommendResponse.FundBean::class.java
            ) { data: RecommendResponse.FundBean, holder: SlimViewHolder<*>? ->
                holder!!.background(R.id.view_dot, R.drawable.blue_circle)
                holder.text(R.id.tv_name, data.name)
                val rocView = holder.findViewById<TextView>(R.id.tv_roc)
                rocView.text = NumberFormatUtils.formatDecimal(2, data.thisYearRoc) + "%"
                rocView.setTextColor(QuoteFormatter.getChangeColor(data.thisYearRoc))
                holder.getItemView().setOnClickListener {
                    // Opens the fund details web page keyed by the symbol upper-cased in the
                    // default locale, e.g. a symbol of "abc123" gives isin=ABC123.
                    CommonWebViewActivity.start(
                        context, "",
                        UrlConfig.buildApiUrl(
                            "/wealth/fund/index.html#/fund-details?isin="
                                    + data.symbol.uppercase(Locale.getDefault()),
                        )
                    )
                }
            }
            .updateData(items)
    }

    /**
     * Uses an orange dot instead of blue; rows otherwise match the ETF and fund lists except for
     * the tap target.
     */
    fun bindStrategyList(items: List<RecommendResponse.StrategyBean>, recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = SlimAdapter
            .create()
            .register(
                R.layout.item_search_recommend_etf,
                RecommendResponse.StrategyBean::class.java
            ) { data: RecommendResponse.StrategyBean, holder: SlimViewHolder<*>? ->
                holder!!.background(R.id.view_dot, R.drawable.orange_circle)
                holder.text(R.id.tv_name, data.name)
                val rocView = holder.findViewById<TextView>(R.id.tv_roc)
                rocView.text = NumberFormatUtils.formatDecimal(2, data.thisYearRoc) + "%"
                rocView.setTextColor(QuoteFormatter.getChangeColor(data.thisYearRoc))
                holder.getItemView().setOnClickListener {
                    // isEtfStrategy picks the manual or fund detail route and strategyId fills %d,
                    // e.g. id 42 with isEtfStrategy true yields .../manual/detail/42.
                    CommonWebViewActivity.start(
                        context, "",
                        UrlConfig.buildApiUrl(
                            java.lang.String.format(
                                if (data.isEtfStrategy)
                                    "/webapp/stock-king/strategy.html#/manual/detail/%d"
                                else
                                    "/webapp/stock-king/strategy.html#/fund/detail/%d", data.strategyId
                            )
                        )
                    )
                }
            }.updateData(items)
    }

    /**
     * Declared inner so each page can call the enclosing view's bind methods and read its
     * mClickListener.
     */
    inner class Adapter(
        private val context: Context,
        private val items: List<StrategyItem>
    ) : PagerAdapter() {
        override fun getCount(): Int {
            return items.size
        }

        /**
         * With two or more items, each page spans 75% of the pager's width, leaving the next card
         * partly visible; a single item fills the full width.
         */
        override fun getPageWidth(position: Int): Float {
            return if (count > 1) 0.75f else 1f
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val layout: View = LayoutInflater.from(context).inflate(
                R.layout.search_item_recommend,
                null
            )
            val containerView = layout.findViewById<View>(R.id.container_view)
            val recyclerView = layout.findViewById<RecyclerView>(R.id.recycler_view)
            val title = layout.findViewById<TextView>(R.id.tv_title)
            val rlTitleBar = layout.findViewById<RelativeLayout>(R.id.rl_title_bar)
            val item = items[position]
            // The ETF check is a separate if, so an item that also has fundList or strategyList is
            // first set up as an ETF card and then overwritten by the later branch. An item with
            // none of the three keeps the layout defaults and binds no list.
            if (item.etfList != null) {

                title.setText(ResourceUtils.getString(R.string.search_hot_etf))
                containerView.setBackgroundResource(R.drawable.shape_search_card_blue)
                this@SearchETFStrategyView.bindEtfList(item.etfList, recyclerView)
                rlTitleBar.setOnClickListener {
                    // Header taps are forwarded only when a listener has been set; otherwise they
                    // do nothing.
                    if(this@SearchETFStrategyView.mClickListener!=null){
                        this@SearchETFStrategyView.mClickListener!!.onHeaderClick()
                    }
                }
            }
            if (item.fundList != null) {

                title.setText(ResourceUtils.getString(R.string.search_hot_fund))
                containerView.setBackgroundResource(R.drawable.shape_search_card_blue)
                this@SearchETFStrategyView.bindFundList(item.fundList, recyclerView)
                // Passes a type of "0" to buildApiUrl along with the fund index path.
                rlTitleBar.setOnClickListener { CommonWebViewActivity.start(
                    this@SearchETFStrategyView.context, "",
                    UrlConfig.buildApiUrl(
                        "/wealth/fund/index.html#/index",
                        Pair2.of("type", "0")
                    )
                ) }
            }else if (item.strategyList != null) {
                title.setText(ResourceUtils.getString(R.string.search_hot_strategy))
                containerView.setBackgroundResource(R.drawable.shape_search_card_orange)
                this@SearchETFStrategyView.bindStrategyList(item.strategyList, recyclerView)
                rlTitleBar.setOnClickListener {
                    CommonWebViewActivity.start(
                        this@SearchETFStrategyView.context, "",
                        UrlConfig.buildApiUrl("/webapp/stock-king/strategy.html#/list/10058")
                    )
                }
            }
            // PagerAdapter requires instantiateItem to add its view to container. The layout is
            // also returned as the page key, which isViewFromObject matches by equality and
            // destroyItem removes.
            container.addView(layout)
            return layout
        }

        override fun isViewFromObject(view: View, o: Any): Boolean {
            return view == o
        }

        override fun destroyItem(container: ViewGroup, position: Int, o: Any) {
            container.removeView(o as View)
        }

    }
    /**
     * Read at tap time, so it can be set or changed after cards are built; only ETF card headers
     * use it.
     */
    var mClickListener: HeaderClickListener?=null
    interface HeaderClickListener {
        fun onHeaderClick();
    }
}
