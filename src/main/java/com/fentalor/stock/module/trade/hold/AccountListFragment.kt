/*
 * Shows a list of account cards built from the shared asset response: one card per asset whose
 * card type is in the array passed to newInstance, then one trailing placeholder row.
 * onViewCreated connects the RecyclerView to the lazily built adapter and observes assetsData, and
 * each emission runs refreshAccounts, which refills items in place and redraws. The HoldItem
 * injector fills each card through fillHoldCard and binds a today-order section whose refresh
 * button asks the view model to reload orders for that card's market. The view model is shared
 * with the parent MultiAssetFragment when there is one, and otherwise with the activity.
 */
package com.fentalor.stock.module.trade.hold

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentAccountListBinding
import com.fentalor.stock.module.trade.api.response.AssetsResponse
import com.fentalor.stock.module.trade.hold.listener.RefreshListener
import com.fentalor.stock.module.trade.hold.model.MultiAssetViewModel
import com.fentalor.stock.module.trade.hold.view.MarginHoldAndTodayOrderLayout
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.TradeDisplayUtils
import com.fentalor.stock.views.MoneyTextView
import com.fentalor.stock.views.recycler.SlimAdapter
import com.fentalor.stock.views.recycler.SlimInjector
import com.fentalor.stock.views.recycler.holder.SlimViewHolder
import com.yx.basic.base.BaseActivity
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.util.NumberFormatUtils
import java.math.BigDecimal

// 多类型账户列表
class AccountListFragment : BaseBindFragment<FragmentAccountListBinding>() {
    companion object {
        /**
         * The array is stored under key_account_type and read back lazily by accountTypes. args is
         * filled after it is set as arguments, which still works because the fragment keeps that
         * same Bundle object.
         */
        fun newInstance(validAccountType: IntArray): AccountListFragment {
            val args = Bundle()
            return AccountListFragment().apply {
                arguments = args
                args.putIntArray("key_account_type", validAccountType)
            }
        }
    }

    /**
     * Scoped to the parent MultiAssetFragment when nested in one, otherwise to the host activity,
     * so this fragment reads the same assetsData and hideAssetLiveData as the owner of that scope.
     */
    val viewModel by lazy {
        (parentFragment as? MultiAssetFragment)?.let {
            ViewModelProvider(it).get(MultiAssetViewModel::class.java)
        } ?: ViewModelProvider(mActivity as BaseActivity).get(MultiAssetViewModel::class.java)
    }

    /**
     * If the argument is absent this is an empty array, so refreshAccounts filters out every asset
     * and only the placeholder row remains.
     */
    val accountTypes: IntArray by lazy {
        arguments?.getIntArray("key_account_type") ?: intArrayOf()
    }

