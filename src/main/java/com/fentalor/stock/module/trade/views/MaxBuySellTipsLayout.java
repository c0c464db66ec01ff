/*
 * Shows up to four title/count/unit rows with maximum buy, maximum sell and buying power on the
 * trade screen. applyTips picks which rows are shown and what titles they carry for a tips type.
 * It first redraws the counts from the cached response through updateCounts. updateCounts stores
 * each response it gets, including null, so that later applyTips or refreshTips calls can redraw
 * without new data. The remaining public methods are aliases that route into these two. Both row-3
 * and row-4 titles open the same margin buying-power dialog, but applyTips disables those titles,
 * and a disabled view does not dispatch clicks.
 */
package com.fentalor.stock.module.trade.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.api.response.TradeQuantityResponse;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.util.NumberFormatUtils;

import java.text.NumberFormat;

/**
 * 交易页面最大买卖数、买卖力
 */
public class MaxBuySellTipsLayout extends LinearLayout {



    private TextView titleTv1;
    private TextView countTv1;
    private TextView unitTv1;

    private TextView titleTv2;
    private TextView countTv2;
    private TextView unitTv2;

    private TextView titleTv3;
    private TextView countTv3;
    private TextView unitTv3;

    private TextView titleTv4;
    private TextView countTv4;
    private TextView unitTv4;

    /**
     * The type, symbol and flag from the last applyTips call, kept so refreshTips can replay it.
     */
    private int tipsType;
    private String symbol;
    private boolean enabled;
    /**
     * The last response passed to updateCounts, which may be null.
     */
    private TradeQuantityResponse quantityResponse;

    public MaxBuySellTipsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxBuySellTipsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The fallback when there is no response: every count shows "--" and every unit is hidden,
     * including units of rows that the current type hides.
     */
    private void resetCounts() {
        countTv1.setText("--");
        countTv2.setText("--");
        countTv3.setText("--");
        countTv4.setText("--");
        unitTv1.setVisibility(GONE);
        unitTv2.setVisibility(GONE);
        unitTv3.setVisibility(GONE);
        unitTv4.setVisibility(GONE);
    }

