/*
 * Shows one list entry that pairs a signal stock (its time, indicator name and label) with a top
 * entry's name; tapping either stock text opens that stock's detail page. Both click handlers read
 * the item stored by bindData, and a null item hides the row.
 */
package com.fentalor.stock.module.quote.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.api.response.PbSignalResponse;
import com.fentalor.stock.module.quote.stockquote.StockDetailActivity;
import com.fentalor.stock.utils.ClickUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.DateUtils;

public class BullAndBearItemView extends LinearLayout {

    /**
     * Placeholder shown in any field whose source part of the item is missing.
     */
    private final String emptyText = ResourceUtils.getString(com.fentalor.stock.R.string.havent);
    private Context context;
    private TextView dateText;
    private TextView typeText;
    private TextView smartSelectText;
    private TextView stockText;

    private PbSignalResponse.ListBean item;

    public BullAndBearItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BullAndBearItemView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.bull_and_bear_item_view, this);
        dateText = findViewById(R.id.tv_date);
        typeText = findViewById(R.id.tv_type);
        stockText = findViewById(R.id.text_stock);
        smartSelectText = findViewById(R.id.tv_smart_select);

        smartSelectText.setOnClickListener(this::onTopClick);
        stockText.setOnClickListener(this::onSignalClick);
    }

    private void onTopClick(View v) {
        // Opens the top entry only when ClickUtils.tryPass() lets the click through and the item
        // has a top part; otherwise the tap does nothing.
        if (ClickUtils.tryPass() && item.top != null)
            StockDetailActivity.startByCode(getContext(), item.top.market, item.top.symbol);
    }

    private void onSignalClick(View v) {
        if (ClickUtils.tryPass() && item.signal != null)
            StockDetailActivity.startByCode(getContext(), item.signal.market, item.signal.symbol);
    }

    /**
     * The item is stored before the null check, so clicks always read the most recently bound
     * value.
     */
    public void bindData(PbSignalResponse.ListBean item) {
        this.item = item;
        if (item == null) {
            setVisibility(GONE);
        } else {
            if (item.signal != null) {
                // latestTime is read as a yyyyMMddHHmmssSSS string and only its hour, minute and
                // second part is shown.
                dateText.setText(DateUtils.formatDate(String.valueOf(item.signal.latestTime), "yyyyMMddHHmmssSSS", "HH:mm:ss"));
                typeText.setText(item.signal.indicatorsName);
            } else {
                dateText.setText(emptyText);
                typeText.setText(emptyText);
            }

            if (item.top != null) {
                smartSelectText.setText(item.top.name);
            } else {
                smartSelectText.setText(emptyText);
            }

            if (item.signal != null) {
                // Label is name, symbol and upper-cased market, e.g. name Foo, symbol 700 and
                // market hk give "Foo 700.HK".
                stockText.setText(item.signal.name + " " + item.signal.symbol + "." + item.signal.market.toUpperCase());
            } else {
                stockText.setText(emptyText);
            }

            // Visibility is set on every non-null bind because an earlier null bind may have
            // hidden this row.
            setVisibility(VISIBLE);
        }
    }
}
