package com.fentalor.stock.module.trade.api.request;

import androidx.annotation.Keep;

/**
 * Body of the statement list: one page and its filter. Fields left unset are not sent.
 */
@Keep
public class EndOrderRecordRequest {
    private boolean containsTotalCount;
    private int pageNum;
    private int pageSize;
    private Query query;

    public void setContainsTotalCount(boolean containsTotalCount) {
        this.containsTotalCount = containsTotalCount;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    /**
     * Dates are yyyy-MM-dd; statementType and timeScope stay null until set.
     */
    @Keep
    public static class Query {
        private String startDate;
        private String endDate;
        private Integer statementType;
        private Integer timeScope;

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setStatementType(int statementType) {
            this.statementType = statementType;
        }

        public void setTimeScope(int timeScope) {
            this.timeScope = timeScope;
        }
    }
}
