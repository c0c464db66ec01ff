/*
 * Reply holding a list of system notice configurations, each read through SystemConfigResponse.
 */
package com.fentalor.stock.module.trade.api.response;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ConfigListResponse {
    private List<SystemConfigResponse> list;

    public List<SystemConfigResponse> getList() {
        return list;
    }
}
