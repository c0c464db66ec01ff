package com.fentalor.stock.module.trade.api.request;

import androidx.annotation.Keep;

/**
 * Body of the trade system notice query: the market type and the text type.
 */
@Keep
public class SystemConfigRequest {
    private String type;
    private int textType;

    public void setType(String type) {
        this.type = type;
    }

    public void setTextType(int textType) {
        this.textType = textType;
    }
}
