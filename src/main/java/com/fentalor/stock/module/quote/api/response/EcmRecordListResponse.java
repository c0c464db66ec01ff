/*
 * Pairs an int total with a list of EcmSubscribeRecord; total is stored apart from the list, so it
 * need not equal list.size().
 */
package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import com.fentalor.stock.module.quote.api.bean.EcmSubscribeRecord;

import java.util.List;

@Keep
public class EcmRecordListResponse {
    private int total;
    private List<EcmSubscribeRecord> list;

    public int getTotal() {
        return total;
    }

    public List<EcmSubscribeRecord> getList() {
        return list;
    }
}
