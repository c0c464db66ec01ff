/*
 * Shows the user's subscribed strategies as a pull-to-refresh list inside a state layout that
 * switches between loading, error, empty and content views. A load starts when the fragment
 * becomes visible, on pull-to-refresh, or on reload from the error state. Each load refills the
 * shared strategyDataList and notifies the adapter. The adapter, built in onViewCreated, picks a
 * layout and injector by the class of each item: a String footer, a StrategyTitle, or ETF and fund
 * beans that share one card layout but use different binders.
 */
package com.fentalor.stock.module.discovery

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.databinding.FragmentStrategyBinding
import com.fentalor.stock.module.discovery.strategy.StrategyTitle
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.views.YxFlowLayout
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.fentalor.stock.views.state.StateLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.UrlConfig
import com.yx.basic.model.http.api.strategy.StrategyLoader
import com.yx.basic.model.http.api.strategy.response.EtfStrategyBean
import com.yx.basic.model.http.api.strategy.response.FundStrategyBean
import com.yx.basic.model.http.api.strategy.response.StrategySubscribeResponse
import com.yx.basic.model.http.engine.base.BaseResponse
import com.yx.basic.util.DateUtils

class StrategyFragment : BaseBindFragment<FragmentStrategyBinding>() {
    /**
     * Handed to the adapter through updateData and refilled in place by loadSubscribeStrategies,
     * which then calls notifyDataSetChanged instead of passing a new list; it holds mixed element
     * types that the adapter's registrations match by class.
     */
    private val strategyDataList = ArrayList<Any>()
    /**
     * Assigned in onViewCreated; onSuccess calls notifyDataSetChanged on it, so it must be set
     * before any load completes.
     */
    private lateinit var adapter: SlimAdapter

