/*
 * Tick list for a stock's level-2 stall view that reuses the base tick layout with trade direction
 * shown. For Hong Kong stocks at HK quote level 1 or below it also shows a delayed-quote banner,
 * whose link opens a dialog that leads to the marketing page, or to login first.
 */
package com.fentalor.stock.module.quote.stockquote.port;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.stockquote.views.BaseTickLayout;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.quote.domainmodel.model.Stock;

public class StallTickPortLayout extends BaseTickLayout {
    public StallTickPortLayout(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_stall_tick_level2;
    }

    private void openMarketingPage(Stock stock) {
        if (!SingleManager.getUserInfo().isLogin()) {
            /* 未登陆 跳转到登录页面 */
            LoginActivity.startLogin(getContext());
            return;
        }
        // The stock's market is appended to burl as a market query parameter, and the page title
        // is left empty.
        String burl = UrlConfig.buildApiUrl("/transaction/marketing/quotes.html#/index");
        CommonWebViewActivity.start(getContext(), "", burl + "?market=" + stock.getMarket());
    }

    private void showDelayQuoteDialog(Stock stock, View view) {
        // getContext() is cast to Activity, so this layout must be inflated with an Activity
        // context. Confirming runs openMarketingPage and cancelling does nothing.
        DialogHelper.showDialogWithCancelText((Activity) getContext(), ResourceUtils.getString(R.string.bmp_delay_quote_info),
                ResourceUtils.getString(R.string.to_know),
                () -> openMarketingPage(stock),
                ResourceUtils.getString(R.string.cancel), () -> {});
    }

    @Override
    public void setStock(Stock stock) {
        super.setStock(stock);
        // Paging state is reset before the ticks are cleared, so the next load starts fresh for
        // the new stock instead of continuing the previous one's sequence.
        pageIndex = null;
        seq = 0;
        from = 0;
        adapter.clearTicks();
        View layout = findViewById(R.id.layout_bmp_info);
        // Every other case hides the banner, so a reused view never keeps it from an earlier
        // stock.
        if (stock.isHKStock() && SingleManager.getUserInfo().getHkQuoteLevel() <= 1) {
            layout.setVisibility(VISIBLE);
            layout.findViewById(R.id.text_tick_record_more).setOnClickListener(view -> showDelayQuoteDialog(stock, view));
        } else {
            layout.setVisibility(GONE);
        }
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        adapter.setShowDirection(true);
    }
}
