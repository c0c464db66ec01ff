/*
 * Wraps one of today's orders and turns it into a display row with click actions. buildOrderItem
 * fills a single OrderItem whose colors depend on isActive. Its callbacks are Function0 lambdas
 * that capture the Activity and call the open methods, which start the quote, trade, detail or
 * modify screens or show the cancel and failure-reason dialogs. The modify and cancel actions come
 * from separate public builders and are not put in the row. Each open method returns null so it
 * can serve as the body of a Function0<Unit>.
 */
package com.fentalor.stock.module.trade.api.response;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.Keep;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.trade.ModifyOrderActivity;
import com.fentalor.stock.module.trade.TradeOrderActivity;
import com.fentalor.stock.module.trade.bean.TradeOrderItem;
import com.fentalor.stock.module.trade.follow.NumberFormatter;
import com.fentalor.stock.module.trade.follow.OrderCanceller;
import com.fentalor.stock.module.trade.order.OrderDetailActivity;
import com.fentalor.stock.module.trade.order.adapter.OrderItem;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.quote.domainmodel.model.Stock;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@Keep
public class TodayOrderListBean {

    public Double businessAvgPrice;
    public Long businessQty;
    /**
     * Only the value 1 enables cancelling (and, for modifyFlag, modifying). Any other value,
     * including the default 0, disables it.
     */
    public int cancelFlag;
    public String createTime;
    public String currency;
    public Double entrustPrice;
    public String entrustProp;
    public String entrustPropName;
    public Long entrustQty;
    public String entrustSide;
    public String failReason;
    public String finalStateFlag;
    public String market;
    public int modifyFlag;
    public String orderId;
    public int status;
    public String statusName;
    public String symbol;
    public String symbolName;
    public String tradePeriod;

    /**
     * Active only when finalStateFlag is exactly "0". A null flag counts as inactive and greys the
     * row.
     */
    public boolean isActive() {
        return TextUtils.equals(finalStateFlag, "0");
    }

    private boolean showFailureReason() {
        return !TextUtils.isEmpty(failReason);
    }

    public boolean isSupportModify() {
        return modifyFlag == 1;
    }

    public boolean isSupportCancel() {
        return cancelFlag == 1;
    }

    /**
     * Returns a list with a single element. A missing symbolName shows "--". The seven text colors
     * alternate between textColorDefault and textColorSecond while the order is active and all
     * become textColorThird when it is not. The side color is buy or sell only while active. The
     * failure icon and its action appear only when failReason is non-empty, but the quote, trade
     * and detail actions are always set.
     */
    public List<OrderItem> buildOrderItem(Activity activity) {
        List<OrderItem> list = new ArrayList<>();
        boolean isActive = isActive();
        list.add(new OrderItem(true, isActive,
                CollectionUtils.isNotEmpty(symbolName) ? symbolName : "--",
                String.format("%s.%s", symbol, market),
                getEntrustPrice(),
                NumberFormatter.formatInteger(businessAvgPrice),
                NumberFormatUtils.formatQuantity(entrustQty),
                NumberFormatUtils.formatQuantity(businessQty),
                statusName,
                ResourceUtils.getString(Objects.equals(entrustSide, "B") ? R.string.buy : R.string.sale),
                isActive ? R.color.textColorDefault : R.color.textColorThird,
                isActive ? R.color.textColorSecond : R.color.textColorThird,
                isActive ? R.color.textColorDefault : R.color.textColorThird,
                isActive ? R.color.textColorSecond : R.color.textColorThird,
                isActive ? R.color.textColorDefault : R.color.textColorThird,
                isActive ? R.color.textColorSecond : R.color.textColorThird,
                isActive ? R.color.textColorDefault : R.color.textColorThird,
                isActive ? (Objects.equals(entrustSide, "B") ? R.color.buy
                        : R.color.sell)
                        : R.color.textColorThird,
                showFailureReason() ? R.drawable.ic_about : null,
                null,
                null,
                false,
                false,
                false,
                null,
                null,
                buildQuoteAction(activity),
                null,
                null,
                buildTradeAction(activity),
                buildDetailAction(activity),
                null,
                buildFailureReasonAction(activity),
                null));
        return list;
    }

    /**
     * "MKT" shows the market price label whatever entrustPrice holds. Otherwise a null price or an
     * entrustProp of "d" gives "--", and any other price goes through
     * NumberFormatter.formatInteger.
     */
    private String getEntrustPrice() {
        if ("MKT".equals(entrustProp)) {
            return ResourceUtils.getString(R.string.market_price);
        } else {
            return entrustPrice == null || TextUtils.equals(entrustProp, "d") ? "--"
                : NumberFormatter.formatInteger(entrustPrice);
        }
    }

