/*
 * Hosts the all-orders screen. The two companion builders put the order type's ordinal, the
 * account type's code and optional stock and date filters into the Intent, and initViews reads
 * them back to build a single AllTradeOrderFragment for the HK and US accounts. That fragment sits
 * in a ViewPager whose adapter reads _fragments on every call, so the list must be filled before
 * the pager asks for pages. initListeners then attaches the adapter and binds the tab layout to
 * the one title. The two filter item classes only preset OrderFilterPop.FilterItem fields from
 * their constructor arguments.
 */
package com.fentalor.stock.module.trade.order

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityAllOrderBinding
import com.fentalor.stock.module.trade.hold.view.OrderFilterPop
import com.fentalor.stock.module.trade.order.BaseAllOrderFragment.AccountType
import com.fentalor.stock.utils.ResourceUtils
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.base.contract.Marker
import com.yx.basic.base.contract.Tag

/**
 * 全部订单
 */
class AllOrderActivity : BaseBindActivity<ActivityAllOrderBinding>(), Tag, Marker {

    enum class OrderType {
        ORDER, // 普通交易
        SMART_ORDER, // 智能下单
    }

    companion object {

        @JvmStatic
        fun start(context: Context, orderType: OrderType, accountType: AccountType) {
            val intent = Intent(context, AllOrderActivity::class.java)
            // The enum ordinal is sent rather than a name, so reordering OrderType changes which
            // value initData reads back.
            intent.putExtra("key_order_type", orderType.ordinal)
            intent.putExtra("key_account_type", accountType.code)
            context.startActivity(intent)
        }

        /**
         * 跳转带过滤信息
         */
        @JvmStatic
        fun startWithFilters(context: Context, orderType: OrderType, accountType: AccountType, stockId: String,
                             dateFlag: String?, startDate: String?, endDate: String?) {
            val intent = Intent(context, AllOrderActivity::class.java).apply {
                putExtra("key_order_type", orderType.ordinal)
                putExtra("key_account_type", accountType.code)
                putExtra("key_stock_id", stockId)
                // Null filters are left out instead of being stored, so the getStringExtra calls
                // in initViews return null for them, and the fragment omits them too.
                if (dateFlag != null) {
                    putExtra("key_date_flag", dateFlag)
                }
                if (startDate != null) {
                    putExtra("key_start_date", startDate)
                }
                if (endDate != null) {
                    putExtra("key_end_date", endDate)
                }
            }
            context.startActivity(intent)
        }
    }

    private val _fragments = mutableListOf<Fragment>()
    private val titles = arrayOf(ResourceUtils.getString(R.string.trade_order))
    /**
     * getCount and getItem read _fragments live rather than a copy, so the page added in initViews
     * is seen by this adapter.
     */
    private val pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {
        override fun getCount() = _fragments.size
        override fun getItem(position: Int) = _fragments[position]
    }


    override fun initData() {
        // This defaults to 0 (ORDER) when the extra is missing, and the ordinal is used directly
        // as the pager position.
        val type = intent.getIntExtra("key_order_type", 0)
        mViewBinding.viewpager.currentItem = type
    }

    override fun initViews() {
        val consignAccounts = listOf(AccountType.HK, AccountType.US)
        // This falls back to HK's code, 30, when no account type was passed, and the fragment uses
        // it to pick the account it starts on.
        val curType = intent.getIntExtra("key_account_type", AccountType.HK.code)
        _fragments += AllTradeOrderFragment.create(
            consignAccounts, curType, intent.getStringExtra("key_stock_id"),
            intent.getStringExtra("key_date_flag"), intent.getStringExtra("key_start_date"), intent.getStringExtra("key_end_date")
        )
    }

    override fun initListeners() {
        super.initListeners()
        mViewBinding.viewpager.apply {
            // With titles.size equal to 1, every page is kept alive off screen.
            offscreenPageLimit = titles.size
            adapter = pagerAdapter
        }
        mViewBinding.tabLayout.setViewPager(mViewBinding.viewpager, titles)
    }

    class TextFilterItem(val text: String, enabled: Boolean, header: Boolean) : OrderFilterPop.FilterItem() {
        init {
            this.isEnabled = enabled
            this.isHeader = header
        }
    }

    /**
     * keyPath is stored in the base class's title field, while text is kept as this class's own
     * property.
     */
    class KeyedFilterItem(val text: String, keyPath: String, data: Any?, selected: Boolean) : OrderFilterPop.FilterItem() {
        init {
            title = keyPath
            this.data = data
            this.isSelected = selected
        }
    }
}
