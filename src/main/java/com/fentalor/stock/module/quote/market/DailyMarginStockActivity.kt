/*
 * Shows a margin-trading screen with a promotional banner, a notification bar and two market tabs
 * backed by a pager of fragments. `launch` passes the market code as an extra, which is read
 * lazily to pick the starting tab. `initListeners` wires the banner to the shared `bannerItems`
 * list, then calls `loadBanners`, whose response refills that list through `updateBanner` and
 * decides whether the banner stays visible and turning.
 */
package com.fentalor.stock.module.quote.market

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.fentalor.stock.R
import com.fentalor.stock.databinding.ActivityDailyMarginStockBinding
import com.fentalor.stock.module.information.adapter.FragmentAdapter
import com.fentalor.stock.module.quote.api.bean.BannerData
import com.fentalor.stock.utils.ImageLoader
import com.fentalor.stock.utils.CommonUtils
import com.fentalor.stock.utils.ResourceUtils
import com.fentalor.stock.views.banner.CustomBanner
import com.yx.basic.base.BaseBindActivity
import com.yx.basic.common.AppConfig
import com.yx.basic.model.http.api.user.bean.MessageStrategy
import com.yx.basic.model.http.api.user.response.MessageResponse
import com.yx.basic.util.LocaleUtils

/**
 * 融资融券
 */
class DailyMarginStockActivity : BaseBindActivity<ActivityDailyMarginStockBinding>() {
    companion object {
        @JvmStatic
        fun launch(context: Context, market: String) {
            // The extra key must match the one read by `marketProvider`; otherwise the screen
            // falls back to "hk".
            context.startActivity(
                Intent(context, DailyMarginStockActivity::class.java).apply {
                    putExtra("key_market", market)
                },
            )
        }
    }

    /**
     * A missing extra becomes "hk", so a null market opens the first tab rather than failing.
     */
    private val marketProvider: kotlin.Lazy<String> =
        lazy { intent.getStringExtra("key_market") ?: "hk" }
    /**
     * Resolved on first use, which is after the layout is set, since `getBanner()` is first called
     * in `initListeners`.
     */
    private val bannerProvider: kotlin.Lazy<CustomBanner<com.fentalor.stock.module.quote.api.bean.BannerData>> =
        lazy { findViewById<CustomBanner<com.fentalor.stock.module.quote.api.bean.BannerData>>(R.id.banner) }

    /**
     * This single list instance is handed to the banner in `setPages`, so `updateBanner` refills
     * it in place instead of replacing it.
     */
    private val bannerItems = java.util.ArrayList<com.fentalor.stock.module.quote.api.bean.BannerData>()

    /**
     * Null or empty input hides the banner. One item is shown still, with turning and swiping off.
     * Two or more start turning with 3000 as the interval and allow swiping.
     */
    private fun updateBanner(list: List<com.fentalor.stock.module.quote.api.bean.BannerData>?) {
        if (!list.isNullOrEmpty()) {
            getBanner().visibility = View.VISIBLE
            bannerItems.clear()
            bannerItems.addAll(list)
            if (bannerItems.size == 1) {
                getBanner().stopTurning()
                getBanner().setScroll(false)
                getBanner().setBannerMode(CustomBanner.BannerMode.NONE)
            } else {
                getBanner().startTurning(3000)
                getBanner().setScroll(true)
                getBanner().setBannerMode(CustomBanner.BannerMode.ORDINARY)
            }
        } else {
            getBanner().visibility = View.GONE
        }
    }

