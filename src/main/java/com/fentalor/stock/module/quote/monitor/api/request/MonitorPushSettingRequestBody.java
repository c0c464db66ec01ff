package com.fentalor.stock.module.quote.monitor.api.request;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Push switches of one type (0 watchlist, 1 industry, 2 push area, 3 new stocks, 4 channel,
 * 5 holdings, 6 index); status 1 on, 0 off.
 */
@Keep
public class MonitorPushSettingRequestBody {
    private int type;
    private List<PushSettingListBean> list;

    public MonitorPushSettingRequestBody(int type, List<PushSettingListBean> list) {
        this.type = type;
        this.list = list;
    }

    @Keep
    public static class PushSettingListBean {
        private String identifier;
        private int status;

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
