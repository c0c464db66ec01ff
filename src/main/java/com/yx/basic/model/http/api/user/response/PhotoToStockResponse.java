package com.yx.basic.model.http.api.user.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Stocks recognized in a picture.
 */
@Keep
public class PhotoToStockResponse {
    public List<ArrListBean> arr_list;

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
