/*
 * Shows the details of the point picked on a kline or minute chart: its time and, when the point
 * carries a quote event, the user's buy and sell orders and the company actions of that day. A
 * subclass supplies the layout through getLayoutId, which initViews inflates into this vertical
 * LinearLayout during construction before looking up the child views by id. updateQuoteInfo must
 * run before any bind call, since setOrderData and openAllOrders dereference currentStock and the
 * order prices use priceBase. Tapping the order row opens the order list filtered to the event's
 * date, and tapping the company-action row opens a dialog listing every action through
 * CompanyActAdapter.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fentalor.stock.R;
import com.fentalor.stock.databinding.ItemCompanyActBinding;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.stockquote.QuoteDisplayHelper;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.kline.settings.SettingsStore;
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingPoint;
import com.fentalor.stock.module.trade.order.AllOrderActivity;
import com.fentalor.stock.module.trade.order.BaseAllOrderFragment;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.dialog.CommonDialog;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.DateUtils;
import com.yx.quote.conduct.http.api.response.QuoteEventsResponse;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

import java.util.List;

public abstract class BaseKlineInfoView extends LinearLayout {
    protected TextView timeView;
    /**
     * -1 means no quote has given a base yet; resolvePriceBase then falls back to its argument.
     */
    protected int priceBase = -1;
    protected Stock currentStock;
    protected boolean showFullTime; // 为true时同时显示日期和时间
    protected View orderTradeView;
    protected TextView label1;
    protected TextView label2;
    protected TextView value1;
    protected TextView value2;
    protected TextView value3;
    protected View companyActView;
    protected TextView actText1;
    protected TextView actText2;
    protected TextView actCountText;

    /**
     * Read once per instance; bindCompanyAct takes financeLabel for event type 1 and dividendLabel
     * for any other type.
     */
    final String financeLabel = ResourceUtils.getString(R.string.kline_act_finance);
    final String dividendLabel = ResourceUtils.getString(R.string.kline_act_dividend);

    /**
     * Replaced only when QuoteDisplayHelper returns a related stock, so an earlier value survives
     * quotes that have none.
     */
    protected Stock quoteStock;

    protected HandicapView handicapView;
    protected HandicapView stallView;

    public BaseKlineInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseKlineInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // initViews runs inside this constructor, before a subclass's own field initializers, so
        // getLayoutId must return a value that does not depend on subclass instance fields.
        super(context, attrs, defStyleAttr);
        initViews(context);
        setClickable(true); // consume all touch events on the panel
    }

    /**
     * A null quote is ignored; otherwise priceBase is always overwritten, while currentStock and
     * quoteStock change only when the quote supplies a non-null value, keeping the previous stock
     * otherwise.
     */
    public void updateQuoteInfo(QuoteInfo quoteInfo) {
        if (quoteInfo != null) {
            this.priceBase = quoteInfo.getPrice_base();
            if (quoteInfo.getStock() != null) {
                this.currentStock = quoteInfo.getStock();
            }
            Stock optionRelativeStock = QuoteDisplayHelper.getUsOptionRelativeStock(quoteInfo);
            if (optionRelativeStock != null) {
                this.quoteStock = optionRelativeStock;
            }
        }
    }

    /**
     * Any base of 0 or more is used as is, else 3: priceBase -1 gives 3, priceBase 2 gives 2,
     * priceBase 0 gives 0.
     */
    protected int getPriceBase() {
        return resolvePriceBase(3);
    }

    protected int resolvePriceBase(int fallbackBase) {
        return priceBase >= 0 ? priceBase : fallbackBase;
    }

    protected void initViews(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // attachToRoot is true, so the layout's views become children of this panel; ids missing
        // from a subclass layout leave their fields null, timeView is used unchecked, and a null
        // orderTradeView makes the bind methods stop after setting the time.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        timeView = findViewById(R.id.tv_time);
        orderTradeView = findViewById(R.id.order_trade_view);
        label1 = findViewById(R.id.tv_label1);
        label2 = findViewById(R.id.tv_label2);
        value1 = findViewById(R.id.tv_value1);
        value2 = findViewById(R.id.tv_value2);
        value3 = findViewById(R.id.tv_value3);
        companyActView = findViewById(R.id.company_act_view);
        actText1 = findViewById(R.id.tv_act1);
        actText2 = findViewById(R.id.tv_act2);
        actCountText = findViewById(R.id.tv_act_count);
    }

    protected abstract int getLayoutId();

    @CallSuper
    public void bindKlineData(KLineSnapshot point, int type) {
        // 时间
        if (showFullTime) {
            // The 1 and 2 in these specifiers are minimum widths, not argument indexes, so the
            // formatted date and time simply appear in order with one space between them.
            timeView.setText(String.format("%1s %2s", QuoteFormatter.formatDate(point.time), QuoteFormatter.formatTime(point.time)));
        } else {
            timeView.setText(DateUtils.formatKlineDate(point.time));
        }
        // 成交|委托
        if (orderTradeView == null) {
            // Returning here also skips the company-action section, so a layout without the order
            // row never shows company actions.
            return;
        }
        // Orders appear only for type 7 points that carry an event, and only when the order-trade
        // setting is on; it defaults to off.
        if (type == 7 && point.quoteEvent != null && SettingsStore.getStore().getBoolean("key_kline_order_trade_open", false)) {
            setOrderData(point.quoteEvent);
        } else {
            orderTradeView.setVisibility(View.GONE);
        }
        // 公司动作
        if (type == 7
                && point.quoteEvent != null
                && point.quoteEvent.getActEvents().size() > 0
                && SettingsStore.getStore().getBoolean("key_kline_company_act_open", true)
        ) {
            // The company-action setting defaults to on, unlike the order setting, and
            // getActEvents() must be non-null whenever quoteEvent is, as its size is read in the
            // condition. The date passed on is the first eight characters of the latest time's
            // decimal form; a value under eight digits makes substring throw
            // StringIndexOutOfBoundsException.
            String latestTime = point.quoteEvent.getLatestTime() + "";
            latestTime = latestTime.substring(0, 8);
            bindCompanyAct(latestTime, point.quoteEvent.getActEvents());
        } else {
            // companyActView is not null-checked here, so a layout that has the order row must
            // also have the company-action view.
            companyActView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike bindKlineData, no type check applies: any minute point with an event gets the order
     * row when the setting is on, and the company-action view is left as it was.
     */
    @CallSuper
    public void bindMinuteData(TimeSharingPoint point, int type) {
        // 时间
        timeView.setText(DateUtils.formatMinuteTime(point.time));
        // 成交|委托
        if (orderTradeView == null) {
            return;
        }
        if (point.quoteEvent != null && SettingsStore.getStore().getBoolean("key_kline_order_trade_open", false)) {
            setOrderData(point.quoteEvent);
        } else {
            orderTradeView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the order row from the event's bought and sold lists, using up to the first two orders
     * when only one side has orders, or the first order of each side when both have. Returns
     * without touching visibility when the event has no order content.
     */
    protected void setOrderData(QuoteEventsResponse.ListBean quoteEvent) {
        if (orderTradeView == null) {
            return;
        }
        if (quoteEvent == null || quoteEvent.getOrderEvent() == null || quoteEvent.getOrderEvent().getContent() == null) {
            return;
        }
        QuoteEventsResponse.ContentBean content = quoteEvent.getOrderEvent().getContent();
        List<QuoteEventsResponse.OrderBean> orderBuyList = content.getBoughtBeans();
        List<QuoteEventsResponse.OrderBean> orderSellList = content.getSoldBeans();

        String latestTime = quoteEvent.getLatestTime() + "";
        // Same eight-character date as for company actions; on click it becomes both the start and
        // end date of the order list.
        latestTime = latestTime.substring(0, 8);

        boolean displayBuy = !CollectionUtils.isEmpty(orderBuyList);
        boolean displaySell = !CollectionUtils.isEmpty(orderSellList);

        // 只要其中一个不为空就显示该View
        if (!displayBuy && !displaySell) {
            orderTradeView.setVisibility(View.GONE);
            return;
        }

        // 期权单位和股票单位不同
        String stockUnit = null;
        // currentStock must already be set by updateQuoteInfo. The option pattern takes price then
        // volume; the stock pattern has a single placeholder, so Formatter uses the price and
        // ignores the extra volume argument.
        if (currentStock.isUSStockOpt()) {
            stockUnit = "%1s/%2s" + ResourceUtils.getString(R.string.option_unit);
        } else {
            stockUnit = "%s/" + ResourceUtils.getString(R.string.unit_amount);
        }

        // 只有买时 或 只有卖
        if ((displayBuy && !displaySell) || (!displayBuy && displaySell)) {
            orderTradeView.setVisibility(View.VISIBLE);
            label2.setVisibility(View.GONE);
            value2.setVisibility(View.VISIBLE);
            value3.setVisibility(View.GONE);

            boolean isBuy = displayBuy;
            String tag; // 控制label
            String finalStockUnit = stockUnit; // 控制委托单位
            if (isBuy) {
                // Order type 1 selects the margin wording of the label, any other type the plain
                // one; only the first order's type is read.
                tag = orderBuyList.get(0).getOrderType() == 1 ? ResourceUtils.getString(R.string.buy_daily_margin) : ResourceUtils.getString(R.string.buy);
                label1.setText(String.format("%s:", tag));
                label1.setTextColor(ResourceUtils.getColor(R.color.buy));
                value1.setText(String.format(finalStockUnit, NumberFormatUtils.formatPrice(getPriceBase(), orderBuyList.get(0).getPrice()), QuoteFormatter.formatVolume(orderBuyList.get(0).getVolume())));
                if (orderBuyList.size() > 1) {
                    value2.setText(String.format(finalStockUnit, NumberFormatUtils.formatPrice(getPriceBase(), orderBuyList.get(1).getPrice()), QuoteFormatter.formatVolume(orderBuyList.get(1).getVolume())));
                } else {
                    value2.setVisibility(View.GONE);
                }
            } else {
                tag = orderSellList.get(0).getOrderType() == 1 ? ResourceUtils.getString(R.string.sale_daily_margin) : ResourceUtils.getString(R.string.sale);
                label1.setText(String.format("%s:", tag));
                label1.setTextColor(ResourceUtils.getColor(R.color.sell));
                value1.setText(String.format(finalStockUnit, NumberFormatUtils.formatPrice(getPriceBase(), orderSellList.get(0).getPrice()), QuoteFormatter.formatVolume(orderSellList.get(0).getVolume())));
                if (orderSellList.size() > 1) {
                    value2.setText(String.format(finalStockUnit, NumberFormatUtils.formatPrice(getPriceBase(), orderSellList.get(1).getPrice()), QuoteFormatter.formatVolume(orderSellList.get(1).getVolume())));
                } else {
                    value2.setVisibility(View.GONE);
                }
            }
        } else {
            // 同时存在
            orderTradeView.setVisibility(View.VISIBLE);
            // Both sides: the first buy goes to label1 and value1 and the first sell to label2 and
            // value3, while value2 is hidden; further orders on either side are not shown.
            label2.setVisibility(View.VISIBLE);

            String finalStockUnit = stockUnit;
            QuoteEventsResponse.OrderBean buyOrder = orderBuyList.get(0);
            QuoteEventsResponse.OrderBean sellOrder = orderSellList.get(0);

            String tag1 = buyOrder.getOrderType() == 1 ? ResourceUtils.getString(R.string.buy_daily_margin) : ResourceUtils.getString(R.string.buy);

            label1.setText(String.format("%s:", tag1));
            label1.setTextColor(ResourceUtils.getColor(R.color.buy));

            String tag2 = sellOrder.getOrderType() == 1 ? ResourceUtils.getString(R.string.sale_daily_margin) : ResourceUtils.getString(R.string.sale);
            label2.setText(String.format("%s:", tag2));
            value2.setVisibility(View.GONE);
            value3.setVisibility(View.VISIBLE);

            value1.setText(String.format(finalStockUnit,
                    NumberFormatUtils.formatPrice(getPriceBase(), buyOrder.getPrice()),
                    QuoteFormatter.formatVolume(buyOrder.getVolume())));
            value3.setText(String.format(finalStockUnit,
                    NumberFormatUtils.formatPrice(getPriceBase(), sellOrder.getPrice()),
                    QuoteFormatter.formatVolume(sellOrder.getVolume())));
        }

        final String orderDate = latestTime;
        // The listener is replaced on each bind, so a tap always uses the date of the point last
        // bound.
        orderTradeView.setOnClickListener((v) -> openAllOrders(orderDate, v));
    }

    /**
     * Shows at most the first two events, each with its label, content text and a tinted legend
     * marker, plus the total count in actCountText; getContent() is dereferenced for these two, so
     * they must carry content. The full list goes to the dialog.
     */
    private void bindCompanyAct(String latestTime, List<QuoteEventsResponse.EventBean> actEvents) {
        if (companyActView == null) {
            return;
        }
        if (actEvents.isEmpty()) {
            return;
        }

        companyActView.setVisibility(View.VISIBLE);
        // The second line is hidden when only one event exists, so text from an earlier point is
        // not left showing.
        actText2.setVisibility(actEvents.size() > 1 ? View.VISIBLE : View.GONE);

        QuoteEventsResponse.EventBean eventBean = actEvents.get(0);
        String tag1 = eventBean.getType() == 1 ? financeLabel : dividendLabel;
        String subTitle1 = eventBean.getContent().getContext();
        actText1.setText(String.format("%1s:%2s", tag1, subTitle1));
        Drawable drawableLeft = ResourceUtils.getDrawable(R.drawable.bg_legend_company_act);
        // Type 1 tints the marker with the cost-dash colour, any other type with the average-line
        // colour, matching the label choice.
        DrawableCompat.setTint(drawableLeft, eventBean.getType() == 1
                ? ResourceUtils.getColor(R.color.timesharingCostDashColor)
                : ResourceUtils.getColor(R.color.timesharingAvgLineColor));
        actText1.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);

        if (actEvents.size() > 1) {
            eventBean = actEvents.get(1);
            String tag2 = eventBean.getType() == 1 ? financeLabel : dividendLabel;
            String subTitle2 = eventBean.getContent().getContext();
            actText2.setText(String.format("%1s:%2s", tag2, subTitle2));
            Drawable drawableLeft2 = ResourceUtils.getDrawable(R.drawable.bg_legend_company_act);
            DrawableCompat.setTint(drawableLeft2, eventBean.getType() == 1
                    ? ResourceUtils.getColor(R.color.timesharingCostDashColor)
                    : ResourceUtils.getColor(R.color.timesharingAvgLineColor));
            actText2.setCompoundDrawablesWithIntrinsicBounds(drawableLeft2, null, null, null);
        }

        actCountText.setText(String.valueOf(actEvents.size()));
        final List<QuoteEventsResponse.EventBean> finalActEvents = actEvents;
        final String finalLatestTime = latestTime;
        companyActView.setOnClickListener(v -> showCompanyActDialog(finalActEvents, finalLatestTime, v));
    }

    /**
     * getContext() must be an Activity, otherwise the cast throws ClassCastException.
     */
    private void showCompanyActDialog(List<QuoteEventsResponse.EventBean> actEvents, String latestTime, View v) {
        // 弹框
        CommonDialog dialog = CommonDialog.builder((Activity) getContext())
                .setTitle(ResourceUtils.getString(R.string.kline_company_act))
                .setAdapter(new CompanyActAdapter(getContext(), actEvents, latestTime))
                .setGravity(Gravity.CENTER)
                .setConfirmText(ResourceUtils.getString(R.string.confirm))
                .setCancelText("")
                .setMessage("")
                .create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 设置窗口宽度为屏幕短边的80％
        int screenWidth = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        attributes.width = (int) (screenWidth * 0.8f);
        window.setAttributes(attributes);
        dialog.show();
    }

    /**
     * Market "us" selects the US account type; any other market, including null, falls back to HK.
     * The same date is both start and end, so the list covers that single day.
     */
    private void openAllOrders(String date, View v) {
        BaseAllOrderFragment.AccountType stockType = BaseAllOrderFragment.AccountType.HK;
        if ("us".equals(currentStock.getMarket())) {
            stockType = BaseAllOrderFragment.AccountType.US;
        }
        AllOrderActivity.startWithFilters(getContext(), AllOrderActivity.OrderType.ORDER, stockType, currentStock.getId(), null, date, date);
    }

    /**
     * Lists every company action in the dialog; all rows share one date, the one given for the
     * whole list.
     */
    static class CompanyActAdapter extends RecyclerView.Adapter<CompanyActAdapter.CompanyActViewHolder> {
        private final List<QuoteEventsResponse.EventBean> events;
        private final Context context;
        private final String date;

        public CompanyActAdapter(Context context, List<QuoteEventsResponse.EventBean> actEvents, String latestTime) {
            this.context = context;
            this.events = actEvents;
            this.date = latestTime;
        }

        @Override
        public int getItemCount() {
            return events.size();
        }

        @Override
        public void onBindViewHolder(@NonNull final CompanyActViewHolder holder, int position) {
            QuoteEventsResponse.EventBean eventBean = events.get(position);
            if (eventBean == null) return;
            holder.binding.tvActType.setText(eventBean.getType() == 1 ? R.string.kline_act_finance : R.string.kline_act_dividend);
            // The quarter is shown only for type 1 events with a non-empty quarter type: quarter
            // type Q and date D give ((Q)D), otherwise (D). Null content is tolerated here and
            // gives empty content text.
            String quarterType = eventBean.getContent() != null ? eventBean.getContent().getQuarterType() : null;
            if (!TextUtils.isEmpty(quarterType) && eventBean.getType() == 1) {
                holder.binding.tvActDate.setText(String.format("((%s)%s)", quarterType, date));
            } else {
                holder.binding.tvActDate.setText(String.format("(%s)", date));
            }
            String context = "";
            if (eventBean.getContent() != null && eventBean.getContent().getContext() != null) {
                context = eventBean.getContent().getContext();
            }
            holder.binding.tvActContent.setText(context);
        }

        @NonNull
        @Override
        public CompanyActViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_company_act, parent, false);
            return new CompanyActViewHolder(view);
        }

        static class CompanyActViewHolder extends RecyclerView.ViewHolder {
            private final ItemCompanyActBinding binding;

            public CompanyActViewHolder(@NonNull View itemView) {
                super(itemView);
                binding = ItemCompanyActBinding.bind(itemView);
            }
        }

    }
}