    /**
     * Formats with the default locale, at most two decimals and no grouping; for example 12345.678
     * becomes "12345.68". The result then goes through NumberFormatUtils.formatNumberText.
     */
    private String formatPrice(Double value) {
        if (value == null) {
            return "--";
        }
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2); // 默认保留小数点后2位
        nf.setGroupingUsed(false);
        String priceStr = nf.format(value);
        return NumberFormatUtils.formatNumberText(priceStr);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.max_buy_sell_tips_layout, this, true);
        titleTv1 = findViewById(R.id.title_tv_1);
        titleTv2 = findViewById(R.id.title_tv_2);
        titleTv3 = findViewById(R.id.title_tv_3);
        titleTv4 = findViewById(R.id.title_tv_4);
        countTv1 = findViewById(R.id.count_tv_1);
        countTv2 = findViewById(R.id.count_tv_2);
        countTv3 = findViewById(R.id.count_tv_3);
        countTv4 = findViewById(R.id.count_tv_4);
        unitTv1 = findViewById(R.id.unit_tv_1);
        unitTv2 = findViewById(R.id.unit_tv_2);
        unitTv3 = findViewById(R.id.unit_tv_3);
        unitTv4 = findViewById(R.id.unit_tv_4);

        // Only rows 3 and 4 are clickable; rows 1 and 2 have no listener.
        titleTv3.setOnClickListener(this :: onTitleTv3Click);
        titleTv4.setOnClickListener(this :: onTitleTv4Click);
    }

    private void onTitleTv3Click(View v) {
        // Casts the context to BaseActivity, so a view hosted by any other context throws
        // ClassCastException here.
        DialogHelper.buildDialog((BaseActivity) getContext(),"", ResourceUtils.getString(R.string.margin_buy_power_desc),ResourceUtils.getString(R.string.i_know),null,null,null,true);
    }

    private void onTitleTv4Click(View v) {
        DialogHelper.buildDialog((BaseActivity) getContext(),"", ResourceUtils.getString(R.string.margin_buy_power_desc),ResourceUtils.getString(R.string.i_know),null,null,null,true);
    }

    /**
     * A null or negative quantity, such as -1, gives "--" and hides the unit. Otherwise the stock
     * unit is shown and the number is formatted. unitTv may be null when no unit label applies.
     */
    private String formatQuantity(Long quantity, TextView unitTv) {
        if (quantity == null || quantity < 0) {
            if (unitTv != null) {
                unitTv.setVisibility(GONE);
            }
            return "--";
        }
        if (unitTv != null) {
            unitTv.setText(R.string.stock_unit);
            unitTv.setVisibility(VISIBLE);
        }
        return NumberFormatUtils.formatQuantity(quantity);
    }

    public void setTips(int tipsType, String symbol, boolean enabled) {
        // Same as applyTips with both buy-out and sell-out false.
        applyTips(tipsType, symbol, enabled, false, false);
    }

    public void applyTips(int tipsType, String symbol, boolean showBuyOut, boolean buyOut, boolean sellOut) {
        this.tipsType = tipsType;
        this.symbol = symbol;
        this.enabled = showBuyOut;

        // Counts are written before the row layout below, so that the visibility switch can hide
        // unit labels that formatQuantity has just made visible.
        updateCounts(tipsType, quantityResponse, symbol, buyOut, sellOut);
        titleTv1.setVisibility(VISIBLE);
        countTv1.setVisibility(VISIBLE);
        titleTv2.setVisibility(VISIBLE);
        countTv2.setVisibility(VISIBLE);
        titleTv3.setVisibility(VISIBLE);
        countTv3.setVisibility(VISIBLE);
        titleTv4.setVisibility(VISIBLE);
        countTv4.setVisibility(VISIBLE);
        // Row-3 and row-4 titles lose any icon and are disabled on every call, whatever the type.
        titleTv3.setCompoundDrawables(null,null,null,null);
        titleTv3.setEnabled(false);
        titleTv4.setCompoundDrawables(null,null,null,null);
        titleTv4.setEnabled(false);

        // The margins are changed in place and take effect on the next layout pass.
        MarginLayoutParams titleParams3 = (MarginLayoutParams) titleTv3.getLayoutParams();
        titleParams3.rightMargin = 0;
        MarginLayoutParams titleParams4 = (MarginLayoutParams) titleTv4.getLayoutParams();
        titleParams4.rightMargin = 0;

        // Every count uses the buy colour, including the maximum-sell row of type 2.
        countTv1.setTextColor(ResourceUtils.getColor(R.color.buy));
        countTv2.setTextColor(ResourceUtils.getColor(R.color.buy));
        countTv3.setTextColor(ResourceUtils.getColor(R.color.buy));
        countTv4.setTextColor(ResourceUtils.getColor(R.color.buy));
        // Type 1 shows maximum buy and buying power. Type 2 shows only maximum sell. Any other
        // value shows maximum buy, maximum sell and buying power, with row 4 hidden.
        switch (tipsType) {
            case 1:
                titleTv4.setVisibility(GONE);
                countTv4.setVisibility(GONE);
                titleTv3.setVisibility(GONE);
                countTv3.setVisibility(GONE);
                unitTv4.setVisibility(GONE);
                unitTv3.setVisibility(GONE);
                // Row 2 holds a price here, so it has no unit label.
                unitTv2.setVisibility(GONE);
                titleTv1.setText(String.format("%s: ", ResourceUtils.getString(R.string.max_buy)));
                titleTv2.setText(String.format("%s: ", ResourceUtils.getString(R.string.buy_power)));
                break;
            case 2:
                titleTv1.setText(String.format("%s: ", ResourceUtils.getString(R.string.max_sell)));
                titleTv2.setVisibility(GONE);
                countTv2.setVisibility(GONE);
                unitTv2.setVisibility(GONE);
                titleTv3.setVisibility(GONE);
                countTv3.setVisibility(GONE);
                unitTv3.setVisibility(GONE);
                titleTv4.setVisibility(GONE);
                countTv4.setVisibility(GONE);
                unitTv4.setVisibility(GONE);
                break;
            default:
                titleTv1.setText(String.format("%s: ", ResourceUtils.getString(R.string.max_buy)));
                titleTv2.setText(String.format("%s: ", ResourceUtils.getString(R.string.max_sell)));
                titleTv3.setText(String.format("%s: ", ResourceUtils.getString(R.string.buy_power)));
                titleTv4.setVisibility(GONE);
                countTv4.setVisibility(GONE);
                unitTv4.setVisibility(GONE);
                break;
        }
    }

    public void updateCounts(int tipsType, TradeQuantityResponse response, String symbol, boolean buyOut, boolean sellOut) {
        // The response is stored before the null check, so a null response also becomes the cached
        // state.
        this.quantityResponse = response;

        if (response == null) {
            resetCounts();
            return;
        }
        // The row mapping mirrors applyTips: for example, type 1 puts buying power in row 2, while
        // the default type puts it in row 3.
        Long maxSell = response.maxSellQty;
        switch (tipsType) {
            case 1:
                countTv1.setText(formatQuantity(response.maxBuyQty, unitTv1));
                countTv2.setText(formatPrice(response.purchasePower));
                break;
            case 2:
                countTv1.setText(formatQuantity(maxSell, unitTv1));
                break;
            default:
                countTv1.setText(formatQuantity(response.maxBuyQty, unitTv1));
                countTv2.setText(formatQuantity(maxSell, unitTv2));
                countTv3.setText(formatPrice(response.purchasePower));
                break;
        }
    }

    public void refreshTips(boolean buyOut) {
        // Replays the stored type, symbol and flag against the cached response, with both buy-out
        // and sell-out passed as false.
        applyTips(tipsType, symbol,enabled, false, false);
        updateCounts(tipsType, quantityResponse, symbol, false, false);
    }

    /**
     * The names the order screen calls these by.
     */
    public void updateTips(int tipsType, String symbol, boolean showBuyOut, boolean buyOut, boolean sellOut) {
        applyTips(tipsType, symbol, showBuyOut, buyOut, sellOut);
    }

    public void showGreyTips(int tipsType, String symbol, boolean enabled) {
        // Identical to setTips.
        setTips(tipsType, symbol, enabled);
    }

    public void bindQuantity(int tipsType, TradeQuantityResponse response, String symbol, boolean buyOut, boolean sellOut) {
        updateCounts(tipsType, response, symbol, buyOut, sellOut);
    }

    public void setMarginEnabled(boolean buyOut) {
        // Only delegates to refreshTips.
        refreshTips(buyOut);
    }
}
