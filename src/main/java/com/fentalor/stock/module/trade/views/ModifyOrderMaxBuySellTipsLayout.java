/*
 * Reuses the maximum buy/sell layout on the modify-order screen. Rows 1–3 show the original order
 * quantity, the traded quantity and the allowed modification range, and row 4 is hidden through
 * its container. Two data sets are cached: the maximum-quantity response and the modify range.
 * setOrder stores the order fields, redraws both data sets in order, then sets titles and the buy
 * or sell colour by order side. refresh replays setOrder with the stored fields, and the market
 * starts as "hk" until setOrder supplies one.
 */
package com.fentalor.stock.module.trade.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fentalor.stock.R;
import com.fentalor.stock.module.trade.api.response.ModifyRangeResponse;
import com.fentalor.stock.module.trade.api.response.TradeQuantityResponse;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.common.SingleManager;
import com.yx.basic.util.NumberFormatUtils;

import java.text.NumberFormat;

/**
 * 交易页面最大买卖数、买卖力
 */
public class ModifyOrderMaxBuySellTipsLayout extends LinearLayout {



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
    private TextView unitTv4;
    private ConstraintLayout layout4;
    private TextView upgradeMarginTv;
    private TextView countTv4;

    /**
     * Drives the margin-right check and getCurrency; it starts as "hk" until setOrder replaces it.
     */
    private String market = "hk";
    private String orderSide;
    private boolean allowModify;
    private boolean allowCancel;

    private TradeQuantityResponse maxQtyResponse;
    private ModifyRangeResponse modifyRange;


    public ModifyOrderMaxBuySellTipsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModifyOrderMaxBuySellTipsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Used whenever either cached data set is null; it clears all four counts and hides all four
     * units.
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
     * Formats with the default locale, at most two decimals and no grouping; for example 9.999
     * becomes "10". The result then goes through NumberFormatUtils.formatNumberText.
     */
    private static String formatPrice(Double value) {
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
        // Row 4 is tracked through its container so that it can be hidden as a whole.
        layout4 = findViewById(R.id.layout_4);
        upgradeMarginTv = findViewById(R.id.upgrade_margin_tv);

    }

    private boolean isShenzhenOrShanghai(String value) {
        // The literal is the receiver of equals, so a null market simply gives false.
        return "sz".equals(value) || "sh".equals(value);
    }

    /**
     * "us" and "usoption" map to US dollar, "sh", "sz" and "hs" map to yuan, and any other value,
     * including null, maps to HK dollar.
     */
    private String getCurrency() {
        if ("us".equals(market) ||
                "usoption".equals(market)) {
            return ResourceUtils.getString(R.string.us_dollar);
        } else if ("sh".equals(market) ||
                "sz".equals(market) ||
                "hs".equals(market)) {
            return ResourceUtils.getString(R.string.chinese_yuan);
        }

        return ResourceUtils.getString(R.string.hk_dollar);

    }



