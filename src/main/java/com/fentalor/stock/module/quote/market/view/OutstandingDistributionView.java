/*
 * A card summarising bull and bear contracts on one underlying asset: a title, the asset's latest
 * price, and up to three item rows per side. bindData hides the whole card when there is no asset
 * or no contracts. Otherwise it tags each bean with the asset's market and symbol, finds one
 * maximum outstanding value across both sides, and binds the rows with it so their bars share a
 * scale. The setters feed ad texts, the update time and the visibility of the ratio bar, and
 * setCbAdDesc pushes the statement text into all six rows.
 */
package com.fentalor.stock.module.quote.market.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.api.bean.AssetQuote;
import com.fentalor.stock.module.quote.api.bean.PearBullBean;
import com.fentalor.stock.module.quote.api.response.PearBullOutstandingResponse;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.warrant.WarrantActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.PercentRatioBar;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.CollectionUtils;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OutstandingDistributionView extends LinearLayout {
    private Context context;
    private TextView titleView, relativeAmountView;
    private TextView nowPriceView, cbAdTipsView;

    private OutStandingDistributionItemView bearItem1, bearItem2, bearItem3,
            bullItem1, bullItem2, bullItem3;

    /**
     * This is the last response bound by bindData. The title tap reads its asset.
     */
    private PearBullOutstandingResponse response;

    private View adLine;
    private String cbAdTip = ResourceUtils.getString(R.string.warrant_ad_cb_tip);

    public OutstandingDistributionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutstandingDistributionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * This method requires at least one non-empty list, which bindData checks before calling it;
     * otherwise get(0) would throw. It sorts the combined list in descending order, so for values
     * 80, 200 and 50 it returns 200.
     */
    private double maxOutstanding(PearBullOutstandingResponse response) {
        List<PearBullBean> beans = new ArrayList<>();
        List<PearBullBean> bear = response.getBearList();
        List<PearBullBean> bull = response.getBullList();
        if (bear != null) {
            beans.addAll(bear);
        }
        if (bull != null) {
            beans.addAll(bull);
        }
        Collections.sort(beans, (o1, o2) -> Double.compare(o2.getOutstanding().getOutstanding(), o1.getOutstanding().getOutstanding()));
        return beans.get(0).getOutstanding().getOutstanding();
    }

    private void initView() {
        setOrientation(VERTICAL);
        inflate(context, R.layout.outstanding_distribution_layout, this);
        nowPriceView = findViewById(R.id.tv_hang_seng_now_price);
        titleView = findViewById(R.id.tv_title);
        relativeAmountView = findViewById(R.id.tv_relative_amount);
        bearItem1 = findViewById(R.id.item_outstanding_1);
        bearItem2 = findViewById(R.id.item_outstanding_2);
        bearItem3 = findViewById(R.id.item_outstanding_3);
        bullItem1 = findViewById(R.id.item_outstanding_4);
        bullItem2 = findViewById(R.id.item_outstanding_5);
        bullItem3 = findViewById(R.id.item_outstanding_6);

        adLine = findViewById(R.id.line_ad);
        cbAdTipsView = findViewById(R.id.cb_ad_tips_tv);

        // Title taps are throttled to one per 500 ms and do nothing until a response with an asset
        // has been bound.
        com.jakewharton.rxbinding4.view.RxView.clicks(findViewById(R.id.tv_title)).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new ResponseCallback<Unit>() {
            @Override
            public void onResponse(Unit unit) {
                super.onResponse(unit);
                if (response == null || response.getAsset() == null) {
                    return;
                }
                // This opens the warrant page for the underlying asset with no filter event and
                // mode 1. The item rows use 0 here. The context must be an Activity.
                WarrantActivity.launch((Activity) context, response.getAsset().getSymbol(), response.getAsset().getMarket(), null, 1, 4, false, false);
            }
        });
        cbAdTipsView.setOnClickListener(this::showStatementDialog);
    }

    private void showStatementDialog(View v) {
        DialogHelper.createDialog((Activity) context,
                ResourceUtils.getString(R.string.statement),
                Html.fromHtml(cbAdTip),
                ResourceUtils.getString(R.string.i_know),
                null,
                "",
                null,
                0,false,
                Gravity.START);
    }

    /**
     * The ratio bar is looked up on each call rather than cached.
     */
    public PercentRatioBar getPercentRatioBar() {
        return findViewById(R.id.percent_bar);
    }

    public void setNowPrice(QuoteInfo quoteInfo) {
        nowPriceView.setText(String.format(context.getResources().getString(R.string.stock_now_price), quoteInfo.getStock().getName(), QuoteFormatter.formatLatestPrice(quoteInfo)));
    }

    public void bindData(PearBullOutstandingResponse response, @Nullable String sourceTag) {
        // The response itself must be non-null, because getAsset is called on it directly. A
        // missing asset, or both lists empty or null, hides the card and leaves the rows as they
        // were.
        if (response.getAsset() == null || (CollectionUtils.isEmpty(response.getBearList()) && CollectionUtils.isEmpty(response.getBullList()))) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        this.response = response;
        // The layout's items 1 to 3 are the bear slots and items 4 to 6 are the bull slots, in
        // display order.
        List<OutStandingDistributionItemView> bears = new ArrayList<>();
        List<OutStandingDistributionItemView> bulls = new ArrayList<>();
        bears.add(bearItem1);
        bears.add(bearItem2);
        bears.add(bearItem3);
        bulls.add(bullItem1);
        bulls.add(bullItem2);
        bulls.add(bullItem3);

        AssetQuote asset = response.getAsset();
        int bearSize = response.getBearList() == null ? 0 : response.getBearList().size();
        int bullSize = response.getBullList() == null ? 0 : response.getBullList().size();
        //添加标的证券信息
        if (bearSize > 0) {
            // Each row later reads the main stock code and market from its bean to open the
            // warrant page, so they are set here before binding.
            for (PearBullBean bearBean : response.getBearList()) {
                bearBean.setMainStockMarket(asset.getMarket());
                bearBean.setMainStockCode(asset.getSymbol());
            }
        }
        if (bullSize > 0) {
            for (PearBullBean bullBean : response.getBullList()) {
                bullBean.setMainStockMarket(asset.getMarket());
                bullBean.setMainStockCode(asset.getSymbol());
            }
        }

        titleView.setText(String.format(context.getResources().getString(R.string.outstanding_distribution), asset.getName()));
        // The latest price is scaled down by 10^priceBase, the same way the item rows scale their
        // prices.
        nowPriceView.setText(String.format(context.getResources().getString(R.string.stock_now_price),
                asset.getName(), NumberFormatUtils.formatPrice(asset.getPriceBase(), asset.getLatestPrice() / Math.pow(10, asset.getPriceBase()))));
        // The heading depends on whether the response is for an index.
        relativeAmountView.setText(ResourceUtils.getString(response.isIndex() ? R.string.relative_rate : R.string.title_relative_stock));
        // One maximum covers both sides, so a bear bar and a bull bar of equal outstanding have
        // equal width.
        double maxOutstanding = maxOutstanding(response);
        // Only the first three beans of each list are shown. Unused slots are hidden, and beans
        // past the third are ignored.
        for (int i = 0; i < 3; i++) {
            if (bearSize > i) {
                bears.get(i).setVisibility(VISIBLE);
                bears.get(i).bind(response.getBearList().get(i), maxOutstanding, sourceTag);
            } else {
                bears.get(i).setVisibility(GONE);
            }

            if (bullSize > i) {
                bulls.get(i).setVisibility(VISIBLE);
                bulls.get(i).bind(response.getBullList().get(i), maxOutstanding, sourceTag);
            } else {
                bulls.get(i).setVisibility(GONE);
            }
        }
        // The ad divider and tip appear only when the response reports an ad.
        if (response.hasCbAd()){
            adLine.setVisibility(VISIBLE);
            cbAdTipsView.setVisibility(VISIBLE);
        } else {
            adLine.setVisibility(GONE);
            cbAdTipsView.setVisibility(GONE);
        }
    }

    public void setAdTips(String content) {
        // Empty or null content leaves the previous tip text in place.
        if (!TextUtils.isEmpty(content)) {
            cbAdTipsView.setText(Html.fromHtml(content));
        }
    }

    public void setCbAdDesc(String desc) {
        // Empty or null text keeps the current statement. Otherwise the new text goes to the
        // card's dialog and to all six rows, which read it when their ad icon is tapped.
        if (!TextUtils.isEmpty(desc)) {
            cbAdTip = desc;
            bearItem1.warrantAdTip = cbAdTip;
            bearItem2.warrantAdTip = cbAdTip;
            bearItem3.warrantAdTip = cbAdTip;
            bullItem1.warrantAdTip = cbAdTip;
            bullItem2.warrantAdTip = cbAdTip;
            bullItem3.warrantAdTip = cbAdTip;
        }
    }

    public void setRatioVisibility(int visibility) {
        // Only the ratio section is affected, and the caller passes a View visibility constant.
        findViewById(R.id.layout_bull_bear_ratio).setVisibility(visibility);
    }

    public void setUpdateDate(String date) {
        ((TextView) findViewById(R.id.tv_update_time)).setText(date);
    }
}
