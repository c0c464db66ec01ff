package com.yx.basic.model.http.api.gold.response;

import androidx.annotation.Keep;

/**
 * Channel signal of a stock: whether there is one, whether the user may see it, and its type
 * (1 buy, 2 sell).
 */
@Keep
public class StockZaldaVexChannelResponse {
    private boolean hasSignal;
    private boolean hasRight;
    private int signalType;

    public boolean isHasSignal() {
        return hasSignal;
    }

    public boolean isHasRight() {
        return hasRight;
    }

    public int getSignalType() {
        return signalType;
    }
}
