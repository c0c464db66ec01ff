/*
 * Carries the saved screeners the server returns, each with its id, name, market and condition
 * groups as GroupsBean entries.
 */
package com.yx.basic.model.http.api.stock.picker.response;

import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's saved screeners.
 */
@Keep
public class UserStockPickResponse {
    private List<ListBeanX> list;

    public List<ListBeanX> getList() {
        return list;
    }

    /**
     * One saved screener: id, name, market and its condition groups.
     */
    @Keep
    public static class ListBeanX {
        /**
         * The JSON key id fills this public field, whose capitalized name differs from the key.
         */
        @SerializedName("id")
        public int Id;
        private String name;
        private String market;
        private List<GroupsBean> group;

        public String getName() {
            return name;
        }

        public String getMarket() {
            return market;
        }

        public List<GroupsBean> getGroup() {
            return group;
        }
    }
}
