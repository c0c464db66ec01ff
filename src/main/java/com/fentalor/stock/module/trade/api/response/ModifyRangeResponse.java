/*
 * Carries an order's current quantities and the lowest and highest quantity it may be changed to.
 * All four are primitive longs, so a value that is never set reads as 0, which a caller cannot
 * tell apart from a real zero.
 */
package com.fentalor.stock.module.trade.api.response;

import androidx.annotation.Keep;

@Keep
public class ModifyRangeResponse {
    private long businessQty;

    // 当前订单已委托数量
    private long entrustQty;

    // 当前订单可委托的最小数量
    private long modifiedLowerQty;

    // 当前订单可委托的最大数量
    private long modifiedUpperQty;

    public long getBusinessQty() {
        return businessQty;
    }

    public long getEntrustQty() {
        return entrustQty;
    }

    public long getModifiedLowerQty() {
        return modifiedLowerQty;
    }

    public long getModifiedUpperQty() {
        return modifiedUpperQty;
    }

    public void setBusinessQty(long businessQty) {
        this.businessQty = businessQty;
    }

    public void setEntrustQty(long entrustQty) {
        this.entrustQty = entrustQty;
    }

    public void setModifiedLowerQty(long modifiedLowerQty) {
        this.modifiedLowerQty = modifiedLowerQty;
    }

    public void setModifiedUpperQty(long modifiedUpperQty) {
        this.modifiedUpperQty = modifiedUpperQty;
    }
}
