/*
 * Shows a trading account's asset summary: the total asset, a per-currency breakdown with each
 * kind's share of the total, a grid of operation shortcuts and a pager with an account list.
 * MultiAssetViewModel supplies all of it: assetsData fills the breakdown, menuItems fills the
 * shortcut grid, and hideAssetLiveData masks amounts with "***". Assets reload when the fragment
 * becomes visible, on pull-to-refresh, after a currency is picked and on a 15-second interval that
 * stops when the fragment is hidden. A change in hide state, from the eye icon or a
 * ShowStatusChange bus event, makes assetsData emit again so every amount is redrawn.
 */
package com.fentalor.stock.module.trade.hold

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.bean.event.ShowStatusChange
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.badge.MessageBadgeManager
import com.fentalor.stock.databinding.FragmentMultiAssetBinding
import com.fentalor.stock.module.quote.stockquote.views.RecyclerPopupWindow
import com.fentalor.stock.module.trade.TradeOrderActivity
import com.fentalor.stock.module.trade.api.response.AssetsResponse
import com.fentalor.stock.module.trade.bean.TradeRecord
import com.fentalor.stock.module.trade.hold.model.MoneyType
import com.fentalor.stock.module.trade.hold.model.MultiAssetViewModel
import com.fentalor.stock.module.trade.hold.view.MoneyTypePopup
import com.fentalor.stock.module.trade.order.AllOrderActivity
import com.fentalor.stock.module.trade.order.BaseAllOrderFragment
import com.fentalor.stock.module.user.MessageCenterActivity
import com.fentalor.stock.module.web.CommonWebViewActivity
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.TradeDisplayUtils
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.fentalor.stock.utils.dialog.DialogHelper
import com.fentalor.stock.views.adapter.NoStorePageAdapter
import com.fentalor.stock.views.itemdivider.HorizontalDividerItemDecoration
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.trello.rxlifecycle4.android.FragmentEvent
import com.yx.basic.base.BaseActivity
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.base.contract.Toggleable
import com.yx.basic.common.SingleManager
import com.yx.basic.common.UrlConfig
import com.yx.basic.common.UserAccount as UserInfo
import com.yx.basic.common.rx.NextObserver
import com.yx.basic.model.Pair2
import com.yx.basic.model.http.api.user.UserLoader
import com.yx.basic.util.NumberFormatUtils
import com.yx.basic.util.UIUtil
import com.yx.quote.domainmodel.model.Stock
import com.brirotix.support.skin.SkinResources
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit

class MultiAssetFragment : BaseBindFragment<FragmentMultiAssetBinding>(), Toggleable {

