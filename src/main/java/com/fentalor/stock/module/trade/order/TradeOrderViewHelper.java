/*
 * Static entry points that pair trade order events with a TradeOrderListener. onSubmitSuccess
 * shows a short toast from the submit_success string resource through DialogHelper. The other
 * entry points take the same listener together with each event's data.
 */
package com.fentalor.stock.module.trade.order;

import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.api.response.ModifyRangeResponse;
import com.fentalor.stock.module.trade.api.response.SystemConfigResponse;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

public final class TradeOrderViewHelper {

    public static void onRefresh(TradeOrderListener view) {
    }

    public static void onQuoteUpdated(TradeOrderListener fragment, QuoteInfo quote) {
    }

    public static void onQuoteChanged(TradeOrderListener fragment, QuoteInfo quote) {
    }

    public static void onSubmitSuccess(TradeOrderListener listener) {
        // The toast text is resolved from the resource id, so it follows the app's current
        // language resources.
        DialogHelper.showToast(R.string.submit_success);
    }

    public static void onModifyRangeLoaded(TradeOrderListener listener, ModifyRangeResponse body) {
    }

    public static void onSystemConfigLoaded(TradeOrderListener listener, SystemConfigResponse data) {
    }

    public static void onQuantityChanged(TradeOrderListener listener, int value) {
    }
}
