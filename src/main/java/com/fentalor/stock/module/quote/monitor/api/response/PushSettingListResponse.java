/*
 * Parses the server's push-switch list into nested beans. The outer list holds one ListBean per
 * switch type, and each ListBean lists the switches of that type as identifier, name and status.
 */
package com.fentalor.stock.module.quote.monitor.api.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The user's push switches, grouped by type (see MonitorPushSettingRequestBody).
 */
@Keep
public class PushSettingListResponse {
    /**
     * Nothing here sets a default for this list, so a response without it leaves getList returning
     * null.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    @Keep
    public static class ListBean {
        private int type;
        private List<ListSubBean> list;

        public int getType() {
            return type;
        }

        public List<ListSubBean> getList() {
            return list;
        }

        @Keep
        public static class ListSubBean {
            private String identifier;
            private String name;
            private int status;

            public String getIdentifier() {
                return identifier;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
