/*
 * Wraps a BaseTickLayout held in stallLayout and forwards stock, quote, depth level, session and
 * refresh calls to it, each doing nothing while the field is null. The field is not assigned here,
 * so a subclass must set it for any call to take effect. setStock first runs the subclass hook
 * updateStockData, then forwards the stock; hide hides both the inner layout and this container.
 */
package com.fentalor.stock.module.quote.stockquote.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.constant.GreyType;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

public abstract class BaseStallView extends FrameLayout {

    protected BaseTickLayout stallLayout;

    public BaseStallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStock(Stock stock) {
        updateStockData(stock);
        if (stallLayout != null) {
            stallLayout.setStock(stock);
        }
    }

    protected abstract void updateStockData(Stock stock);

    public void hide() {
        if (stallLayout != null) {
            stallLayout.hide();
        }
        setVisibility(GONE);
    }

    public void setStallLevel(int stallLevel) {
        if (stallLayout != null) {
            stallLayout.updatePageIndex(stallLevel);
        }
    }

    /**
     * False when there is no inner layout, otherwise whatever the layout reports from
     * isTickEnabled.
     */
    public boolean hasStallData() {
        return stallLayout != null && stallLayout.isTickEnabled();
    }

    public void refreshStall() {
        if (stallLayout != null) {
            stallLayout.restartWatchIfDisposed();
        }
    }

    public void pauseStall() {
        if (stallLayout != null) {
            stallLayout.cancelWatch();
        }
    }

    public BaseTickLayout getBaseStallTickLayout() {
        return stallLayout;
    }

    /**
     * Makes the container visible only when showIfEnabled returns true; a false result leaves the
     * current visibility, so it never hides an already shown view.
     */
    public void showIfReady() {
        if (stallLayout != null && stallLayout.showIfEnabled()) {
            setVisibility(VISIBLE);
        }
    }

    public void setFiveStall(QuoteInfo quoteInfo) {
        if (stallLayout != null) {
            stallLayout.setFiveStall(quoteInfo);
        }
    }

    public void setGreyType(@GreyType int greyType) {
        if (stallLayout != null) {
            stallLayout.setGreyType(greyType);
        }
    }

    public void setQuoteSession(int quoteSession) {
        if (stallLayout != null) {
            stallLayout.setQuoteSession(quoteSession);
        }
    }

    public void setRefreshCallback(AppbarRecyclerView.RefreshCallback refreshCallback) {
        if (stallLayout != null) {
            stallLayout.setRefreshCallback(refreshCallback);
        }
    }
}
