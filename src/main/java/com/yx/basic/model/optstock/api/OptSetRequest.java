/*
 * Request body for setting stock groups, the outgoing counterpart of OptGetResponse with the same
 * version, sortflag, group and stock fields but no md5. The lists start as empty ArrayLists, so
 * callers can add groups and stocks right away without null checks.
 */
package com.yx.basic.model.optstock.api;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Keep
public class OptSetRequest {
    public int version;
    public int sortflag;
    public List<GroupBean> group = new ArrayList<>();

    public OptSetRequest(int version, int sortflag) {
        this.version = version;
        this.sortflag = sortflag;
    }

    @Keep
    public static class GroupBean {
        public int gid;
        public String gname;
        public List<StockBean> list = new ArrayList<>();

        public GroupBean(int gid, String gname) {
            this.gid = gid;
            this.gname = gname;
        }

        @Keep
        public static class StockBean {
            @SerializedName("market")
            public String market;
            /**
             * Serialized under the key "symbol", the same key OptGetResponse.StockBean reads, so a
             * fetched stock can be copied into a set request field by field.
             */
            @SerializedName("symbol")
            public String code;
            public float sort;
            public int type1;
            public int type2;
            public int type3;

            /**
             * Leaves type1, type2 and type3 at 0; use the six-argument constructor when those
             * values must be sent.
             */
            public StockBean(String market, String code, float sort) {
                this.market = market;
                this.code = code;
                this.sort = sort;
            }

            public StockBean(String market, String code, float sort, int type1,
                    int type2, int type3) {
                this.market = market;
                this.code = code;
                this.sort = sort;
                this.type1 = type1;
                this.type2 = type2;
                this.type3 = type3;
            }
        }
    }
}
