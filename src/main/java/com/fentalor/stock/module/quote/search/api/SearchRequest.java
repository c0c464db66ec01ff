package com.fentalor.stock.module.quote.search.api;

import androidx.annotation.Keep;

/**
 * Body of the global search: the keyword, the page (from, size) and the kinds of results wanted
 * (types, by the result tab and its sub-tab).
 */
@Keep
public class SearchRequest {
    public String keyword;
    public int from;
    public int size;
    public int[] types;

    /**
     * Tab 0 asks for every kind; tab 1 symbols; tab 2 funds and strategies (sub-tab 2 funds only,
     * 3 strategies only); tab 3 news; tab 4 posts and lives (sub-tab 5 posts, 6 lives); tab 5 users;
     * tab 6 help. The numbers are the kinds' types (1 symbol ... 8 help).
     */
    public static SearchRequest createOnTab(String keyword, int from, int size, int tab, int subTab) {
        SearchRequest request = new SearchRequest();
        request.keyword = keyword;
        request.from = from;
        request.size = size;
        switch (tab) {
            case 1:
                request.types = new int[]{1};
                break;
            case 2:
                request.types = subTab == 2 ? new int[]{2} : subTab == 3 ? new int[]{3} : new int[]{2, 3};
                break;
            case 3:
                request.types = new int[]{4};
                break;
            case 4:
                request.types = subTab == 5 ? new int[]{5} : subTab == 6 ? new int[]{6} : new int[]{5, 6};
                break;
            case 5:
                request.types = new int[]{7};
                break;
            case 6:
                request.types = new int[]{8};
                break;
            default:
                request.types = new int[]{1, 2, 3, 4, 5, 6, 7, 8};
                break;
        }
        return request;
    }
}
