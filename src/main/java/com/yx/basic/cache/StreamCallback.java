/*
 * Receives each quote stream; OptStockQuoteHelper passes null for fund responses.
 */
package com.yx.basic.cache;

import com.yx.quote.domainmodel.base.DomainModelStream;

/**
 * 描述：消息回调
 */
public interface StreamCallback {
    void onStreamReceived(DomainModelStream stream);
}
