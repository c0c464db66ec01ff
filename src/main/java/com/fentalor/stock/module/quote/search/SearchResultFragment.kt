/*
 * Shows search results as a tab strip bound to a pager of three SearchListFragment pages. The
 * shared SearchViewModel's tabIndex drives the pager: this fragment observes it, switches page,
 * and passes some values on to a page as a sub-tab choice. The view model comes from mActivity, so
 * the host must be a SearchAllActivity.
 */
package com.fentalor.stock.module.quote.search

import android.view.View
import androidx.lifecycle.Observer
import com.flyco.tablayout.listener.OnTabSelectListener
import com.fentalor.stock.R
import com.fentalor.stock.databinding.SearchResultFragmentBinding
import com.fentalor.stock.module.information.adapter.FragmentAdapter
import com.yx.basic.base.BaseBindFragment

class SearchResultFragment() : BaseBindFragment<SearchResultFragmentBinding>() {


    /**
     * Lazy, so the cast runs on first use in initView; any other host type throws
     * ClassCastException here.
     */
    private val viewModel: SearchViewModel by lazy {
        (mActivity as SearchAllActivity).getSearchViewModel()
    }
    private val tabLabels = arrayListOf(
        "综合[tab]", "行情[tab]", "资讯[tab]")

    val tabNames by lazy {
        arrayOf(
            getString(R.string.search_tab_comprehensive),
            getString(R.string.search_tab_symbol),
            getString(R.string.search_tab_news)
        )
    }

    private val fragments by lazy(SearchFragmentsProvider)


    override fun initView(parent: View?) {
        super.initView(parent)
        mViewBinding.viewPageSearch.adapter = FragmentAdapter(childFragmentManager, fragments)
        mViewBinding.tabLayout.setViewPager(mViewBinding.viewPageSearch, tabNames)

        // A limit equal to the page count keeps all three pages retained once created instead of
        // destroying off-screen ones.
        mViewBinding.viewPageSearch.offscreenPageLimit = fragments.size

        viewModel.tabIndex.observe(this, object : Observer<Int> {


            override fun onChanged(value: Int) {

                if (value == 1) {
                    mViewBinding.viewPageSearch.currentItem = 1
                } else if (value == 2 || value == 3) {
                    mViewBinding.viewPageSearch.currentItem = 2
                    fragments[2].selectSubTab(value)
                } else if (value == 4) {
                    mViewBinding.viewPageSearch.currentItem = 3
                } else if (value == 6 || value == 5) {
                    mViewBinding.viewPageSearch.currentItem = 4
                    fragments.getOrNull(4)?.selectSubTab(value)
                } else if (value == 7) {
                    mViewBinding.viewPageSearch.currentItem = 5
                } else if (value == 8) {
                    mViewBinding.viewPageSearch.currentItem = 6
                }
            }
        })
        mViewBinding.tabLayout.setOnTabSelectListener(TabSelectListener())
    }


    private class TabSelectListener : OnTabSelectListener {
        override fun onTabReselect(position: Int) {

        }

        override fun onTabSelect(position: Int) {

        }
    }


    /**
     * Used as the lazy initializer for fragments; indices 0, 1, 2 hold pages built with arguments
     * 0, 1, 3, so index and argument differ on the last page.
     */
    private object SearchFragmentsProvider : () -> ArrayList<SearchListFragment> {
        override fun invoke(): ArrayList<SearchListFragment> {
            return arrayListOf(
                SearchListFragment.newInstance(0),
                SearchListFragment.newInstance(1),
                SearchListFragment.newInstance(3)
            )
        }
    }

}
