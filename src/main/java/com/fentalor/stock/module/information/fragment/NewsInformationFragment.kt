/*
 * Shows news categories as swipeable tabs, one child fragment per category fetched from
 * InformationLoader. Each time the fragment becomes visible it reads a one-shot jump tag from its
 * arguments and requests the tabs. Only the first non-empty successful response for a view builds
 * the pager, dropping tab 1002 for logged-out users. Later responses only apply a pending jump to
 * the weekly news page. categoryResp acts as the "tabs bound" flag: onMessage, jumpToWeekNews and
 * reload all check it, and onDestroyView clears it so a recreated view binds again.
 */
package com.fentalor.stock.module.information.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.fentalor.stock.databinding.FragmentNewsInformationBinding
import com.fentalor.stock.module.information.api.InformationLoader
import com.fentalor.stock.module.information.api.response.NewsCategoryResp
import com.fentalor.stock.module.information.api.response.TabCategory
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.views.adapter.NoStorePageAdapter
import com.fentalor.stock.views.state.StateLayout
import com.yx.basic.base.BaseBindFragment
import com.yx.basic.base.BaseFragment
import com.yx.basic.common.SingleManager
import com.yx.basic.model.http.engine.base.BaseResponse
import io.reactivex.rxjava3.disposables.Disposable

/** 资讯页：按分类展示资讯标签 */
class NewsInformationFragment : BaseBindFragment<FragmentNewsInformationBinding>() {

    private var categoryResp: NewsCategoryResp? = null

    private var disposable: Disposable? = null

    private var pendingFirstLoad = false
    // 跳转标志
    private var jumpTag: String? = null

    private val tabNames = mutableListOf<String>()
    /** Set by bindTabsToPager, to a new adapter each time it binds the tabs. */
    private lateinit var pagerAdapter: NoStorePageAdapter

    /**
     * Built from the categoryResp of that moment; later changes to categoryResp do not rebuild
     * its pages.
     */
    private fun newPagerAdapter() =
        object :
                NoStorePageAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            // Built once, when the adapter is constructed. tabId is a Long cast to Int. For
            // example, 1005 maps to WeekNewsFragment, while 1002 to 1004 and any unlisted id get a
            // RecommendNewsFlash built from that tab's id and name.
            private val fragments: List<BaseFragment> =
                    categoryResp
                            ?.list
                            ?.map {
                                when (it.tabId.toInt()) {
                                    1002, 1003, 1004 ->
                                            RecommendNewsFlash.newInstance(
                                                    it.tabId.toInt(),
                                                    it.tabName,
                                            )
                                    1001 -> RecommendMainFragment()
                                    1005 -> WeekNewsFragment()
                                    1006 -> EcoCalendarFragment()
                                    1007 -> OptionalNewsFragment()
                                    else ->
                                            RecommendNewsFlash.newInstance(
                                                    it.tabId.toInt(),
                                                    it.tabName,
                                            )
                                }
                            }
                            ?: mutableListOf()

            // tabNames is filled from the same list just before this adapter is created, so its
            // size matches the fragments list.
            override fun getCount(): Int {
                return tabNames.size
            }

            override fun getItem(position: Int): Fragment {
                // Returns the instance held in fragments rather than creating a new one, so the
                // type checks in onMessage and jumpToWeekNews see the real page objects.
                return fragments.get(position)
            }

