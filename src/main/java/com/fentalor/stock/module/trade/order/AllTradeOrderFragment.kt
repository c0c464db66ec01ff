/*
 * Shows trade orders with one StockOrderRecordFrag page per account passed in, and applies the
 * stock and date filters only to the page of the account named in key_account_type. create stores
 * every input in the arguments bundle. loadAccounts lets the base build the account list, then
 * builds the pages, attaches a new adapter and switches to the requested account.
 */
package com.fentalor.stock.module.trade.order

import android.os.Bundle
import androidx.core.os.bundleOf
import com.fentalor.stock.databinding.FragmentAllOrderBinding

/**
 *
 * 全部订单-委托
 */
class AllTradeOrderFragment : BaseAllOrderFragment<FragmentAllOrderBinding>() {

    companion object {
        fun create(accountList: List<AccountType>, accountType: Int, stockId: String?,
                   dateFlag: String?, startDate: String?, endDate: String?): AllTradeOrderFragment {
            return AllTradeOrderFragment().apply {
                // Account types travel as their integer codes, which the base class's loadAccounts
                // maps back to Account entries.
                arguments = bundleOf("key_account_list" to accountList.map { it.code }, "key_account_type" to accountType).apply {
                    if (stockId != null)
                        putString("key_stock_id", stockId)
                    if (dateFlag != null)
                        putString("key_date_flag", dateFlag)
                    if (startDate != null)
                        putString("key_start_date", startDate)
                    if (endDate != null)
                        putString("key_end_date", endDate)
                }
            }
        }
    }

    override fun loadAccounts() {
        super.loadAccounts()

        // 记录搜索条件
        val bundle = Bundle()
        arguments?.getString("key_stock_id")?.also { bundle.putString("key_stock_id", it) }
        arguments?.getString("key_date_flag")?.also { bundle.putString("key_date_flag", it) }
        arguments?.getString("key_start_date")?.also { bundle.putString("key_start_date", it) }
        arguments?.getString("key_end_date")?.also { bundle.putString("key_end_date", it) }

        // The first account whose code equals key_account_type (30 if absent) wins. For example,
        // list [HK, US] with type 10 picks US at index 1, so that page alone gets the filter
        // bundle and becomes the shown page.
        var defaultSelectedAccount: Account? = null
        var defaultSelectedIndex = -1
        accounts?.forEachIndexed { index, item ->
            if (defaultSelectedAccount == null && item.type.code == arguments?.getInt("key_account_type", AccountType.HK.code)) {
                defaultSelectedAccount = item
                defaultSelectedIndex = index
            }
            when (item.type) {
                AccountType.HK -> {
                    // Account is a data class, so this compares by value. Only the default
                    // account's page receives the filters, and the other pages get null.
                    val arg = if (item == defaultSelectedAccount) bundle else null
                    fragments += StockOrderRecordFrag.newInstance("hk", arg)
                }
                AccountType.US ->{
                    val arg = if (item == defaultSelectedAccount) bundle else null
                    fragments += StockOrderRecordFrag.newInstance("us", arg)
                }
            }
        }

        pagerAdapter = PagerAdapter(childFragmentManager, fragments)
        mViewBinding.viewpager.apply {
            adapter = pagerAdapter
        }
        // If no account matched, nothing is selected here, and the label set when the base
        // selected the first account stays as it is.
        defaultSelectedAccount?.also { selectAccount(it, defaultSelectedIndex) }
    }
}