    /**
     * Backing list given to the adapter. It holds HoldItem entries plus one plain Any as the last
     * row, and refreshAccounts clears and refills it rather than replacing it.
     */
    val items: MutableList<Any> = ArrayList()
    /**
     * Passed unchanged to each today-order layout's bindData, and reset to false whenever the view
     * is created.
     */
    private var needsRefresh = false
    /**
     * Copied from hideAssetLiveData only in refreshAccounts, so cards mask amounts according to
     * the flag as it stood at the latest assets update.
     */
    private var hideAmounts = false
    /**
     * The first access attaches the adapter to rvList, so the view binding must already exist;
     * onViewCreated reads it right after checking the layout manager.
     */
    val adapter: SlimAdapter by lazy {
        SlimAdapter.create()
            .register(R.layout.margin_account,
                object : SlimInjector<HoldItem> {
                    override fun onInject(
                        data: HoldItem,
                        vHolder: SlimViewHolder<*>?
                    ) {
                        val item = data.assetDetail
                        fillHoldCard(vHolder, data)
                        vHolder!!.setOnClickListener(R.id.v_assets_info, object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                AccountActivity.start(mActivity, data.market)
                            }
                        })
                        val todayOrderLayout =
                            vHolder.getView(R.id.layout_hold_today) as MarginHoldAndTodayOrderLayout
                        // The section is hidden only when the asset has neither hold entries nor
                        // today orders, with null counting as empty; otherwise it is bound and
                        // given a refresh callback.
                        todayOrderLayout.visibility =
                            if (item.holdInfos.isNullOrEmpty() && item.todayOrders.isNullOrEmpty()) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        if (todayOrderLayout.visibility == View.VISIBLE) {
                            todayOrderLayout.bindData(data, hideAmounts, needsRefresh)
                            todayOrderLayout.setClickCallBack(object : RefreshListener {
                                override fun onRefresh() {
                                    // Market "us" reloads US today orders under key_today_us;
                                    // every other market reloads HK orders under key_today_hk.
                                    when (data.market) {
                                        "us" -> {
                                            viewModel.loadTodayOrders("us", "key_today_us")
                                        }

                                        else -> {
                                            viewModel.loadTodayOrders("hk", "key_today_hk")
                                        }
                                    }
                                }
                            })
                        }
                    }
                })
            .register(R.layout.place_holder, PlaceholderInjector)
            .attachTo(mViewBinding.rvList)
            .updateData(items)
    }

    /**
     * Rebinds every row when visibility changes, so cards redraw with the current items and
     * hideAmounts.
     */
    override fun onRxBusVisible(isVisibleToUser: Boolean) {
        //noinspection NotifyDataSetChanged
        adapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        needsRefresh = false
        mViewBinding.rvList.run {
            // A layout manager that is already set is kept, and a vertical LinearLayoutManager is
            // supplied only when none exists.
            if (layoutManager == null) {
                layoutManager = LinearLayoutManager(requireContext())
            }
        }
        mViewBinding.rvList.adapter = adapter
        //noinspection NotifyDataSetChanged
        adapter.notifyDataSetChanged()
        // Observed with the view lifecycle, so delivery stops when the view is destroyed, and each
        // new view re-subscribes and receives the latest value.
        viewModel.assetsData.observe(viewLifecycleOwner, object : Observer<AssetsResponse?> {
            override fun onChanged(t: AssetsResponse?) {
                refreshAccounts(t)
            }
        })
    }

    /**
     * When hideAmounts is set, both total asset and profit show "***" and the asset value is drawn
     * in the third text colour.
     */
    private fun fillHoldCard(vHolder: SlimViewHolder<*>?, item: HoldItem) {
        val eachData = item.assetDetail
        vHolder!!.setImage(
            R.id.account_type_iv,
            TradeDisplayUtils
                .getAccountIconByType(eachData.appCardType)
        )
        vHolder.setText(R.id.account_name_tv, item.name)
        (vHolder.getView(R.id.total_asset_tv) as MoneyTextView?)!!.setText(if (hideAmounts) "***" else eachData.marketValue)
        (vHolder.getView(R.id.total_asset_tv) as MoneyTextView?)!!.setTextColor(
            ResourceUtils.getColor(
                if (hideAmounts) R.color.dark_third_text_color else R.color.dark_default_text_color
            )
        )
        val profitTv= vHolder.getView(R.id.hold_profit_tv) as TextView
        (vHolder.getView(R.id.share_layout) as LinearLayout?)?.visibility = View.VISIBLE
        profitTv.visibility = View.VISIBLE
        val profit: BigDecimal = BigDecimal(eachData.totalHoldingBalance)
        // The colour comes from setProfitColor only when the balance is non-zero and not hidden; a
        // zero or hidden balance uses the flat colour.
        if (profit != BigDecimal.ZERO && !hideAmounts) {
            CommonUtils.setProfitColor(profit.toDouble(), profitTv)
        } else {
            profitTv.setTextColor(ResourceUtils.getColor(R.color.flat))
        }
        // Only a positive balance gets a "+" prefix, so zero and negative values are shown without
        // one.
        val profitDesc: String =
            if (profit <= BigDecimal.ZERO) "" else "+"
        val holdProfitStr =
            profitDesc + NumberFormatUtils.formatDecimal(2, profit.toDouble())
        profitTv.text = if (hideAmounts) "***" else holdProfitStr
    }

    /**
     * Example: accountTypes [10] with assets of card types 10 and 3 gives one HoldItem labelled as
     * the US account with market "us", then the trailing Any, so items has two entries.
     */
    private fun refreshAccounts(assetsResponse: AssetsResponse?) {
        hideAmounts = viewModel.hideAssetLiveData.value ?: false
        items.clear()
        assetsResponse?.holdAssetRespVOS?.filter { asset ->
            this.accountTypes.contains(asset.appCardType)
        }?.map { assetItem ->
            if (assetItem.appCardType != 10) {
                HoldItem(
                    ResourceUtils.getString(R.string.hk_stock_account),
                    "hk",
                    assetItem
                )
            } else {
                HoldItem(
                    ResourceUtils.getString(R.string.us_stock_account),
                    "us",
                    assetItem
                )
            }
        }?.also {
            // This runs whenever the asset list is present, even if the filter kept nothing, so a
            // non-null list always ends with the placeholder; a null response or null list leaves
            // items empty.
            items.addAll(it)
            items.add(Any())
        }

        // The redraw is skipped without a binding, but items is already updated, so the next bind
        // shows the new data.
        if (mViewBinding == null) return
        //noinspection NotifyDataSetChanged
        adapter.notifyDataSetChanged()
    }
}
