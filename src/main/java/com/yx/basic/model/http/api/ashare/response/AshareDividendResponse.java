package com.yx.basic.model.http.api.ashare.response;

import androidx.annotation.Keep;

import com.fentalor.stock.module.quote.stockquote.api.response.ProfileDetailResponse;

import java.util.List;

/**
 * Dividend history of an A-share company, newest first.
 */
@Keep
public class AshareDividendResponse {
    private List<DividendBean> list;

    public List<DividendBean> getList() {
        return list;
    }

    /**
     * One dividend plan: year, plan, ex-date and pay date, as in the HK/US profile.
     */
    @Keep
    public static class DividendBean extends ProfileDetailResponse.DividendBean {
    }
}
