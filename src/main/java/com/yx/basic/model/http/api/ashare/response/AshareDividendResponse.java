package com.yx.basic.model.http.api.ashare.response;

import androidx.annotation.Keep;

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
     * One dividend plan.
     */
    @Keep
    public static class DividendBean {
    }
}
