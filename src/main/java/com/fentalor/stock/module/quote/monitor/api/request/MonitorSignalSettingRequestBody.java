package com.fentalor.stock.module.quote.monitor.api.request;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The signals pushed, per signal group: every group with at least one signal switched on.
 */
@Keep
public class MonitorSignalSettingRequestBody {
    private List<SignalSettingListBean> list;

    public void setList(List<SignalSettingListBean> list) {
        this.list = list;
    }

    @Keep
    public static class SignalSettingListBean {
        private int groupId;
        private List<Integer> signalId;

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public void setSignalId(List<Integer> signalId) {
            this.signalId = signalId;
        }
    }
}
