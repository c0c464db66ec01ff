/*
 * Caller-filled paging request whose offset takes the previous response's nextReqDay; an unset
 * count stays 0.
 */
package com.fentalor.stock.module.quote.api.request;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CapitalFlowKlineRequest {
    public List<String> codeList;
    public String ktype;
    public long offset;
    public int count;
}
