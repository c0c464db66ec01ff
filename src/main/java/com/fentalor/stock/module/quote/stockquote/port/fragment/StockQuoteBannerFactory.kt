/*
 * Supplies the pages for a CustomBanner. Each page is a bare ImageView, and bindView loads the
 * item's picture URL into it with a placeholder and no cross-fade.
 */
package com.fentalor.stock.module.quote.stockquote.port.fragment

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.fentalor.stock.R
import com.fentalor.stock.module.quote.api.bean.BannerData
import com.fentalor.stock.utils.ImageLoader
import com.fentalor.stock.views.banner.CustomBanner

/**
 * 行情页Banner的图片视图
 */
class StockQuoteBannerFactory : CustomBanner.BannerHolderCreator<BannerData> {
    override fun createView(context: Context?, position: Int): View {
        return ImageView(context)
    }

    override fun bindView(context: Context?, cardView: View?, position: Int, bannerData: BannerData?) {
        // A null bannerData gives a null URL rather than skipping the load.
        val pictureUrl = bannerData?.pictureUrl
        // cardView must be the ImageView returned by createView; any other view type fails the
        // cast.
        ImageLoader.loadWithoutCrossFade(
            context,
            pictureUrl,
            R.drawable.banner_placeholder_4_1,
            cardView as ImageView
        )
    }
}
