/*
 * The callback contract for an order screen. Data arrives as QuoteInfo and response objects for
 * quotes, config, modify range and trade quantity. Calls without arguments signal lifecycle and
 * state changes such as submission, retry, loading and error.
 */
package com.fentalor.stock.module.trade.order;

import com.fentalor.stock.module.trade.api.response.ModifyRangeResponse;
import com.fentalor.stock.module.trade.api.response.SystemConfigResponse;
import com.fentalor.stock.module.trade.api.response.TradeQuantityResponse;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

public interface TradeOrderListener {

    void onQuoteLoaded(QuoteInfo quoteInfo);

    void onQuoteRefreshed(QuoteInfo quote);

    void onSystemConfigLoaded(SystemConfigResponse data);

    void onSubmitted();

    void onQuoteState(QuoteInfo quote, boolean isSubscribed);

    void onModifyRange(ModifyRangeResponse body);

    void onDismiss();

    void onTradeQuantity(TradeQuantityResponse body);

    void onRetry();

    void onTabChanged(int position);

    void onError();

    void onPrepare();

    void onLoading();
}