    /**
     * `bindToLifecycle()` ties the request to this activity's lifecycle, so callbacks are dropped
     * once it ends.
     */
    private fun loadBanners() {
        val requestTag = 114
        com.fentalor.stock.module.quote.api.IPOLoader().getBanner(requestTag)
            .compose(bindToLifecycle())
            .subscribe(object : com.yx.basic.common.rx.NextObserver<com.yx.basic.model.http.engine.base.BaseResponse<com.fentalor.stock.module.quote.api.response.BannerResponse>>() {
                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // Banners already loaded stay on screen after an error; the banner is hidden
                    // only when nothing was ever shown.
                    if (bannerItems.isEmpty()) {
                        getBanner().visibility = View.GONE
                    }
                }

                override fun onNext(baseResponse: com.yx.basic.model.http.engine.base.BaseResponse<com.fentalor.stock.module.quote.api.response.BannerResponse>) {
                    super.onNext(baseResponse)
                    if (baseResponse.isSuccess) {
                        // Returns early only for a successful response that carries data; an
                        // unsuccessful response or null data falls through to the check below.
                        baseResponse.data?.let { data ->
                            updateBanner(data.getBannerList())
                            return
                        }
                    }

                    // Same rule as `onError`: hide only when no earlier load filled the list.
                    if (bannerItems.isEmpty()) {
                        getBanner().visibility = View.GONE
                    }
                }
            })
    }

    override fun initListeners() {
        super.initListeners()
        // Registered before `loadBanners` runs at the end of this method, so the list is already
        // attached when the response fills it.
        getBanner().setPages(
            BannerFactory(),
            bannerItems,
        );
        getBanner().setOnBannerClickListener(object :
            com.fentalor.stock.views.banner.CustomBanner.OnBannerClickListener<com.fentalor.stock.module.quote.api.bean.BannerData> {
            override fun onBannerClick(position: Int, data: com.fentalor.stock.module.quote.api.bean.BannerData) {
                CommonUtils.showBannerWithSource(
                    this@DailyMarginStockActivity,
                    data.getNewsJumpType(),
                    data.getStepUrl(),
                    data.getNewsId(),
                );
            }

            override fun onBannerSelected(position: Int, bannerData: com.fentalor.stock.module.quote.api.bean.BannerData?) {
            }
        });
        // The message has one entry, built from a string resource, and is shown on the
        // notification bar.
        mViewBinding.notificationBar.let {
            val message = MessageResponse.ResponseMessage().apply {
                content = ResourceUtils.getString(R.string.daily_margin_stock_tips)
                customContent = MessageStrategy().apply {
                    clickClose = 0
                    clickResult = 1
                    // Allows 6 lines when AppConfig.getLanguageType() returns 3, otherwise 2.
                    maxLine = if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) 6 else 2
                }
            }
            it.setMarqueeDatasList(listOf(message))
            it.setBackgroundResource(R.color.notification_bar_bg_color)
        }
        mViewBinding.viewPager.let {
            // Fragment order hk then us must match the tab titles below and the index chosen for
            // `currentTab`.
            it.adapter = FragmentAdapter(
                supportFragmentManager,
                listOf(DailyMarginStockFragment.newInstance("hk"), DailyMarginStockFragment.newInstance("us")),
            )
        }
        mViewBinding.slidingLayout.setViewPager(
            mViewBinding.viewPager,
            arrayOf(
                ResourceUtils.getString(R.string.hk_stock),
                ResourceUtils.getString(R.string.us_stock),
            ),
        )
        // For example, "hk" selects tab 0, and "us" or any other code selects tab 1.
        mViewBinding.slidingLayout.currentTab = when (getMarket()) {
            "hk" -> 0
            else -> 1
        }
        loadBanners()
    }

    private fun getBanner() = bannerProvider.value
    private fun getMarket() = marketProvider.value

    /** Creates an image page per banner and loads its picture. */
    private class BannerFactory : CustomBanner.BannerHolderCreator<BannerData> {
        override fun createView(context: Context?, position: Int): View {
            return ImageView(context);
        }

        override fun bindView(
            context: Context?,
            view: View?,
            position: Int,
            bannerData: BannerData?,
        ) {
            // The cast holds because `createView` always returns an `ImageView`. The placeholder
            // drawable is passed alongside the picture URL, which is null when `bannerData` is
            // null.
            ImageLoader.loadWithPlaceholder(
                context,
                bannerData?.getPictureUrl(),
                R.drawable.banner_placeholder_4_1,
                (view as ImageView),
            );
        }
    }
}
