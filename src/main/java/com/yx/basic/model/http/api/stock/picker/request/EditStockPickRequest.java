package com.yx.basic.model.http.api.stock.picker.request;

import androidx.annotation.Keep;

import com.yx.basic.model.http.api.stock.picker.response.GroupsBean;

import java.util.List;

/**
 * Body of a saved-screener edit: type 0 saves a new one, 1 updates (renames) one, 2 deletes one.
 */
@Keep
public class EditStockPickRequest {
    private int type;
    private String market;
    private int id;
    private String name;
    private List<GroupsBean> group;

    public EditStockPickRequest(int type, String market, int id, String name, List<GroupsBean> group) {
        this.type = type;
        this.market = market;
        this.id = id;
        this.name = name;
        this.group = group;
    }
}
