package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The hot picks offered when a watchlist is set up, by category; selected 1 marks a pre-selected
 * entry.
 */
@Keep
public class HotStockDtoResponse {
    public List<SelfStockCategoryListBean> self_stock_category_list;

    @Keep
    public static class SelfStockCategoryListBean {
        public String category_title;
        public String category_subtitle;
        public int category_type;
        public List<ContentListBean> content_list;
    }

    @Keep
    public static class ContentListBean {
        public String code;
        public String name;
        public int version;
        public String logo_url;
        public String annual_return;
        public int selected;
    }
}