    /**
     * Returns null when belongToNetworkRequest is false. Otherwise it returns a lambda that opens
     * the modify screen and runs refreshDataFunction0 on a successful result.
     */
    public Function0<Unit> buildModifyAction(Activity activity,
                                             boolean belongToNetworkRequest,
                                             Function0<Unit> refreshDataFunction0) {
        if (!belongToNetworkRequest) {
            return null;
        } else {
            return () -> openModify(activity, refreshDataFunction0);
        }
    }

    /**
     * Returns null unless cancelFlag is 1. function0 is handed on to OrderCanceller.cancelOrder,
     * and onCancelCallback is optional.
     */
    public Function0<Unit> buildCancelAction(Activity activity, Function0<Unit> function0,
                                             Function0<Unit> onCancelCallback) {
        if (isSupportCancel()) {
            return () -> openCancel(activity, function0, onCancelCallback);
        }
        return null;
    }

    private Function0<Unit> buildQuoteAction(Activity activity) {
        return () -> openQuote(activity);
    }

    private Function0<Unit> buildTradeAction(Activity activity) {
        return () -> openTrade(activity);
    }

    private Function0<Unit> buildDetailAction(Activity activity) {
        return () -> openDetail(activity);
    }

    private Function0<Unit> buildFailureReasonAction(Activity activity) {
        if (showFailureReason()) {
            return () -> showFailReason(activity);
        }
        return null;
    }

    /**
     * Copies the order into a TradeOrderItem sent to ModifyOrderActivity under the "key_order"
     * extra. market must be non-null because it is lower-cased to build the Stock. The screen
     * opens only when the Activity is a BaseActivity, which supplies startActivityWithCallback;
     * otherwise nothing starts. listener runs only on RESULT_OK, so a cancelled edit triggers no
     * refresh.
     */
    public Unit openModify(Activity activity,Function0<Unit> listener) {
        TradeOrderItem item = new TradeOrderItem();
        item.setOrderNo(orderId);
        item.setPriceType(entrustProp);
        item.setRemark(entrustSide);
        item.setPrice(entrustPrice);
        item.setOrderTime(entrustQty);
        item.setFilledQty(businessQty);
        Stock stock = Stock.newStock(market.toLowerCase(), symbol);
        stock.setName(symbolName);
        item.setStock(stock);
        item.setChannel(tradePeriod);
        Intent intent = new Intent(activity, ModifyOrderActivity.class);
        intent.putExtra("key_order", item);
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).startActivityWithCallback(intent,
                (activity1,requestCode,resultCode,data)->{
                    if (resultCode == Activity.RESULT_OK) {
                        listener.invoke();
                    }
                });
        }
        return null;
    }

    public Unit openCancel(Activity activity,Function0<Unit> listener, Function0<Unit> cancelListener) {
        // Drawn once when the dialog is built and captured by the confirm lambda, so confirming
        // passes this one id to cancelOrder.
        long requestId = SingleManager.getSnowflakeIdTools().nextId();
        DialogHelper.buildDialog(activity, "",
                ResourceUtils.getString(R.string.tip_sure_revoke_order),
                ResourceUtils.getString(R.string.confirm_revoke), () -> {
                    OrderCanceller.cancelOrder(activity, requestId, orderId, listener);
                    // The extra callback may be null, so it is checked before it runs, after
                    // cancelOrder has been called.
                    if(cancelListener!=null){
                        cancelListener.invoke();
                    }
                }, ResourceUtils.getString(R.string.cancel), null, false);
        return null;
    }


    public Unit openQuote(Activity activity) {
        // market must be non-null, since it is lower-cased here.
        StockDetailActivity.startByCode(activity,market.toLowerCase(),symbol);
        return null;
    }


    public Unit openTrade(Activity activity) {
        Stock stock = Stock.newStock(market.toLowerCase(), symbol);
        stock.setName(symbolName);
        // Inside a TradeOrderActivity the current screen is reused by setting its market and
        // stock. From any other Activity a new TradeOrderActivity is started.
        if (activity instanceof TradeOrderActivity) {
            TradeOrderActivity tradeOrderActivity = (TradeOrderActivity) activity;
            tradeOrderActivity.setMarket(stock.getMarket());
            tradeOrderActivity.setStock(stock, 0, true);
        } else {
            TradeOrderActivity.startForStock(activity, stock, 0);
        }
        return null;
    }


    public Unit openDetail(Activity activity) {
        OrderDetailActivity.launch(activity, orderId);
        return null;
    }


    /**
     * Shows failReason in a centred dialog with one acknowledge button. The row only offers this
     * when failReason is non-empty.
     */
    public Unit showFailReason(Activity activity) {
        DialogHelper.createDialog(activity, ResourceUtils.getString(R.string.fail_reason), failReason,
                ResourceUtils.getString(R.string.i_know), null, "", null, 0, false, Gravity.CENTER);
        return null;
    }
}
