/*
 * The operations an order screen drives, declared as abstract methods plus default aliases that
 * forward to them. An implementation supplies the abstract methods and loadSystemConfig, and the
 * aliases then route to those bodies with their arguments passed through in the same order.
 * Overriding an alias changes only that name, while the abstract method it calls stays reachable
 * by its own name.
 */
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

    double[] calculateQuantity(double price, int value, String text, Stock stock);

    void modifyOrder3(long value, ModifyOrderRequest request, CommonDialog listener);

    void onStockQuoteChanged(Stock stock, boolean isHk);

    boolean checkPrice(String price);

    void submitOrder(String stkCode, long quantity, EntrustOrderRequest request, CommonDialog listener);

    void setQuantityTab(String label, int position);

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

    /**
     * The names the order screen calls the operations by; each runs the operation above it stands
     * for.
     */
    default void prepare(String market) {
        // The market string arrives in showMessage as its message argument.
        showMessage(market);
    }

    default void clear() {
        clearInput();
    }

    /**
     * category and market fill calculateQuantity's value and text parameters, in that order.
     */
    default double[] getPriceSteps(double price, int category, String market, Stock stock) {
        return calculateQuantity(price, category, market, stock);
    }

    /**
     * showLoading reaches onStockQuoteChanged through the parameter named isHk, so implementations
     * read it under that name.
     */
    default void requestQuote(Stock stock, boolean showLoading) {
        onStockQuoteChanged(stock, showLoading);
    }

    /**
     * The answer is whatever checkPrice returns for the market string.
     */
    default boolean isAShareMarket(String market) {
        return checkPrice(market);
    }

    /**
     * modifyOrder is passed through as bindHoldSelect's isHk argument, in the same position.
     */
    default void fillSellQuantity(HoldSelectView[] views, HoldSelectView view, int position, Long count, TradeInputView input,
                                  boolean modifyOrder) {
        bindHoldSelect(views, view, position, count, input, modifyOrder);
    }

    /**
     * price and orderType become updateStockInfo's number and name arguments.
     */
    default void requestTradeQuantity(String price, String orderType, Stock stock) {
        updateStockInfo(price, orderType, stock);
    }

    /**
     * Forwards to resetQuantityInput with no arguments.
     */
    default void refreshOrders() {
        resetQuantityInput();
    }

    /**
     * Forwards to resetHoldSelect with the same five arguments in the same order.
     */
    default void fillBuyQuantity(HoldSelectView[] views, HoldSelectView view, int position, Long count, TradeInputView input) {
        resetHoldSelect(views, view, position, count, input);
    }

    /**
     * currency and market become formatOrderText's index and orderType.
     */
    default String getCurrencyName(int currency, String market) {
        return formatOrderText(currency, market);
    }

    /**
     * Starting forwards to resetPriceInput and stopping forwards to refreshLimits; as interface
     * defaults, neither alias keeps any state of its own.
     */
    default void startPolling() {
        resetPriceInput();
    }

    default void stopPolling() {
        refreshLimits();
    }

    /**
     * Loads the trade notice of the market the operations were set up for.
     */
    void loadSystemConfig();
}
