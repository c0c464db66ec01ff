package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Investment sections shown on the search page before typing: a title, a subtitle and the entries
 * with where each one jumps to.
 */
@Keep
public class SearchRecommendResponse {
    public List<ListBean> list;

    @Keep
    public static class ListBean {
        public String title;
        public String subTitle;
        public List<ItemsBean> items;

        @Keep
        public static class ItemsBean {
            public String icon;
            public String title;
            public String subTitle;
            public int jumpType;
            public String jumpUrl;
        }
    }
}
