package com.fentalor.stock.module.quote.warrant.api.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The warrant issuers, for the issuer filter.
 */
@Keep
public class IssuesResponse {
    public List<IssuesBean> list;

    @Keep
    public static class IssuesBean {
        public int id;
        public String name;
    }
}
