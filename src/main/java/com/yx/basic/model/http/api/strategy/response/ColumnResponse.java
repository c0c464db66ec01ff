package com.yx.basic.model.http.api.strategy.response;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Columns shown on the discovery page.
 */
@Keep
public class ColumnResponse {
    private List<Column> list;

    public List<Column> getList() {
        return list;
    }

    /**
     * A column: its name, logo and page.
     */
    @Keep
    public static class Column {
        private String name;
        private String logourl;
        private String jumpurl;

        public String getName() {
            return name;
        }

        public String getLogourl() {
            return logourl;
        }

        public String getJumpurl() {
            return jumpurl;
        }
    }
}
