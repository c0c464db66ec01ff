/*
 * Holds one list of BannerData, which is null until filled, so callers need a null check before
 * use.
 */
package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import com.fentalor.stock.module.quote.api.bean.BannerData;

import java.util.List;

@Keep
public class BannerResponse {
    private List<BannerData> bannerList;

    public List<BannerData> getBannerList() {
        return bannerList;
    }
}
