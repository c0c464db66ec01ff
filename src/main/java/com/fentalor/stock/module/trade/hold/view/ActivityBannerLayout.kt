/*
 * Shows a strip of BannerData pages in a CustomBanner, built by StockQuoteBannerFactory, together
 * with a close button. setData replaces the contents of the list that the banner holds. It then
 * sets the banner to turn automatically or stay still, depending on the page count, and shows or
 * hides the whole layout.
 */
package com.fentalor.stock.module.trade.hold.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.fentalor.stock.databinding.LayoutActivityBannerBinding
import com.fentalor.stock.module.quote.api.bean.BannerData
import com.fentalor.stock.module.quote.stockquote.port.fragment.StockQuoteBannerFactory
import com.fentalor.stock.utils.setOnSafeClickWithThrottle
import com.fentalor.stock.views.banner.CustomBanner

class ActivityBannerLayout(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    ConstraintLayout(context, attrs, defStyle) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The default lazy is synchronized. The first access happens in init through the banner
     * getter, and that access inflates the layout into this view.
     */
    private val binding by lazy {
        LayoutActivityBannerBinding.inflate(LayoutInflater.from(context), this)
    }
    /**
     * The same list instance is handed to the banner in init, so it must be changed in place and
     * never reassigned.
     */
    private val banners: MutableList<BannerData> = mutableListOf()

    private var clickCallback: Runnable? = null
    private val banner get() = binding.banner

    init {
        // The banner keeps this list, so setData refills it and notifies the banner.
        banner.setPages(StockQuoteBannerFactory(), banners)
        // Auto-play stops and the layout hides itself before the callback runs.
        binding.ivClose.setOnSafeClickWithThrottle {
            binding.banner.stopTurning()
            this.visibility = GONE
            clickCallback?.run()
        }
    }

    /**
     * A null list returns early and leaves the current pages and visibility unchanged. An empty
     * list clears the pages, notifies the banner and hides the layout.
     */
    fun setData(list: List<BannerData>?) {
        list ?: return
        banners.clear()
        banners.addAll(list)
        if (banners.isNotEmpty()) {
            this.visibility = VISIBLE
            // With exactly one page, auto-turning stops, swiping is disabled and the mode becomes
            // NONE.
            if (banners.size == 1) {
                banner.stopTurning()
                banner.setScroll(false)
                banner.setBannerMode(CustomBanner.BannerMode.NONE)
            } else {
                // With two or more pages, the turning interval comes from
                // HoldDurationConfig.getDuration(), and swiping is re-enabled.
                banner.startTurning(HoldDurationConfig.getDuration())
                banner.setScroll(true)
                banner.setBannerMode(CustomBanner.BannerMode.ORDINARY)
            }
            banner.notifyDataSetChanged()
        } else {
            banner.notifyDataSetChanged()
            this.visibility = GONE
        }
    }
}