    private fun loadSubscribeStrategies() {
        // bindToLifecycle ties the request to the fragment's lifecycle, so the callbacks below are
        // not meant to run after the fragment is gone.
        StrategyLoader().subscribeStrategy
            .compose(bindToLifecycle())
            .doFinally {
                // doFinally runs after success and after error alike, so the pull-to-refresh
                // spinner stops whichever way the request ends.
                binding.refreshLayout.finishRefresh()
            }
            .subscribe(object :
                ResponseCallback<BaseResponse<StrategySubscribeResponse>>() {

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // The list keeps its previous contents; the error view offers the reload that
                    // is wired up in onViewCreated.
                    binding.stateLayout.showErrorView()
                }

                override fun onSuccess(t: BaseResponse<StrategySubscribeResponse>) {
                    super.onSuccess(t)
                    // When isSuccess is false the old list is left untouched, and the check below
                    // still decides between the empty view and the content view.
                    if (t.isSuccess) {
                        strategyDataList.clear()
                        // Keeps only entries flagged as man (their ETF bean) or fund (their fund
                        // bean) and drops all others; for example [man, fund, neither] gives two
                        // beans. A null strategyList makes strategies null.
                        val strategies = t.data.strategyList?.mapNotNull {
                            when {
                                it.isManStrategy -> it.etfStrategyBean
                                it.isFundStrategy -> it.fundstrategyBean
                                else -> null
                            }
                        }
                        // The footer is added only when at least one strategy survived, so an
                        // empty result leaves the cleared list empty and the empty view shows. For
                        // example, two strategies give a list of three items.
                        if (!strategies.isNullOrEmpty()) {
                            strategyDataList.addAll(strategies)
                            // trailing "add" entry renders the add-strategy footer
                            strategyDataList.add("add")
                        }
                    }
                    if (strategyDataList.isEmpty()) {
                        binding.stateLayout.showEmptyView()
                    } else {
                        binding.stateLayout.showCustomView()
                    }
                    adapter.notifyDataSetChanged()
                }
            })
    }

    /**
     * Clears the flow layout and fills it with one inflated item_tag chip for each comma-separated
     * tag. Null or empty tags hide the layout and return early; for example "a,b" gives two chips.
     */
    private fun bindTags(
        bflowLayout: YxFlowLayout,
        tags: String?
    ) {
        val tagsArray = if (TextUtils.isEmpty(tags)) null else tags?.split(",".toRegex())?.toTypedArray()
        if (tagsArray.isNullOrEmpty()) {
            bflowLayout.visibility = View.GONE
            return
        }
        bflowLayout.visibility = View.VISIBLE
        // Holders are recycled, so the chips from an earlier item must be removed before new ones
        // are added.
        bflowLayout.removeAllViews()
        for (it in tagsArray) {
            // attachToRoot is false so that addView below is the only place the chip is added.
            val layout = LayoutInflater.from(mActivity).inflate(R.layout.item_tag, bflowLayout, false) as TextView
            layout.text = it
            bflowLayout.addView(layout)
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_strategy

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Reloads each time the fragment turns visible, so the list is fresh whenever the user
        // comes back to it.
        if (visible) {
            loadSubscribeStrategies()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.refreshLayout
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    loadSubscribeStrategies()
                }
            })
        // Inflated without a parent and set as the state layout's empty view; its add button opens
        // the same web page as the list's add footer.
        val headerView =
            LayoutInflater.from(context).inflate(R.layout.layout_empty_strategy, null)
        headerView.findViewById<View>(R.id.add_btn).setOnClickListener {
            CommonWebViewActivity.start(
                mActivity,
                "",
                UrlConfig.buildApiUrl("/webapp/stock-king/strategy.html#/jump-route")
            )
        }
        binding.stateLayout.setEmptyView(headerView)
        binding.stateLayout.setOnReloadListener(object : StateLayout.OnReloadListener {
            override fun onReload() {
                // The loading view is shown first so that the error view is replaced while the
                // retry runs.
                binding.stateLayout.showLoadingView()
                loadSubscribeStrategies()
            }

        })

        binding.recyclerView.layoutManager = LinearLayoutManager(mActivity)
        // Each register call maps an item class to a layout and an injector. EtfStrategyBean and
        // FundStrategyBean share item_subscribe_strategy_man but fill it through different bind
        // methods.
        adapter = SlimAdapter.create()
            .register(R.layout.layout_straregy_add, String::class.java, object : SlimInjector<String> {
                // Only the "add" string from loadSubscribeStrategies reaches this injector; the
                // whole row opens the strategy web page.
                override fun onInject(item: String?, holder: SlimViewHolder<*>) {
                    holder.getView().setOnClickListener {
                        CommonWebViewActivity.start(
                            mActivity,
                            "",
                            UrlConfig.buildApiUrl("/webapp/stock-king/strategy.html#/jump-route")
                        )
                    }
                }
            })
            .register(R.layout.item_subscribe_strategy_title, StrategyTitle::class.java, SubscribeTitleInjector)
            .register(R.layout.item_subscribe_strategy_man, EtfStrategyBean::class.java, object : SlimInjector<EtfStrategyBean>  {
                // ETF card: the pro badge is shown only when isProStrategy is true, and returns,
                // return days and follow money use the Etf binders. A click opens the manual
                // detail page for strategyId.
                override fun onInject(strategy: EtfStrategyBean?, holder: SlimViewHolder<*>) {
                    holder.setText(R.id.tv_strategy_name, strategy.getStrategyNameOrDefault())
                    holder.setVisibility(
                        R.id.ll_pro,
                        if (strategy?.isProStrategy == true) View.VISIBLE else View.GONE
                    )
                    strategy.bindEtfAccumulatedReturn(holder.findViewById(R.id.accureturn_rate_tv) as TextView)
                    strategy.bindInstruction(holder.findViewById(R.id.tv_strategy_desc) as TextView)
                    val tags = strategy?.getTags()
                    bindTags(holder.findViewById(R.id.flow_layout) as YxFlowLayout, tags)
                    strategy.bindPopTag(holder.findViewById(R.id.pop_tag) as TextView)
                    strategy.bindEtfReturnDays(
                        holder.findViewById(R.id.tv_earnrate_days) as TextView,
                        holder.findViewById(R.id.tv_label_earnrate_days) as TextView
                    )
                    strategy.bindEtfStartFollowMoney(
                        holder.findViewById(R.id.tv_limit_price) as TextView,
                        holder.findViewById(R.id.tv_label_limit_price) as TextView
                    )
                    // strategyStart is read as a 14-digit yyyyMMddHHmmss timestamp, and only its
                    // year-month-day part is shown.
                    holder.setText(
                        R.id.tv_end_date,
                        DateUtils.formatDate(
                            strategy!!.strategyStart,
                            "yyyyMMddHHmmss",
                            "yyyy-MM-dd"
                        )
                    )
                    holder.getView().setOnClickListener {
                        CommonWebViewActivity.start(
                            mActivity,
                            "",
                            UrlConfig.buildApiUrl(String.format("/webapp/stock-king/strategy.html#/manual/detail/%d", strategy.strategyId))
                        )
                    }
                }
            })

            .register(R.layout.item_subscribe_strategy_man, FundStrategyBean::class.java,object : SlimInjector<FundStrategyBean>  {
                // Fund card: same layout as the ETF card, but the pro badge is always hidden and
                // the Base binders fill returns, return days and follow money. A click opens the
                // fund detail page.
                override fun onInject(strategy: FundStrategyBean?, holder: SlimViewHolder<*>) {
                    holder.setText(R.id.tv_strategy_name, strategy.getStrategyNameOrDefault())
                    holder.setVisibility(
                        R.id.ll_pro,
                        View.GONE
                    )

                    strategy.bindBaseAccumulatedReturn(
                        holder.findViewById(
                            R.id.accureturn_rate_tv
                        ) as TextView
                    )
                    strategy.bindInstruction(holder.findViewById(R.id.tv_strategy_desc) as TextView)
                    val tags = strategy?.getTags()
                    bindTags(holder.findViewById(R.id.flow_layout) as YxFlowLayout, tags)
                    strategy.bindPopTag(holder.findViewById(R.id.pop_tag) as TextView)
                    strategy.bindBaseReturnDays(
                        holder.findViewById(R.id.tv_earnrate_days) as TextView,
                        holder.findViewById(R.id.tv_label_earnrate_days) as TextView
                    )

                    strategy.bindBaseStartFollowMoney(
                        holder.findViewById(R.id.tv_limit_price) as TextView,
                        holder.findViewById(R.id.tv_label_limit_price) as TextView
                    )
                    holder.setText(
                        R.id.tv_end_date,
                        DateUtils.formatDate(
                            strategy!!.strategyStart,
                            "yyyyMMddHHmmss",
                            "yyyy-MM-dd"
                        )
                    )
                    holder.getView().setOnClickListener {
                            CommonWebViewActivity.start(mActivity, "", UrlConfig.buildApiUrl(String.format("/webapp/stock-king/strategy.html#/fund/detail/%d", strategy.strategyId)))

                    }
                }
            }).attachTo(binding.recyclerView)
            .updateData(strategyDataList)
    }

    /**
     * Fills a StrategyTitle row with its title and subTitle; as a stateless object it is shared by
     * every title row.
     */
    private object SubscribeTitleInjector : SlimInjector<StrategyTitle> {
        override fun onInject(data: StrategyTitle, holder: SlimViewHolder<*>) {
            holder.setText(R.id.tv_subscribe_label, data.title)
            holder.setText(R.id.tv_subscribe_count, data.subTitle)
        }
    }
}
