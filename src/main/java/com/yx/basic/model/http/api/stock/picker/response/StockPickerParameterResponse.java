package com.yx.basic.model.http.api.stock.picker.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The screener's conditions of one market, in groups.
 */
@Keep
public class StockPickerParameterResponse {
    private List<GroupsBean> groups;

    public List<GroupsBean> getGroups() {
        return groups;
    }
}
