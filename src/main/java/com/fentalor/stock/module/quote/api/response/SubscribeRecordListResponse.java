/*
 * Holds a list of SubscribeRecord items and a separate int total, both read through getters only;
 * @Keep stops shrinking from renaming or removing them.
 */
package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

import com.fentalor.stock.module.quote.api.bean.SubscribeRecord;

import java.util.List;

@Keep
public class SubscribeRecordListResponse {
    private int total;
    private List<SubscribeRecord> list;

    public int getTotal() {
        return total;
    }

    public List<SubscribeRecord> getList() {
        return list;
    }
}
