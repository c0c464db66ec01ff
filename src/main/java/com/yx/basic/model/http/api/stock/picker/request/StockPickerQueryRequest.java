/*
 * Mutable body of a screener query, filled through setters and posted by StockPickerLoader.query.
 * market and groups choose which stocks match, sortKey and asc set their order, and from and size
 * select the page. Fields that are never set go out as null, false or 0.
 */
package com.yx.basic.model.http.api.stock.picker.request;

import androidx.annotation.Keep;

import com.yx.basic.model.http.api.stock.picker.response.GroupsBean;

import java.util.List;

/**
 * Body of a screener query: the market, the chosen conditions, the sort and the page; justCount
 * asks only for the total.
 */
@Keep
public class StockPickerQueryRequest {
    private String market;
    private List<GroupsBean> groups;
    private boolean justCount;
    private String sortKey;
    private boolean asc;
    private int from;
    private int size;

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public void setGroups(List<GroupsBean> groups) {
        this.groups = groups;
    }

    public boolean getJustCount() {
        return justCount;
    }

    public void setJustCount(boolean justCount) {
        this.justCount = justCount;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public boolean getAsc() {
        return asc;
    }

    public void setAsc(boolean asc) {
        this.asc = asc;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
