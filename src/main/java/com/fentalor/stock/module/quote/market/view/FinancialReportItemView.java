/*
 * Shows one row of a financial-report list: a stock name with its publish date, plus the names of
 * a rising and a falling asset, each clickable. bindData stores the row bean in report and fills
 * the four text views, putting placeholders in where a part is null. The three click handlers
 * later read that same report field to pick which asset's market and symbol to open in
 * StockDetailActivity. Clicks that arrive before any bindData call find report null and do
 * nothing.
 */
package com.fentalor.stock.module.quote.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.api.bean.AssetBase;
import com.fentalor.stock.module.quote.api.bean.AssetFinancial;
import com.fentalor.stock.module.quote.api.response.FinancialReportResponse;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.jakewharton.rxbinding4.view.RxView;
import com.yx.basic.util.DateUtils;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

public class FinancialReportItemView extends LinearLayout {

    private Context context;

    private TextView stockNameTv;
    private TextView publicDateTv;
    private TextView upSelectTv;
    private TextView fallSelectTv;
    /**
     * Last bound row; null until bindData receives a non-null bean, and read by all three click
     * handlers.
     */
    private FinancialReportResponse.FinancialReportListBean report;

    public FinancialReportItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FinancialReportItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        // Inflates the row layout into this view, so the findViewById calls below search the
        // inflated children.
        View.inflate(context, R.layout.financial_report_item_view, this);
        stockNameTv = findViewById(R.id.tv_stock_name);
        publicDateTv = findViewById(R.id.tv_public_date);
        upSelectTv = findViewById(R.id.tv_up_select);
        fallSelectTv = findViewById(R.id.tv_fall_select);

        // throttleFirst passes only the first click in each 500 ms window, so a quick double tap
        // opens one detail screen, not two.
        RxView.clicks(stockNameTv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ResponseCallback<Unit>() {
            @Override
            public void onNext(Unit unit) {
                super.onNext(unit);
                // Guards against clicks that arrive before bindData, or for a row whose finance
                // asset is missing.
                if (report == null || report.getFinance() == null) {
                    return;
                }
                StockDetailActivity.startByCode(context, report.getFinance().getMarket(), report.getFinance().getSymbol());
            }
        });
        RxView.clicks(upSelectTv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ResponseCallback<Unit>() {
            @Override
            public void onNext(Unit unit) {
                super.onNext(unit);
                if (report == null || report.getRise() == null) {
                    return;
                }
                StockDetailActivity.startByCode(context, report.getRise().getMarket(), report.getRise().getSymbol());
            }
        });
        RxView.clicks(fallSelectTv).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new ResponseCallback<Unit>() {
            @Override
            public void onNext(Unit unit) {
                super.onNext(unit);
                if (report == null || report.getFall() == null) {
                    return;
                }
                StockDetailActivity.startByCode(context, report.getFall().getMarket(), report.getFall().getSymbol());
            }
        });
    }

    public void setStockName(String text) {
        stockNameTv.setText(text);
    }

    public void setPublicDate(String originalPublicDate) {
        // Parses the raw timestamp with a 17-digit pattern of year, month, day, hour, minute,
        // second and millisecond, and keeps only month and day for display.
        String result = DateUtils.format(DateUtils.parse(originalPublicDate, "yyyyMMddHHmmssSSS"), "MM-dd");
        publicDateTv.setText(result);
    }

    public void setFallName(String text) {
        fallSelectTv.setText(text);
    }

    public void setUpName(String text) {
        upSelectTv.setText(text);
    }

    public void bindData(FinancialReportResponse.FinancialReportListBean response) {
        // A null bean leaves the previous text and the previous report in place, so the click
        // handlers keep targeting the last bound row.
        if (response == null) return;
        this.report = response;
        AssetFinancial financial = response.getFinance();
        AssetBase rise = response.getRise();
        AssetBase fall = response.getFall();
        if (financial != null) {
            setStockName(financial.getName());
            setPublicDate(financial.getPublishDate());
        } else {
            // With no finance asset, both name and date get the dash placeholder; the date still
            // goes through setPublicDate's parse and format.
            setStockName("--");
            setPublicDate("--");
        }
        if (rise != null) {
            setUpName(rise.getName());
        } else {
            // A missing rising or falling asset shows the havent string instead of a name, and its
            // click handler then returns early.
            setUpName(ResourceUtils.getString(R.string.havent));
        }
        if (fall != null) {
            setFallName(fall.getName());
        } else {
            setFallName(ResourceUtils.getString(R.string.havent));
        }
    }
}
