package com.fentalor.stock.module.trade.order;

import com.fentalor.stock.module.trade.api.request.EntrustOrderRequest;
import com.fentalor.stock.module.trade.api.request.ModifyOrderRequest;
import com.fentalor.stock.module.trade.views.HoldSelectView;
import com.fentalor.stock.views.TradeInputView;
import com.fentalor.stock.views.dialog.CommonDialog;
import com.yx.quote.domainmodel.model.Stock;

public interface TradeOrderOperations {

    void showMessage(String message);

    void clearInput();

    /**
     * The result is an array, so callers should check its length before indexing.
     */
    double[] calculateQuantity(double price, int value, String text, Stock stock);

    void modifyOrder3(long value, ModifyOrderRequest request, CommonDialog listener);

    void onStockQuoteChanged(Stock stock, boolean isHk);

    /**
     * Takes raw input text, so implementations must handle empty or malformed strings.
     */
    boolean checkPrice(String price);

    void submitOrder(String stkCode, long quantity, EntrustOrderRequest request, CommonDialog listener);

    void setQuantityTab(String label, int position);

    /**
     * The array, current view and index together identify the selected hold option.
     */
    void bindHoldSelect(HoldSelectView[] hold_select, HoldSelectView current, int index, Long value, TradeInputView editPrice, boolean isHk);

    void updateStockInfo(String number, String name, Stock stock);

    void onSubmitStart();

    void onSubmitEnd();

    void resetPriceInput();

    void resetQuantityInput();

    void resetHoldSelect(HoldSelectView[] handler, HoldSelectView current, int index, Long empty, TradeInputView editPrice);

    String formatOrderText(int index, String orderType);

    void updateOrderPreview(String orderType, long value, double price, boolean isCurrency);

    void refreshLimits();
}
