package com.fentalor.stock.views.banner;

/**
 * Default page settings of a CustomBanner.BannerHolderCreator, callable from creators that
 * override them.
 */
public final class BannerDefaults {

    private BannerDefaults() {
    }

    /**
     * Pages turn round from the last back to the first.
     */
    public static boolean isCircular(CustomBanner.BannerHolderCreator<?> creator) {
        return true;
    }

    /**
     * Each page takes the banner's full width.
     */
    public static float getPageWidth(CustomBanner.BannerHolderCreator<?> creator, int position) {
        return 1f;
    }
}
