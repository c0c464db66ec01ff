package com.yx.basic.model.http.api.stock.news.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Latest news of a stock shown in its marquee.
 */
@Keep
public class StockMarqueeNewsResponse {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One news item.
     */
    @Keep
    public static class ListBean {
        private String news_id;
        private String title;

        public String getNews_id() {
            return news_id;
        }

        public String getTitle() {
            return title;
        }
    }
}
