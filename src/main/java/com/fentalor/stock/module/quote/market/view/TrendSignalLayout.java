/*
 * A vertical layout that inflates the trend signal layout into itself. It also stores a stock id
 * and a type string through two setters.
 */
package com.fentalor.stock.module.quote.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;

public class TrendSignalLayout extends LinearLayout {
    private String stockId;

    private String type;

    public TrendSignalLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendSignalLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // The inflated children are attached directly to this layout, so it acts as their parent.
        View.inflate(getContext(), R.layout.layout_trend_signal, this);
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
