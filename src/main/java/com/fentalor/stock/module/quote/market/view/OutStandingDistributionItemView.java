/*
 * A horizontal row showing one bull or bear contract: its name, its price range, a coloured bar
 * whose width scales with its outstanding amount, and that amount with its change. The parent
 * calls bind with a bean and the largest outstanding value in the group. bind stores the bean, and
 * the click handlers read it later. Tapping the name opens stock detail for the top contract,
 * tapping the row opens the warrant list filtered by type and price range, and tapping the ad icon
 * shows a statement dialog built from warrantAdTip.
 */
package com.fentalor.stock.module.quote.market.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.bean.event.OutStandingEvent;
import com.fentalor.stock.module.quote.api.bean.PearBullBean;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.module.quote.warrant.WarrantActivity;
import com.fentalor.stock.utils.ClickUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.UIUtil;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

public class OutStandingDistributionItemView extends LinearLayout {
    private TextView stockNameView;
    private ImageView adIcon;
    private TextView priceRangeView;
    private TextView countView;
    private TextView valueView;

    private PearBullBean bean;

    /**
     * This field is public so the parent view can replace the statement text. It is read each time
     * the dialog opens, so a change applies to later taps.
     */
    public String warrantAdTip = ResourceUtils.getString(R.string.warrant_ad_cb_tip);
    private String sourceTag;

    private Context context;

    public OutStandingDistributionItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OutStandingDistributionItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.outstanding_distribution_item_view, this);
        stockNameView = findViewById(R.id.tv_stock_name);
        adIcon = findViewById(R.id.ad_iv);
        priceRangeView = findViewById(R.id.tv_price_range);
        countView = findViewById(R.id.tv_count);
        valueView = findViewById(R.id.tv_value);

        // Taps within 500 ms of the last accepted one are dropped. The bean is read at tap time,
        // so a row bound with missing data does nothing.
        com.jakewharton.rxbinding4.view.RxView.clicks(stockNameView).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(new ResponseCallback<Unit>() {
            @Override
            public void onResponse(Unit unit) {
                super.onResponse(unit);
                if (bean == null || bean.getTop() == null) {
                    return;
                }
                StockDetailActivity.startByCode(context, bean.getTop().getMarket(), bean.getTop().getSymbol());
            }
        });
        adIcon.setOnClickListener(this::showStatementDialog);
        setOnClickListener(this::openWarrantPage);
    }

    private int getLimitWidthUp() {
        int screenWidth = UIUtil.getScreenHeight(context);
        // This is the bar's maximum width in pixels. For example, a value of 1080 from
        // UIUtil.getScreenHeight at density 3 gives (1080 - 72) / 3 - 180 = 156 px.
        return (screenWidth - UIUtil.dpToPx(24)) / 3 - UIUtil.dpToPx(60);
    }

    private void showStatementDialog(View v) {
        // The context is cast to Activity, so this view must be inflated with an Activity context
        // or the tap throws.
        DialogHelper.createDialog((Activity) context,
                ResourceUtils.getString(R.string.statement),
                Html.fromHtml(warrantAdTip),
                ResourceUtils.getString(R.string.i_know),
                null,
                "",
                null,
                0,false,
                Gravity.START);
    }

    private void openWarrantPage(View v) {
        // ClickUtils.tryPass filters repeated taps. bind keeps a bean only when its outstanding
        // data is non-null, so the getOutstanding calls below do not see null.
        if (ClickUtils.tryPass() && bean != null) {
            // Call/put flag 4 maps to type 4 and every other flag to 3. The lower and upper price
            // bounds are formatted with the bean's price base.
            OutStandingEvent outStandingEvent = new OutStandingEvent(bean.getOutstanding().getCallPutFlag()==4?4:3, bean.getOutstanding().getPrcLowerStr(bean.getPriceBase()), bean.getOutstanding().getPrcUpStr(bean.getPriceBase()));

            WarrantActivity.launch(BaseApplication.getCurrentActivity(), bean.getMainStockCode(), bean.getMainStockMarket(),
                    outStandingEvent,
                    0,
                    4, false, false);
        }
    }

    public void bindOutstandingBar(PearBullBean bean, double outstandingMax) {
        double outstanding = bean.getOutstanding().getOutstanding();
        int callPutFlag = bean.getOutstanding().getCallPutFlag();
        // Flags 1 and 3 take the colour for a positive change, and all other flags take the colour
        // for a negative change.
        if (callPutFlag == 1 || callPutFlag == 3) {
            countView.setBackgroundColor(QuoteFormatter.getChangeColor(1));
        } else {
            countView.setBackgroundColor(QuoteFormatter.getChangeColor(-1));
        }
        // The bar width is this row's share of the group maximum. For example, 50 / 200 * 156 px
        // gives 39 px, and the int cast truncates any fraction.
        double width = outstanding / outstandingMax * getLimitWidthUp();
        ViewGroup.LayoutParams layoutParams = countView.getLayoutParams();
        layoutParams.width = (int) width;
        countView.setLayoutParams(layoutParams);
    }

    public void setStockName(String name) {
        stockNameView.setText(name);
    }

    public void setPriceRange(String priceRange) {
        priceRangeView.setText(priceRange);
    }

    public void setValueText(SpannableString text) {
        valueView.setText(text);
    }

    public void bind(PearBullBean bean, double outstandingMax, @Nullable String sourceTag) {
        this.sourceTag = sourceTag;
        // Incomplete data resets every field to placeholders and clears the stored bean. Without
        // this, a reused row would keep its earlier text, bar and click target.
        if (bean == null || bean.getTop() == null || bean.getOutstanding() == null) {
            this.bean = null;
            setStockName("--");
            setPriceRange("--");
            ViewGroup.LayoutParams layoutParams = countView.getLayoutParams();
            layoutParams.width = 0;
            countView.setLayoutParams(layoutParams);
            valueView.setText("");
            adIcon.setVisibility(GONE);
            return;
        }
        this.bean = bean;
        setStockName(bean.getTop().getName());
        if (bean.getTop().isCitibankAd()){
            adIcon.setVisibility(VISIBLE);
        } else {
            adIcon.setVisibility(GONE);
        }
        // Raw prices are scaled down by 10^priceBase before formatting. For example, 23450 with a
        // price base of 3 becomes 23.45.
        setPriceRange(String.format("%s-%s",
                NumberFormatUtils.formatOrDefault(1,bean.getOutstanding().getPrcLower()/ Math.pow(10,bean.getPriceBase()),"--"),
                NumberFormatUtils.formatOrDefault(1,bean.getOutstanding().getPrcUpper()/Math.pow(10,bean.getPriceBase()),"--")));
        bindOutstandingBar(bean, outstandingMax);
        // Outstanding and change are both divided by 100 before formatting, giving text such as
        // "12.3 [+1.5]".
        String valueText = String.format("%s [%s]",
                NumberFormatUtils.formatOrDefault(1,bean.getOutstanding().getOutstanding()/100.0,"--"),
                NumberFormatUtils.formatChange(1,bean.getOutstanding().getChange()/100.0));
        SpannableString spannableString = new SpannableString(valueText);
        // Only the bracketed change, from "[" to the end, is coloured by the sign of the change.
        // EXCLUSIVE_INCLUSIVE means text appended at the end would also take the colour.
        spannableString.setSpan(new ForegroundColorSpan(QuoteFormatter.getChangeColor(bean.getOutstanding().getChange())), valueText.indexOf("["), valueText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        setValueText(spannableString);
    }
}