    /**
     * A null or negative quantity gives "--" and hides the unit; otherwise it shows the stock unit
     * and the formatted number. Passing null for unitTv formats without touching any label.
     */
    private String formatQuantity(Long quantity, @Nullable TextView unitTv) {
        if (quantity == null || quantity  < 0) {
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


    public void setOrder(String orderSide, boolean allowModify, String market,  boolean cancelable) {
        this.orderSide = orderSide;
        this.allowModify = allowModify;
        this.market = market;
        this.allowCancel = cancelable;
        // This switches on orderSide, so orderSide must not be null here or the String switch
        // throws NullPointerException. It runs before setData, so the original, traded and range
        // figures of rows 1–3 win over the maximum quantities it writes there.
        updateMaxQty(orderSide, maxQtyResponse);
        setData(modifyRange);

        titleTv1.setVisibility(VISIBLE);
        countTv1.setVisibility(VISIBLE);
        titleTv2.setVisibility(VISIBLE);
        countTv2.setVisibility(VISIBLE);
        titleTv3.setVisibility(VISIBLE);
        countTv3.setVisibility(VISIBLE);
        // Row 4 is hidden whatever the order side.
        layout4.setVisibility(GONE);

        // Any side other than "B" gets the sell colour.
        if ("B".equals(orderSide)) {
            countTv1.setTextColor(ResourceUtils.getColor(R.color.buy));
            countTv2.setTextColor(ResourceUtils.getColor(R.color.buy));
            countTv3.setTextColor(ResourceUtils.getColor(R.color.buy));
            countTv4.setTextColor(ResourceUtils.getColor(R.color.buy));
        } else  {
            countTv1.setTextColor(ResourceUtils.getColor(R.color.sell));
            countTv2.setTextColor(ResourceUtils.getColor(R.color.sell));
            countTv3.setTextColor(ResourceUtils.getColor(R.color.sell));
            countTv4.setTextColor(ResourceUtils.getColor(R.color.sell));
        }
        titleTv1.setText(String.format("%s: ", ResourceUtils.getString(R.string.old_order)));
        titleTv2.setText(String.format("%s: ", ResourceUtils.getString(R.string.trans_count)));
        titleTv3.setText(String.format("%s: ", ResourceUtils.getString(R.string.modify_range)));
    }

    /**
     * Stores the response even when it is null, so setOrder and refresh reuse it.
     */
    public void updateMaxQty(String orderSide, TradeQuantityResponse response) {
        this.maxQtyResponse = response;
        boolean hasMarginRight = SingleManager.getUserInfo().hasMarginRight(market);
        if (isShenzhenOrShanghai(market)) {
            // For Shenzhen and Shanghai, margin needs both the market right and the A-share margin
            // right.
            hasMarginRight = hasMarginRight && SingleManager.getUserInfo().hasAShareMarginRight();
        }

        if (response == null) {
            resetCounts();
            return;
        }
        // With margin, a buy puts maximum buy in rows 1 and 2 and buying power in row 3. Without
        // margin, buying power moves to row 2 and row 3 shows "--". A sell writes only row 3. Any
        // other side leaves the counts as they were.
        switch (orderSide) {
            case "B":
                countTv1.setText(formatQuantity(response.maxBuyQty, unitTv1));
                if (hasMarginRight) {
                    countTv2.setText(formatQuantity(response.maxBuyQty, unitTv2));
                    countTv3.setText(formatPrice(response.purchasePower));
                } else {
                    countTv2.setText(formatPrice(response.purchasePower));
                    countTv3.setText("--");
                }
                break;
            case  "S":
                Long maxSellQty = response.maxSellQty;
                if (isShenzhenOrShanghai(market)) {
                    maxSellQty = response.maxSellQty;
                }
                countTv3.setText(formatQuantity(maxSellQty, unitTv3));
                break;
        }
    }

    public void refresh(boolean buyOut) {
        // setOrder ends with setData, so the original, traded and range figures win over the
        // maximum quantities written into the same rows.
        setOrder(orderSide, allowModify, market, allowCancel);
    }

    public void setData(ModifyRangeResponse response) {
        // Stored before the null check, so a later setOrder redraws from this same value.
        this.modifyRange = response;
        if (response == null) {
            resetCounts();
            return;
        }
        countTv1.setText(formatQuantity(response.getEntrustQty(), unitTv1));
        countTv2.setText(formatQuantity(modifyRange.getBusinessQty(), unitTv2));
        // The range is shown only when both bounds are positive; for example, 100 and 500 display
        // as the two formatted quantities joined by "~".
        if (response.getModifiedLowerQty() > 0 && response.getModifiedUpperQty() > 0) {
            // The unit labels are passed as null so that the single row-3 unit is handled
            // explicitly on the next line.
            countTv3.setText(String.format("%s~%s", formatQuantity(modifyRange.getModifiedLowerQty(), null), formatQuantity(response.getModifiedUpperQty(), null)));
            unitTv3.setVisibility(VISIBLE);
        } else {
            countTv3.setText("--");
            unitTv3.setVisibility(GONE);
        }

    }


}
