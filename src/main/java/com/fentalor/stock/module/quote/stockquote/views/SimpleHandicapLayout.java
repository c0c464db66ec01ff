/*
 * A LinearLayout that inflates a pre-market and after-hours quote panel and fills it from the
 * QuoteInfo handed to setSimpleHandicap. That call stores the quote and the regular-session price,
 * picks the session label, and writes price, change, rate and time. It then calls
 * refreshSimpleQuote, which colors high and low against the stored price and writes volume. Taps
 * on the container show or hide the chart area; taps on the session label open a market web page.
 * Several of the callback methods are empty.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.stockquote.port.fragment.RefreshableFragment;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.util.DateUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.constant.GreyType;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;
import com.yx.quote.domainmodel.model.quote.data.SimpleQuoteData;

public class SimpleHandicapLayout extends LinearLayout implements ChartListener, RefreshableFragment {

    private TextView sharesTypeTv;
    private TextView priceTv;
    private TextView changeTv;
    private TextView rocTv;
    private TextView stateTv;
    private TextView timeTv;
    private TextView highestPriceTv;
    private TextView lowestPriceTv;
    private TextView volumeTv;
    private ImageView arrowRight;
    /**
     * Last quote accepted by setSimpleHandicap; null until then, and refreshSimpleQuote does
     * nothing while it is null.
     */
    private QuoteInfo quoteInfo;
    private View chartViewContainer;

    /**
     * Regular-session current price taken from quote_data, used as the baseline for coloring high
     * and low; boxed so that null can stand for an unknown price.
     */
    private Double nowPrice;

    public SimpleHandicapLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleHandicapLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SimpleHandicapLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Attaching to this layout makes the inflated children its own, so the findViewById calls
        // that follow run on this view.
        LayoutInflater.from(context).inflate(R.layout.layout_simple_handicap, this, true);
        findViews();
        setContainerClickListener();
    }

    private void setContainerClickListener() {
        findViewById(R.id.simple_quote_container).setOnClickListener(this::toggleChart);
    }

    private void findViews() {
        sharesTypeTv = findViewById(R.id.us_shares_type);
        priceTv = findViewById(R.id.us_price_tv);
        changeTv = findViewById(R.id.us_change_tv);
        rocTv = findViewById(R.id.us_roc_tv);
        stateTv = findViewById(R.id.us_state_tv);
        timeTv = findViewById(R.id.us_time_tv);
        highestPriceTv = findViewById(R.id.simple_highest_price_tv);
        lowestPriceTv = findViewById(R.id.simple_lowest_price_tv);
        volumeTv = findViewById(R.id.simple_volume_tv);
        sharesTypeTv.setOnClickListener(this::openMarketWebPage);
        arrowRight = findViewById(R.id.arrow_right);
        chartViewContainer = findViewById(R.id.chart_view_container);
    }

    private void toggleChart(View view) {
        //展开收缩折线图
        int visible = chartViewContainer.getVisibility();
        // The arrow is chosen from the state before the switch: a visible chart gets more_down and
        // is hidden. INVISIBLE counts as not visible, so such a container becomes VISIBLE.
        arrowRight.setImageResource(visible == VISIBLE ? R.drawable.more_down : R.drawable.more_up);
        chartViewContainer.setVisibility(visible == VISIBLE ? GONE : VISIBLE);
    }

    private void openMarketWebPage(View view) {
        CommonWebViewActivity.start(getContext(), "", UrlConfig.buildApiUrl("/webapp/market/generator.html?key=us-panqianpanhou"));
    }

    private void refreshSimpleQuote() {
        // Reads both quoteInfo and nowPrice, so setSimpleHandicap must have stored them first;
        // outside simple-quote hours nothing is redrawn.
        if (quoteInfo != null && quoteInfo.isSimpleQuoteHours()) {
            SimpleQuoteData simpleQuote = quoteInfo.getSimple_quote();
            highestPriceTv.setText(NumberFormatUtils.formatPrice(quoteInfo.getPrice_base(), simpleQuote.getHigh()));
            // The sign of high minus the current price picks the color. For example, a high of
            // 12.50 against a current price of 12.00 passes +0.50. An invalid high or a null
            // current price passes 0 instead.
            CommonUtils.setChangeColor(NumberFormatUtils.isInvalid(simpleQuote.getHigh()) || nowPrice == null ? 0 : simpleQuote.getHigh() - nowPrice, highestPriceTv);
            lowestPriceTv.setText(NumberFormatUtils.formatPrice(quoteInfo.getPrice_base(), simpleQuote.getLow()));
            CommonUtils.setChangeColor(NumberFormatUtils.isInvalid(simpleQuote.getLow()) || nowPrice == null ? 0 : simpleQuote.getLow() - nowPrice, lowestPriceTv);
            // The formatted volume fills the placeholder in the unit_amount string.
            volumeTv.setText(String.format(ResourceUtils.getString(R.string.unit_amount), QuoteFormatter.formatVolume(simpleQuote.getVolume())));
        }
    }

    public void bindStock(Stock stock) {

    }

    public void setSimpleHandicap(QuoteInfo quoteInfo) {
        // A null quote or null quote_data leaves the panel, its visibility and the stored quote as
        // they were.
        if (quoteInfo != null && quoteInfo.getQuote_data() != null) {
            // Level 0 hides the panel and returns before storing, so quoteInfo keeps any older
            // quote for a later resumeRefresh.
            if (quoteInfo.getQuote_level() == 0) {
                setVisibility(GONE);
                return;
            }

            this.quoteInfo = quoteInfo;

            nowPrice = quoteInfo.getQuote_data().getNow();
            // The label is set only in simple hours; at other times it keeps whatever text it had
            // before.
            if (quoteInfo.isSimpleHours()) {
                if (quoteInfo.isSimpleAfterHours()) {
                    sharesTypeTv.setText(R.string.after_hours);
                } else {
                    sharesTypeTv.setText(R.string.pre_hours);
                }
            }
            // The panel is shown before the branch below, and the last else hides it again when
            // neither hours check holds.
            setVisibility(VISIBLE);
            if (quoteInfo.isSimpleQuoteHours()) {
                SimpleQuoteData simpleQuote = quoteInfo.getSimple_quote();
                priceTv.setText(NumberFormatUtils.formatPrice(quoteInfo.getPrice_base(), simpleQuote.getNow()));
                changeTv.setText(NumberFormatUtils.formatChange(quoteInfo.getPrice_base(), simpleQuote.getChange()));
                // The rate is formatted with 2 as the precision argument, and "%%" appends a
                // literal percent sign.
                rocTv.setText(String.format("%s%%", NumberFormatUtils.formatChange(2, simpleQuote.getRoc())));
                // All three fields are colored by the sign of the change, not of the rate.
                CommonUtils.setChangeColor(simpleQuote.getChange(), priceTv);
                CommonUtils.setChangeColor(simpleQuote.getChange(), changeTv);
                CommonUtils.setChangeColor(simpleQuote.getChange(), rocTv);

                String time = DateUtils.formatTime(simpleQuote.getTime());
                timeTv.setText(String.format("%s %s", time, ResourceUtils.getString(R.string.stock_time_us)));
                // Runs last so that the quote and price it reads are the ones just stored.
                refreshSimpleQuote();
            } else if (quoteInfo.isSimpleHours()){
                stateTv.setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        }
    }

    public void setGreyType(@GreyType int type) {
        // Styling for the given grey type is handed to ChartViewHelper, which applies it to this
        // view.
        ChartViewHelper.applyChartStyle(this, type);
    }

    public void setCrossCallBack(StockChartBaseView.CrossCallback crossCallback) {

    }

    @Override
    public void refresh() {

    }

    public void setRefreshCallback(AppbarRecyclerView.RefreshCallback refreshCallback) {

    }

    public void clear() {

    }

    /** Nothing of its own runs here (it shows the quotes it is given), so a paused page stops nothing. */
    public void pauseRefresh() {
    }

    /** Back on screen: the pre/after-hours figures are shown again from the last quote. */
    public void resumeRefresh() {
        refreshSimpleQuote();
    }
}
