/*
 * Hosts the portrait trading-depth and tick child view and picks its type from the current stock.
 * US options and Hong Kong stocks for users below Hong Kong quote level 2 get StallTickPortLayout;
 * every other case gets TickDealPortLayout.
 */
package com.fentalor.stock.module.quote.stockquote.land;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentalor.stock.module.quote.stockquote.port.StallTickPortLayout;
import com.fentalor.stock.module.quote.stockquote.port.TickDealPortLayout;
import com.fentalor.stock.module.quote.stockquote.views.BaseStallView;
import com.yx.basic.common.SingleManager;
import com.yx.quote.domainmodel.model.Stock;

public class StallAndTickPortLayout extends BaseStallView {
    public StallAndTickPortLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void addStallView(Stock currentStock) {
        if (currentStock == null)
            return;
        if (currentStock.isUSStockOpt() || (currentStock.isHKStock() && SingleManager.getUserInfo().getHkQuoteLevel() < 2)) { // 2. 港股L2行情。
            stallLayout = new StallTickPortLayout(getContext());
        } else {
            stallLayout = new TickDealPortLayout(getContext());
        }
        addView(stallLayout);
    }

    @Override
    protected void updateStockData(Stock currentStock) {
        if (currentStock != null) {
            if (stallLayout == null) {
                addStallView(currentStock);
            } else if (!TextUtils.equals(currentStock.getMarket(), stallLayout.getMarket())) {
                // After a market change, the child is rebuilt only when moving to or from US
                // options. For example, switching from "usoption" to "us" rebuilds it, while
                // switching from "hk" to "us" keeps the current child.
                if (currentStock.isUSStockOpt() || TextUtils.equals("usoption", stallLayout.getMarket())) {
                    removeView(stallLayout);
                    addStallView(currentStock);
                }
            }
        }
    }
}
