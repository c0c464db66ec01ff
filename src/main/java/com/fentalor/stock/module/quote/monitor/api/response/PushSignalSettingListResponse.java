/*
 * Carries the signal push settings as a three-level tree: the response's list object holds groups,
 * each group holds its signals, and each signal has an id, a name, a defult flag and a groupId.
 * defult and groupId also have setters, so a caller can change the flag or stamp the group on a
 * signal after parsing.
 */
package com.fentalor.stock.module.quote.monitor.api.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The monitor's signals in their groups; defult 1 when the user has the signal pushed.
 */
@Keep
public class PushSignalSettingListResponse {
    /**
     * Despite its name, this is a single object; the groups sit one level down, in group.
     */
    private SignalSettingBean list;

    public SignalSettingBean getList() {
        return list;
    }

    @Keep
    public static class SignalSettingBean {
        private List<GroupBean> group;

        public List<GroupBean> getGroup() {
            return group;
        }

        @Keep
        public static class GroupBean {
            private int groupId;
            private List<SignalBean> signal;

            public int getGroupId() {
                return groupId;
            }

            public List<SignalBean> getSignal() {
                return signal;
            }

            @Keep
            public static class SignalBean {
                private int signalId;
                private String signalName;
                private int defult;
                /**
                 * This groupId belongs to the signal and is separate from the enclosing
                 * GroupBean's groupId; nothing here copies one into the other.
                 */
                private int groupId;

                public int getSignalId() {
                    return signalId;
                }

                public String getSignalName() {
                    return signalName;
                }

                public int getDefult() {
                    return defult;
                }

                public void setDefult(int defult) {
                    this.defult = defult;
                }

                public void setGroupId(int groupId) {
                    this.groupId = groupId;
                }
            }
        }
    }
}
