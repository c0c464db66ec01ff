/*
 * Hosts one trading-depth and tick child view in landscape and picks its type from the current
 * stock. US stocks, US options and Hong Kong stocks for users with Hong Kong quote level 2 get
 * UsStallTickLandLayout; every other case gets StallTickLandLayout. The child is stored in the
 * inherited stallLayout field.
 */
package com.fentalor.stock.module.quote.stockquote.land;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentalor.stock.module.quote.stockquote.views.BaseStallView;
import com.yx.basic.common.SingleManager;
import com.yx.quote.domainmodel.model.Stock;

/**
 * @apiNote: 横屏五档父布局
 */
public class StallAndTickLandLayout extends BaseStallView {

    public StallAndTickLandLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void addStallView(Stock currentStock) {
        if (currentStock == null)
            return;
        if (currentStock.isUSStock() || currentStock.isUSStockOpt()
                || (currentStock.isHKStock() && SingleManager.getUserInfo().getHkQuoteLevel() == 2)) { // 2. 港股L2行情。
            stallLayout = new UsStallTickLandLayout(getContext());
        } else {
            stallLayout = new StallTickLandLayout(getContext());
        }
        // The caller is responsible for removing any previous child before this adds a new one.
        addView(stallLayout);
    }

    @Override
    protected void updateStockData(Stock currentStock) {
        if (currentStock != null) {
            if (stallLayout == null) {
                addStallView(currentStock);
            } else if (!TextUtils.equals(currentStock.getMarket(), stallLayout.getMarket())) {
                removeView(stallLayout);
                addStallView(currentStock);
            }
        }
    }
}
