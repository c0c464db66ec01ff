package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Stocks recognized in a picture.
 */
@Keep
public class PhotoToStockResponse {
    private List<ArrListBean> arrList;

    public List<ArrListBean> getArrList() {
        return arrList;
    }

    /**
     * One recognized stock.
     */
    @Keep
    public static class ArrListBean {
        public String market;
        public String symbol;
        public String stock_name;
    }
}