    /**
     * Scoped to this fragment through ViewModelProvider(this); LazyThreadSafetyMode.NONE skips
     * locking, so first access must come from the main thread, as it does in initView.
     */
    private val viewModel: MultiAssetViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this).get(MultiAssetViewModel::class.java)
    }

    private val userLoader: UserLoader by lazy { UserLoader() }

    /**
     * Holds the interval subscription captured in startAutoRefresh's onSubscribe;
     * onVisibleChanged(false) disposes it to stop the periodic reload.
     */
    private var refreshDisposable: Disposable? = null

    private var firstLoad = true

    /**
     * Reloads assets in the view model's current currency, since no currency argument is passed;
     * run on each interval tick.
     */
    private val refreshTask: Runnable = Runnable { viewModel.loadAssets() }

    /**
     * The row data for assetAdapter; the assetsData observer clears and refills this same list and
     * then calls notifyDataSetChanged.
     */
    private val assetKindDetails: MutableList<AssetsResponse.AssetKindDetail> = mutableListOf()
    /**
     * Recomputed on every assetsData emission and read by each asset row when it binds.
     */
    private var hasNegativeAsset: Boolean = false

    /**
     * Built on the first tap of the customer icon and reused on later taps.
     */
    private val loadingDialog by lazy {
        DialogHelper.showServiceDialog(activity)
    }

    private val assetAdapter: SlimAdapter by lazy {
        SlimAdapter
            .create()
            .register(R.layout.asset_item, object : SlimInjector<AssetsResponse.AssetKindDetail> {
                // Each row's share is exchangeValue * 100 / total, rounded to 2 places and then to
                // a whole number; for example 250 of a 1000 total gives 25.00 and shows "25%".
                override fun onInject(data: AssetsResponse.AssetKindDetail, injector: SlimViewHolder<*>) {
                    val hideAssets = viewModel.hideAssetLiveData.value!!
                    // Falls back to "0" when no data has arrived, so the row takes the zero-total
                    // path below and its percentage is hidden.
                    val assets = viewModel.assetsData.value?.totalData?.asset ?: "0"
                    val assetsDecimal = BigDecimal(assets)
                    val percentTv = injector.findViewById<TextView>(R.id.percent_tv)
                    // Only a positive total is used as a divisor, which keeps divide from being
                    // called with zero.
                    if (assetsDecimal.compareTo(BigDecimal.ZERO) > 0) {
                        val gradientDrawable = GradientDrawable()
                        // The badge background is a rounded rectangle with a 2dp corner radius,
                        // colored by currency and asset kind.
                        gradientDrawable.setColor(TradeDisplayUtils.getCurrencyColor(data.currency, data.assetKind))
                        gradientDrawable.cornerRadius = UIUtil.dpToPx(2f).toFloat()
                        percentTv.background = gradientDrawable
                        val exchangeValue = BigDecimal(data.exchangeValue)
                        val percent =
                            exchangeValue.multiply(BigDecimal("100")).divide(assetsDecimal, 2, RoundingMode.HALF_UP)
                        percentTv.text = if (hideAssets) {
                            "***"
                        } else {
                            "${percent.setScale(0, RoundingMode.HALF_UP).toPlainString()}%"
                        }
                    }
                    // Percentages are hidden while any asset kind is negative
                    percentTv.visibility =
                        if (hasNegativeAsset || assetsDecimal.compareTo(BigDecimal.ZERO) <= 0) View.GONE else View.VISIBLE
                    injector.text(
                        R.id.name_tv, TradeDisplayUtils.getCurrencyStockName(data.currency, data.assetKind)
                    )
                    // Unless hidden, the amount is rounded to 2 decimal places and then formatted
                    // with group separators.
                    injector.text(
                        R.id.asset_tv,
                        if (hideAssets) "***" else NumberFormatUtils.formatWithSeparator(
                            NumberFormatUtils.roundTo(
                                2,
                                data.exchangeValue
                            )
                        )
                    )
                }
            })
            .attachTo(mViewBinding.assetsCollapse.assetRv)
            .updateData(assetKindDetails)
    }

    private val operationAdapter: SlimAdapter by lazy {
        SlimAdapter
            .create()
            .register(R.layout.layout_op_item2, TradeRecord::class.java, object : SlimInjector<TradeRecord> {
                override fun onInject(data: TradeRecord, injector: SlimViewHolder<*>) {
                    // The label text is resolved through ResourceUtils.getString from
                    // data.quantity, and the icon comes from data.position.
                    injector.text(R.id.name_tv, ResourceUtils.getString(data.quantity))
                    injector.image(R.id.img_iv, data.position)
                    // Clicks are throttled and dispatched on data.type: 0 opens the more page for
                    // "hk", 1 the trade order screen, 7 the HK order list, 8 the deposit web page
                    // and 12 the capital-flow web page; any other type does nothing.
                    injector.getView().setOnSafeClickWithThrottle {
                        when (data.type) {
                            0 -> requireContext().run {
                                MoreActivity.start(this, "hk")
                            }
                            1 -> {
                                TradeOrderActivity.startForStock(
                                    requireContext(),
                                    Stock.newStock("hk", ""),
                                    0
                                )
                            }
                            7 -> {
                                AllOrderActivity.start(
                                    requireContext(),
                                    AllOrderActivity.OrderType.ORDER,
                                    BaseAllOrderFragment.AccountType.HK
                                )
                            }
                            8 -> {
                                CommonWebViewActivity.start(
                                    requireContext(),
                                    getString(R.string.op_deposit),
                                    UrlConfig.buildApiUrl(
                                        "/transaction/open-account-sg/deposit.html#/?market=hk"
                                    )
                                )
                            }

                            12 -> {
                                CommonWebViewActivity.start(
                                    requireContext(),
                                    getString(R.string.op_capital_flow),
                                    UrlConfig.buildApiUrl(
                                        "/webapp/market/capital-flow.html",
                                        Pair2("currencyType", TradeDisplayUtils.getCurrencyCode("hk"))
                                    )
                                )
                            }
                            else -> {
                            }
                        }
                    }
                }
            })
            .attachTo(mViewBinding.assetsCollapse.operationRv)
    }
    /**
     * Holds a single page, so getCount is always 1 and position 0 is the only valid index for
     * getItem.
     */
    private val adapter: NoStorePageAdapter by lazy {
        object : NoStorePageAdapter(childFragmentManager, 1) {

            private val mFragments: ArrayList<Fragment> = arrayListOf(
                AccountListFragment.newInstance(intArrayOf(30, 10))
            )

            override fun getCount(): Int {
                return mFragments.size
            }

            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }
        }
    }

    /**
     * Read from SingleManager on every access, so each use sees the current account.
     */
    private val userInfo: UserInfo
        get() = SingleManager.getUserInfo()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar is made transparent; initView adds the status bar height to the top
        // padding so content is not drawn under it.
        UIUtil.setStatusBarColor2(mActivity, android.R.color.transparent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the badge binding made on messageIv in initView.
        MessageBadgeManager.getInstance().unbind(mViewBinding.messageIv)
    }

    override fun initView(contentView: View) {
        super.initView(contentView)
        mViewBinding.apply {
            layoutContent.setPadding(
                layoutContent.paddingLeft,
                layoutContent.paddingTop + UIUtil.getStatusBarHeight(mActivity),
                layoutContent.paddingRight,
                layoutContent.paddingBottom
            )
            // isAccountType2(null) picks the margin account name when true and the cash account
            // name otherwise.
            accountTypeIv.text = if (SingleManager.getUserInfo().isAccountType2(null))
                ResourceUtils.getString(R.string.margin_account_name)
            else
                ResourceUtils.getString(R.string.cash_account_name)
            // Show only the last four characters of the fund account
            if (!userInfo.fundAccount.isNullOrEmpty()) {
                val length = userInfo.fundAccount.length
                // For "12345678" (length 8) start is 4 and the label reads "(5678)"; for "123"
                // start is 0 and the whole value is shown.
                val start = if (length > 4) length - 4 else 0
                fundAccountTv.text = "(${userInfo.fundAccount.subSequence(start, length)})"
            }
            MessageBadgeManager.getInstance().bind(messageIv, 0, 2)
            messageIv.setOnSafeClickWithThrottle {
                MessageCenterActivity.openMessageCenter(mActivity as BaseActivity)
            }
            customerIv.setOnSafeClickWithThrottle {
                loadingDialog.show()
            }
            // Initial label from the view model's currency; the assetsData observer replaces it
            // when data arrives.
            assetsCollapse.moneyTypeTv.text = TradeDisplayUtils.getCurrencyName(viewModel.currency.value)
            assetsCollapse.moneyTypeTv.setOnSafeClickWithThrottle {
                MoneyTypePopup(context, object : RecyclerPopupWindow.OnItemSelectedListener<MoneyType> {
                    override fun onItemSelected(pos: Int, selectedItem: MoneyType) {
                        // Reloads in the picked currency; the label and viewModel.currency update
                        // only when the new assetsData arrives.
                        viewModel.loadAssets(selectedItem.type)
                    }
                }).showWithSelected(it, TradeDisplayUtils.getCurrencyName(viewModel.currency.value))
            }

            // A 1dp divider line inset by 8dp.
            val divider = HorizontalDividerItemDecoration.Builder(mActivity)
                .color(ResourceUtils.getColor(R.color.ipo_divider))
                .size(UIUtil.dpToPx(1f))
                .margin(UIUtil.dpToPx(8f))
                .build()
            assetsCollapse.assetRv.apply {
                addItemDecoration(divider)
                layoutManager = LinearLayoutManager(mActivity)
                adapter = assetAdapter
            }

            refreshLayout.setBackgroundColor(ResourceUtils.getColor(R.color.grayBackground))
            refreshLayout.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // The refresh spinner is stopped by the loading observer below, not here.
                    viewModel.loadAssets()
                }
            })

            viewModel.loading.observe(this@MultiAssetFragment) {
                if (it.not()) {
                    // Ends the pull-to-refresh animation only when loading turns false.
                    refreshLayout.finishRefresh()
                }
            }

            viewModel.assetsData.observe(this@MultiAssetFragment) {
                // The hide state is read at emission time, which is why the hide observer re-emits
                // assetsData.
                val hideAsset = viewModel.hideAssetLiveData.value
                it?.let {
                    assetsCollapse.assetTv.text = if (hideAsset == true) "***" else it.totalData?.asset
                    // Writes the returned currency back, so the popup's preselection and later
                    // reloads use it.
                    viewModel.currency.value = it.currency
                    assetsCollapse.moneyTypeTv.text = TradeDisplayUtils.getCurrencyName(it.currency)
                    // Clearing the list and resetting the flag first keeps rows and the negative
                    // flag from a previous load out of the new one; an empty or null kind list
                    // leaves the breakdown empty.
                    assetKindDetails.clear()
                    hasNegativeAsset = false
                    if (!it.assetKindDetailList.isNullOrEmpty()) {
                        // Only HKD and USD asset kinds are listed
                        val list = it.assetKindDetailList?.filter { assetKindDetail ->
                            "HKD" == assetKindDetail.currency || "USD" == assetKindDetail.currency
                        }
                        list?.let { assetKindDetails.addAll(it) }
                        // For example, HKD 500 and USD -20 set the flag to true, and the
                        // percentage badge is hidden on every row.
                        hasNegativeAsset = list?.any { new ->
                            BigDecimal(new.exchangeValue).compareTo(BigDecimal.ZERO) < 0
                        } ?: false
                    }
                    // Every row is rebound because each percentage depends on the total and on the
                    // shared negative flag.
                    assetAdapter.notifyDataSetChanged()
                }
            }
            // Expands or collapses the breakdown list and swaps the arrow icon to match; this
            // listener is not throttled.
            assetsCollapse.moreIv.setOnClickListener {
                if (assetsCollapse.assetRv.visibility == View.GONE) {
                    (it as ImageView).setImageResource(R.drawable.more_up_white)
                    assetsCollapse.assetRv.visibility = View.VISIBLE
                } else {
                    (it as ImageView).setImageResource(R.drawable.more_down_white)
                    assetsCollapse.assetRv.visibility = View.GONE
                }
            }
            assetsCollapse.operationRv.run {
                // The shortcut grid uses five columns.
                layoutManager = GridLayoutManager(mActivity, 5)
                adapter = operationAdapter
            }
            // Each emission replaces the whole shortcut list.
            viewModel.menuItems.observe(this@MultiAssetFragment) {
                operationAdapter.updateData(it)
            }
            notificationBar.setMarqueeMaxLine(1)
            viewPager.setScroll(true)
            viewPager.offscreenPageLimit = 1
            viewPager.adapter = adapter

            // Sets the eye icon's starting state before any hide change is observed.
            assetsCollapse.ivShowState.isSelected = viewModel.hideAssetLiveData.value == true
            // Only flips the value; the observer below redraws the amounts and the icon.
            assetsCollapse.ivShowState.setOnSafeClickWithThrottle {
                if (viewModel.hideAssetLiveData.value == true) {
                    viewModel.hideAssetLiveData.value = (false)
                } else viewModel.hideAssetLiveData.value = (true)
            }
            viewModel.hideAssetLiveData.observe(this@MultiAssetFragment) {
                // Assigning assetsData its own value makes its observer run again, so the total
                // and all rows are masked or unmasked with the new hide state.
                viewModel.assetsData.value = (viewModel.assetsData.value)
                assetsCollapse.ivShowState.isSelected = it
            }
        }

        // The subscription ends on the fragment's DESTROY event and delivers on the main thread,
        // which LiveData.setValue requires.
        SingleManager.getRxBus()
            .toAutoLifecycleObservable(
                this,
                ShowStatusChange::class.java,
                FragmentEvent.DESTROY
            )
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(object : ResponseCallback<ShowStatusChange>() {
                override fun onResponse(data: ShowStatusChange) {
                    super.onResponse(data)
                    viewModel.hideAssetLiveData.value = (data.hide)
                }
            })

        // Menu items load once per view; assets load in onVisibleChanged instead.
        viewModel.loadMenuItems()
    }

    override fun onRxBusVisible(visible: Boolean) {
        super.onRxBusVisible(visible)
        mViewBinding.refreshLayout.setBackgroundColor(ResourceUtils.getColor(R.color.grayBackground))
    }

    override fun onVisibleChanged(isVisibleToUser: Boolean) {
        super.onVisibleChanged(isVisibleToUser)
        if (isVisibleToUser) {
            // Becoming visible refreshes the hide state, loads assets right away and then starts
            // the periodic reload.
            viewModel.refreshHideState()
            viewModel.loadAssets()
            // A new interval starts on each visible transition, and the subscription it stores
            // replaces the one kept earlier.
            startAutoRefresh()
            firstLoad = false
            // A non-default skin gets a dark navigation bar; the default skin gets a light one.
            if (!SkinResources.getInstance().isDefaultSkin()) {
                UIUtil.setDarkNavigationBar(mActivity)
            } else {
                UIUtil.setLightNavigationBar(mActivity)
            }

        } else {
            // Stops the periodic reload and pauses the marquee while the fragment is hidden.
            refreshDisposable?.dispose()
            mViewBinding.notificationBar.pauseMarquee()
        }
    }

    /**
     * Starts or stops the notification marquee when the enabled state is toggled.
     */
    override fun setEnabled(enable: Boolean) {
        if (enable) {
            mViewBinding.notificationBar.startMarquee()
        } else {
            mViewBinding.notificationBar.stopMarquee()
        }
    }

    // Reloads the assets every 15 seconds until disposed
    private fun startAutoRefresh() {
        // The first tick comes 15 seconds after subscribing, so the immediate load on becoming
        // visible comes from onVisibleChanged.
        Observable.interval(15L, 15L, TimeUnit.SECONDS)
            .subscribe(object : NextObserver<Long>() {
                override fun onNext(tick: Long) {
                    super.onNext(tick)
                    refreshTask.run()
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    // Stored so the fragment can cancel the interval when it is hidden.
                    refreshDisposable = d
                }
            })
    }
}
