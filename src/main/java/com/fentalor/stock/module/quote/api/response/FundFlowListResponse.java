package com.fentalor.stock.module.quote.api.response;

import androidx.annotation.Keep;

/**
 * One page of the net inflow list; nextPageRef is the cursor of the next page.
 */
@Keep
public class FundFlowListResponse extends FundFlowResponse {
    private int nextPageRef;
    private boolean hasMore;

    public int getNextPageRef() {
        return nextPageRef;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
