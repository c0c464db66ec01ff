package com.fentalor.stock.module.trade.order

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.fentalor.stock.R
import com.fentalor.stock.databinding.FragmentAllOrderBinding
import com.fentalor.stock.module.trade.views.AccountSelectPopup
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.utils.TradeDisplayUtils
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.common.SingleManager

/**
 * Shared base for the all-orders fragments. loadAccounts turns the account codes in the arguments
 * into named Account entries, and selectAccount shows one of them in the account label and moves
 * the ViewPager to the given index. initView wires the label's click handler before loading
 * accounts, and a click opens a lazily created AccountSelectPopup whose choice feeds back into
 * selectAccount. Subclasses fill fragments and pagerAdapter and must add pages in the same order
 * as accounts, because one index drives both the label and the page.
 */
open class BaseAllOrderFragment<T : FragmentAllOrderBinding> : BaseBindFragment<T>() {

    /**
     * These codes travel in Bundle and Intent extras, HK as 30 and US as 10, and TradeDisplayUtils
     * maps them to an icon.
     */
    enum class AccountType(val code: Int) {
        HK(30),      // 港股
        US(10)     // 美股
    }

    data class Account(val type: AccountType, val name: String)

    protected var accountPop: AccountSelectPopup? = null
    protected var accounts: List<Account>? = null
    protected var selectedAccount: Account? = null
    protected val fragments = mutableListOf<Fragment>()
    protected var pagerAdapter: PagerAdapter? = null

    protected class PagerAdapter(fragmentManager: FragmentManager, private val fragments: List<Fragment>) : FragmentPagerAdapter(fragmentManager) {
        override fun getCount() = fragments.size
        override fun getItem(position: Int): Fragment = fragments[position]
    }

    override fun initView(view: View) {
        super.initView(view)
        showAccountPop()
        loadAccounts()
    }

    /**
     * 加载账户信息
     */
    protected open fun loadAccounts() {
        accounts = mutableListOf<Account>().apply {
            // Codes that match neither HK nor US are skipped, and a missing list leaves accounts
            // empty rather than null.
            arguments?.getIntegerArrayList("key_account_list")?.forEach {
                when (it) {
                    AccountType.HK.code -> {
                        // The name joins the market label with the margin or cash label, chosen by
                        // whether the user's account for that market is a margin account.
                        this += Account(AccountType.HK, "${ResourceUtils.getString(R.string.hk_stock2)}${if (SingleManager.getUserInfo().isMarginAccount("hk")) { ResourceUtils.getString(R.string.account_type_margin) } else { ResourceUtils.getString(R.string.account_type_cash) }}")
                    }
                    AccountType.US.code -> {
                        this += Account(AccountType.US, "${ResourceUtils.getString(R.string.us_stock2)}${if (SingleManager.getUserInfo().isMarginAccount("us")) { ResourceUtils.getString(R.string.account_type_margin) } else { ResourceUtils.getString(R.string.account_type_cash) }}")
                    }
                }
            }
        }
        // An empty list gives null here, which selectAccount ignores.
        selectAccount(accounts?.firstOrNull(), 0)
    }

    protected fun selectAccount(account: Account?, index: Int) {
        account ?: return
        mViewBinding.accountTv.apply {
            text = account.name
            // The left icon follows the account type, and the down arrow on the right marks the
            // label as a dropdown.
            setCompoundDrawablesWithIntrinsicBounds(
                ResourceUtils.getDrawable(TradeDisplayUtils.getAccountIconByType(account.type.code)),
                null,
                ResourceUtils.getDrawable(R.drawable.arrow_down),
                null
            )
        }
        // This jumps without animation, and index must be this account's page position.
        mViewBinding.viewpager.setCurrentItem(index, false)
        selectedAccount = account
    }


    private fun showAccountPop() {
        mViewBinding.accountTv.setOnSafeClickWithThrottle {
            // The popup and its listener are built on the first click and reused afterwards.
            if (null == accountPop) {
                accountPop = AccountSelectPopup(requireContext())
                accountPop?.listener = object : AccountSelectPopup.OnAccountSelectedListener {
                    override fun onAccountSelected(index: Int, account: Account) {
                        selectAccount(account, index)
                    }
                }
            }
            // This is refreshed on every click, so the popup shows the current accounts and marks
            // the current selection.
            accountPop?.updateAccounts(accounts, selectedAccount)
            accountPop?.showAsDropDown(mViewBinding.line)
        }
    }
}
