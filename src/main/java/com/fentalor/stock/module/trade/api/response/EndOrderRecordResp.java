/*
 * Maps one page of a paged response through Gson @SerializedName keys, and each item carries
 * cosUrl, a statement date and a statement type. The paging fields are boxed Integers, so each one
 * stays null rather than 0 when the response omits it. Items also carry a local isTitleBar flag,
 * so one collection can mix flagged and unflagged entries.
 */
package com.fentalor.stock.module.trade.api.response;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class EndOrderRecordResp {

    /**
     * Null, not empty, when the response has no "list" key, so a caller that iterates it must
     * check first.
     */
    @SerializedName("list")
    private List<EndOrderRecordItem> list;
    @SerializedName("pageNum")
    private Integer pageNum;
    @SerializedName("pageSize")
    private Integer pageSize;
    @SerializedName("pages")
    private Integer pages;
    @SerializedName("total")
    private Integer total;

    public List<EndOrderRecordItem> getList() {
        return list;
    }

    public Integer getPageNum() {
        return pageNum;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public Integer getPages() {
        return pages;
    }

    public Integer getTotal() {
        return total;
    }

    public void setList(List<EndOrderRecordItem> list) {
        this.list = list;
    }

    public void setPageNum(Integer pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setPages(Integer pages) {
        this.pages = pages;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    @Keep
    public static class EndOrderRecordItem {

        @SerializedName("cosUrl")
        private String cosUrl;
        @SerializedName("statementDate")
        private String statementDate;
        @SerializedName("statementType")
        private Integer statementType;

        private boolean isTitleBar = false;

        public String getCosUrl() {
            return cosUrl;
        }

        public String getStatementDate() {
            return statementDate;
        }

        public Integer getStatementType() {
            return statementType;
        }

        public void setCosUrl(String cosUrl) {
            this.cosUrl = cosUrl;
        }

        public void setStatementDate(String statementDate) {
            this.statementDate = statementDate;
        }

        public void setStatementType(Integer statementType) {
            this.statementType = statementType;
        }

        public boolean isTitleBar() {
            return isTitleBar;
        }

        public void setTitleBar(boolean titleBar) {
            isTitleBar = titleBar;
        }
    }
}