            override fun getPageTitle(position: Int): CharSequence {
                return tabNames[position]
            }
        }

    private fun loadNewsTabs() {
        // Cancels any earlier request so that only the latest subscription updates the view.
        disposable?.dispose()
        InformationLoader()
                .getNewsTab()
                .compose(bindToLifecycle())
                .subscribe(
                        object : ResponseCallback<BaseResponse<NewsCategoryResp>>() {
                            override fun onError(e: Throwable) {
                                super.onError(e)
                                mViewBinding.stateLayout.showErrorView()
                            }

                            override fun onSuccess(resp: BaseResponse<NewsCategoryResp>) {
                                super.onSuccess(resp)
                                if (resp.isSuccess) {
                                    // A null or empty tab list shows the empty view and leaves
                                    // categoryResp untouched, so reload can still retry.
                                    if (resp.data.list.isNullOrEmpty()) {
                                        mViewBinding.stateLayout.showEmptyView()
                                    } else {
                                        // Binding happens only once per view. When the fragment is
                                        // hidden and shown again, the request reruns, but only the
                                        // jump below takes effect.
                                        if (categoryResp == null) {
                                            mViewBinding.stateLayout.showCustomView()
                                            categoryResp = resp.data
                                            val loggedIn =
                                                SingleManager.getFeatureStrategy().isLoggedIn
                                            // Logged-out users lose tab 1002 from the stored list
                                            // before binding, so neither its title nor its page
                                            // appears.
                                            if (!loggedIn) {
                                                val optionalNewTab =
                                                        categoryResp?.list?.find {
                                                            it.tabId == 1002L
                                                        }
                                                if (optionalNewTab != null) {
                                                    categoryResp?.list?.remove(optionalNewTab)
                                                }
                                            }
                                            bindTabsToPager()
                                        }
                                        // Runs after binding, so pagerAdapter is already set when
                                        // onMessage reads it.
                                        if (jumpTag != null) {
                                            onMessage(jumpTag)
                                        }
                                    }
                                } else {
                                    mViewBinding.stateLayout.showErrorView()
                                }
                            }

                            override fun onSubscribe(d: Disposable) {
                                super.onSubscribe(d)
                                // Kept so that the next load or hiding the fragment can cancel
                                // this request.
                                disposable = d
                            }
                        },
                )
    }

    private fun bindTabsToPager() {
        categoryResp?.let {
            tabNames.clear()
            // The non-null assertion relies on loadNewsTabs storing only responses with a
            // non-empty list.
            tabNames.addAll(it.list!!.map { n -> n.tabName })
            // Setting the limit to the tab count keeps every page alive instead of recreating it
            // while swiping.
            mViewBinding.viewPager.offscreenPageLimit = tabNames.size
            // The pages an earlier view's adapter added go with that adapter.
            childFragmentManager.beginTransaction().apply { childFragmentManager.fragments.forEach { remove(it) } }.commitNow()
            // tabNames must be refilled before this call, because the adapter counts and titles
            // pages from tabNames but builds its fragments from categoryResp.
            pagerAdapter = newPagerAdapter()
            mViewBinding.viewPager.adapter = pagerAdapter
            mViewBinding.slidingTabLayout.setViewPager(mViewBinding.viewPager)
        }
    }

    override fun initView(view: View) {
        super.initView(view)
        // Reload refetches only while no tabs are bound; after binding it does nothing.
        mViewBinding.stateLayout.setOnReloadListener(
            object : StateLayout.OnReloadListener {
                override fun onReload() {
                    if (categoryResp == null) {
                        loadNewsTabs()
                    }
                }
            },
        )
    }

    override fun onMessage(msgName: String?) {
        if (categoryResp != null) {
            // The match is case-insensitive and may appear anywhere in the name, and the pager
            // moves to the first WeekNewsFragment page.
            if (msgName != null && msgName.contains("seven_days_info", true)) {
                val index = pagerAdapter.count
                for (setIndex in 0 until index) {
                    if (pagerAdapter.getItem(setIndex) is WeekNewsFragment) {
                        mViewBinding.viewPager.currentItem = setIndex
                        break
                    }
                }
            }
        }
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        if (isVisible) {
            pendingFirstLoad = true
            // The jump tag is read once and the arguments are cleared, so a later show does not
            // repeat the jump.
            arguments?.let {
                jumpTag = it.getString("jump_tag")
                arguments = null
            }
            loadNewsTabs()
        } else {
            // Hiding drops any pending jump and cancels an in-flight tab request.
            jumpTag = null
            disposable?.dispose()
        }
    }

    /**
     * Does the same page switch as onMessage without needing a message. It does nothing before the
     * tabs are bound or when there are no pages.
     */
    fun jumpToWeekNews() {
        if (categoryResp == null) {
            return
        } else {
            val index = pagerAdapter.count
            if (index == 0) {
                return
            }
            for (i in 0 until index) {
                if (pagerAdapter.getItem(i) is WeekNewsFragment) {
                    mViewBinding.viewPager.currentItem = i
                    break
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing this makes the next successful load rebuild the pager on the new view binding.
        categoryResp = null
        pendingFirstLoad = false
    }
}
