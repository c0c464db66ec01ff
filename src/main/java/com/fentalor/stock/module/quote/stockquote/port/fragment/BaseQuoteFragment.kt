/*
 * Base class for quote pages nested inside a stock detail screen. onCreate first resolves a
 * StockDetailViewModel scoped to the nearest enclosing StockDetailFragment, so sibling pages under
 * one detail screen share the same quote data. initData then reads the grey type from the
 * arguments. getGreyMarketType combines the two by asking the view model for the quote info of
 * that grey type.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.fentalor.stock.module.quote.stockquote.StockDetailFragment
import com.fentalor.stock.module.quote.stockquote.StockDetailViewModel
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.base.BaseFragment
import java.lang.reflect.ParameterizedType

open class BaseQuoteFragment<T : ViewBinding> : BaseBindFragment<T>() {
    @get:JvmName("tabFragmentValue") @set:JvmName("updateTabFragment") protected var tabFragment: BaseFragment? = null
    @get:JvmName("greyTypeValue") @set:JvmName("updateGreyTypeValue") protected var greyType = 1
    protected lateinit var viewModel: StockDetailViewModel
    private fun initViewModel() {
        viewModel = ViewModelProvider(findStockDetailFragment()).get(
            StockDetailViewModel::class.java
        )
    }

    /** A subclass without a binding of its own (BaseQuoteFragment<ViewBinding>) inflates its layout id. */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View? {
        // Only the direct superclass's type argument is inspected; for example, a class declared
        // as BaseQuoteFragment<ViewBinding> matches, while a concrete binding class goes to super.
        val type = javaClass.genericSuperclass
        if (type is ParameterizedType && type.actualTypeArguments[0] == ViewBinding::class.java) {
            return inflater.inflate(layoutId, container, false).also { initView(it) }
        }
        return super.createContentView(inflater, container)
    }

    override fun initData() {
        super.initData()
        // A missing arguments bundle and a missing key both give 1.
        greyType = arguments?.getInt("key_grey_type", 1)
            ?: 1
    }

    protected fun getGreyType() = greyType

    //获取暗盘类型,优先取详情数据中的greyMarket
    fun getGreyMarketType(): Int {
        // greyType selects which LiveData is read; if it holds no value yet, or greyMarket is
        // null, the argument value is returned unchanged.
        return viewModel.getQuoteInfoLiveData(greyType).value?.greyMarket ?: greyType
    }

    protected fun getTabFragment() = tabFragment

    /** The detail page this quote page sits in (see findStockDetailFragment). */
    protected fun getHostFragment(): Fragment = findStockDetailFragment()
    /**
     * Checks the direct parent, then walks up the ancestors. For a chain tab → pager →
     * StockDetailFragment it returns the StockDetailFragment; with no such ancestor it returns
     * this, so the view model is scoped to this page alone.
     */
    protected fun findStockDetailFragment(): Fragment {
        var fragment: Fragment? = parentFragment
        if (fragment is StockDetailFragment) {
            return fragment
        }
        while (fragment != null) {
            val parentFragment = fragment.parentFragment
            if (parentFragment is StockDetailFragment) {
                return parentFragment
            }
            fragment = parentFragment
        }
        return this
    }

    protected fun setGreyType(greyType: Int) {
        this.greyType = greyType
    }

    protected fun setTabFragment(tabFragment: BaseFragment?) {
        this.tabFragment = tabFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The view model is assigned before super.onCreate, so anything that call triggers can
        // already read viewModel; the fragment is attached by then, so parentFragment is available
        // for the lookup.
        initViewModel()
        super.onCreate(savedInstanceState)
    }

    companion object {
    }
}
