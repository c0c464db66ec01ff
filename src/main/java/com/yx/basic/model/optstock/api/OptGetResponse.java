/*
 * Gson model of the group list response: a version, a sort flag, an md5 string and groups of
 * stocks. StockBean reads the JSON key "symbol" into code, and getId joins market and code, so
 * "hk" and "00700" give "hk00700".
 */
package com.yx.basic.model.optstock.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class OptGetResponse {

    public int version;
    public int sortflag;
    public List<GroupBean> group;
    public String md5;

    @Keep
    public static class GroupBean {
        public int gid;
        public String gname;
        public List<StockBean> list;

        public GroupBean(int gid, String gname) {
            this.gid = gid;
            this.gname = gname;
        }

        @Keep
        public static class StockBean {
            @SerializedName("market")
            public String market;
            @SerializedName("symbol")
            public String code;
            public float sort;
            public int type1;
            public int type2;
            public int type3;

            /**
             * By Java string concatenation, a null market or code shows up as the text "null"
             * inside the id.
             */
            public String getId() {
                return market + code;
            }
        }
    }
}
