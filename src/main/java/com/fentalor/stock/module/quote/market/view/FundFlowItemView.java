/*
 * Shows one row of a fund-flow ranking: an asset name with its type suffix, a colored bar whose
 * width scales with the asset's net inflow, and a top related stock with its percentage change.
 * bindData keeps the row bean in data and fills the views. The click handlers read data later,
 * opening WarrantActivity for the asset name and StockDetailActivity for the top stock's name or
 * change. Bar width depends on the maxAbsNetInflow passed in, so rows bound with the same maximum
 * share one scale.
 */
package com.fentalor.stock.module.quote.market.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.event.OutStandingEvent;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.api.response.FundFlowResponse;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.quote.warrant.WarrantActivity;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.UIUtil;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

public class FundFlowItemView extends LinearLayout {
    private Context context;
    private TextView stockNameTv;
    private TextView subStockNameTv;
    private TextView countTv;
    private TextView changeTv;
    /**
     * Last bound row; null until bindData gets a non-null bean, and checked by every click handler
     * before use.
     */
    private FundFlowResponse.FundFlowListBean data;

    public FundFlowItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FundFlowItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private int getLimitWidthUp() {
        // Width the bar reaches at ratio 1: a third of what remains after subtracting 82 dp from
        // UIUtil's screen height.
        return (UIUtil.getScreenHeight(context) - UIUtil.dpToPx(82.0F)) / 3;
    }

    /**
     * Passes asset types 1 to 4 through unchanged and maps any other type to 1. It is called only
     * from the asset-name click handler, after data and its asset were checked for null.
     */
    private int getWarrantType() {
        Integer warrantType = 1;
        switch (data.getAsset().getType()) {
            case 1:
                warrantType = 1;
                break;
            case 2:
                warrantType = 2;
                break;
            case 3:
                warrantType = 3;
                break;
            case 4:
                warrantType = 4;
                break;
        }
        return warrantType;
    }

    private void initViews() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        View.inflate(context, R.layout.fund_flow_item_view, this);
        stockNameTv = findViewById(R.id.tv_stock_name);
        subStockNameTv = findViewById(R.id.tv_sub_stock_name);
        countTv = findViewById(R.id.tv_count);
        changeTv = findViewById(R.id.tv_change);

        RxView.clicks(stockNameTv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ResponseCallback<Unit>() {
            @Override
            public void onNext(Unit unit) {
                super.onNext(unit);
                if (data == null || data.getAsset() == null) {
                    return;
                }
                // The Activity cast requires this view to live in an Activity context; the event
                // carries the mapped warrant type, and the remaining arguments are fixed values.
                WarrantActivity.launch((Activity) context, data.getAsset().getSymbol(), data.getAsset().getMarket(), new OutStandingEvent(getWarrantType(), null, null), 0, 21, false, false);
            }
        });
        RxView.clicks(subStockNameTv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ResponseCallback<Unit>() {
            @Override
            public void onNext(Unit unit) {
                super.onNext(unit);
                if (data == null || data.getTop() == null) {
                    return;
                }
                StockDetailActivity.startByCode(context, data.getTop().getMarket(), data.getTop().getSymbol());
            }
        });
        RxView.clicks(changeTv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ResponseCallback<Unit>() {
            @Override
            public void onNext(Unit unit) {
                super.onNext(unit);
                if (data == null || data.getTop() == null) {
                    return;
                }
                StockDetailActivity.startByCode(context, data.getTop().getMarket(), data.getTop().getSymbol());
            }
        });
    }

    public void setChangePct(double pctChng) {
        changeTv.setTextColor(QuoteFormatter.getPriceColor(pctChng));
        // The change value is divided by 100 before formatting with precision 2, so 1234 becomes
        // 12.34 and a percent sign is appended.
        changeTv.setText(NumberFormatUtils.format(2, pctChng / 100f) + "%");
    }

    public void setInflowBar(double netInflow, double maxAbsNetInflow) {
        countTv.setBackgroundColor(CommonUtils.getPriceColor(netInflow));
        // Bar width is the inflow's magnitude as a share of the maximum, times the limit width.
        // For example, netInflow -50 with a maximum of 200 gives ratio 0.25, a quarter of the
        // limit; the sign only affects the color.
        double ratio = Math.abs(netInflow) / maxAbsNetInflow;
        double actualWidth = ratio * getLimitWidthUp();
        LayoutParams params = (LayoutParams) countTv.getLayoutParams();
        // The cast to int truncates any fractional pixel.
        params.width = (int) actualWidth;
        countTv.setLayoutParams(params);
    }

    public void setStockName(String text) {
        stockNameTv.setText(text);
    }

    public void setSubStockName(String text) {
        subStockNameTv.setText(text);
    }

    public void bindData(FundFlowResponse.FundFlowListBean response, double maxAbsNetInflow) {
        // A null bean leaves the row and data unchanged.
        if (response == null) return;
        data = response;
        if (response.getAsset() != null) {
            String type;
            // Types 1 to 4 append the call, put, bull or bear label to the name; other types
            // append nothing.
            if (response.getAsset().getType() == 1) {
                type = ResourceUtils.getString(R.string.type_call);
            } else if (response.getAsset().getType() == 2) {
                type = ResourceUtils.getString(R.string.type_put);
            } else if (response.getAsset().getType() == 3) {
                type = ResourceUtils.getString(R.string.type_bull);
            } else if (response.getAsset().getType() == 4) {
                type = ResourceUtils.getString(R.string.type_bear);
            } else {
                type = "";
            }
            setStockName(String.format("%s%s", response.getAsset().getName(), type));
            setInflowBar(response.getAsset().getNetInflow(), maxAbsNetInflow);
        }
        if (response.getTop() != null) {
            setSubStockName(response.getTop().getName());
            setChangePct(response.getTop().getPctchng());
        } else {
            // Without a top stock, the sub-name shows the havent string and the change shows a
            // dash in the flat color, overwriting any values from an earlier bind.
            setSubStockName(context.getString(R.string.havent));
            changeTv.setTextColor(ResourceUtils.getColor(R.color.flat));
            changeTv.setText("--");
        }
    }
}
