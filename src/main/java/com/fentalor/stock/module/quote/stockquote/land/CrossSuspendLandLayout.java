/*
 * Fills a landscape floating info panel with the values of one chart point. It uses two
 * five-column label/value grids inherited from BaseKlineInfoView: stallView for candle data and
 * handicapView for minute (time-sharing) data. bindKlineData and bindMinuteData each show their
 * own grid, hide the other, add the grid labels if they are not already there, then write values
 * cell by cell as (row, column). Both bind methods do nothing while currentStock is null, so a
 * stock must be set before any point is bound.
 */
package com.fentalor.stock.module.quote.stockquote.land;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.QuoteFormatter;
import com.fentalor.stock.module.quote.stockquote.views.BaseKlineInfoView;
import com.fentalor.stock.module.quote.stockquote.views.HandicapView;
import com.fentalor.stock.module.quote.view.kline.KLineSnapshot;
import com.fentalor.stock.module.quote.view.ts_chart.TimeSharingPoint;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.util.UIUtil;
import com.yx.quote.domainmodel.model.Stock;
import com.yx.quote.domainmodel.model.quote.QuoteInfo;

/**
 * @apiNote: 个股，横屏端，悬浮框布局
 */
public class CrossSuspendLandLayout extends BaseKlineInfoView {

    public CrossSuspendLandLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_cross_land_data;
    }

    @Override
    public void updateQuoteInfo(QuoteInfo quoteInfo) {
        super.updateQuoteInfo(quoteInfo);
    }

    /**
     * Picks one of three spacing sets. When the extended-hours row and orderTradeView are both
     * shown, it uses the tightest set: item size 14/2 dp and no bottom margin. When neither is
     * shown, it uses the loosest set: 18/8 dp with an 8 dp margin. When exactly one is shown, it
     * uses 16/4 dp with a 4 dp margin. This leaves room for the extra row or the order view in the
     * same panel height.
     */
    private void refreshColumns() {
        boolean extendTrade = currentStock.isStmStock() && showFullTime;
        boolean orderVisible = orderTradeView != null && orderTradeView.getVisibility() == View.VISIBLE;
        if (extendTrade && orderVisible) {
            ((ViewGroup.MarginLayoutParams) stallView.getLayoutParams()).setMargins(UIUtil.dpToPx(12f), 0, UIUtil.dpToPx(12f),
                    UIUtil.dpToPx(0f));
            timeView.setPadding(UIUtil.dpToPx(12f), UIUtil.dpToPx(2f), 0, 0);

            stallView.setItemSize(UIUtil.dpToPx(14f), UIUtil.dpToPx(2f));
        } else if (!extendTrade && !orderVisible) {
            ((ViewGroup.MarginLayoutParams) stallView.getLayoutParams()).setMargins(UIUtil.dpToPx(12f), 0, UIUtil.dpToPx(12f),
                    UIUtil.dpToPx(8f));
            timeView.setPadding(UIUtil.dpToPx(12f), UIUtil.dpToPx(8f), 0, 0);
            stallView.setItemSize(UIUtil.dpToPx(18f), UIUtil.dpToPx(8f));
        } else {
            ((ViewGroup.MarginLayoutParams) stallView.getLayoutParams()).setMargins(UIUtil.dpToPx(12f), 0, UIUtil.dpToPx(12f),
                    UIUtil.dpToPx(4f));
            timeView.setPadding(UIUtil.dpToPx(12f), UIUtil.dpToPx(4f), 0, 0);
            stallView.setItemSize(UIUtil.dpToPx(16f), UIUtil.dpToPx(4f));
        }

        // The extended layout holds 12 items: nine labels, one blank and two after-hours labels.
        // The normal layout holds 10. A grid that already has the count for the current mode
        // returns early, so its labels are not added twice.
        if (showFullTime && currentStock.isStmStock()) {
            if (stallView.getItemCount() == 12)
                return;
        } else {
            if (stallView.getItemCount() == 10)
                return;
        }
        // With five columns, row 0 is open, high, change, volume and turnover rate. Row 1 is
        // close, low, change rate, amount and a blank. The blank pads row 1 so that the
        // after-hours pair starts row 2 at columns 0 and 1, which is where bindKlineData writes
        // them.
        stallView.setColumnCount(5);
        stallView.addItemByRes(R.string.open_price);
        stallView.addItemByRes(R.string.stock_detail_high);
        stallView.addItemByRes(R.string.optionalStockManager_change);
        stallView.addItemByRes(R.string.index_vol);
        stallView.addItemByRes(R.string.stock_detail_turnover);
        stallView.addItemByRes(R.string.close_price);
        stallView.addItemByRes(R.string.stock_detail_low);
        stallView.addItemByRes(R.string.optionalStockManager_roc);
        stallView.addItemByRes(R.string.index_turnover);

        stallView.appendBlankItem();

        if (currentStock.isStmStock() && showFullTime) {
            stallView.addItemByRes(R.string.stockdetail_post_volume);
            stallView.addItemByRes(R.string.stockdetail_post_anount);
        }
    }

    /**
     * Prepares the minute grid and always resets the time view to the loose 8 dp top padding.
     * Labels are added only while the grid is empty.
     */
    private void refreshTimeColumns() {
        timeView.setPadding(UIUtil.dpToPx(12f), UIUtil.dpToPx(8f), 0, 0);
        if (handicapView.getItemCount() > 0)
            return;

        handicapView.setColumnCount(5);
        handicapView.addItemByRes(R.string.price);
        handicapView.addItemByRes(R.string.optionalStockManager_change);
        handicapView.addItemByRes(R.string.stock_detail_vol);
        // The two blanks fill columns 3 and 4 of row 0, so average price starts row 1.
        // bindMinuteData later hides those two cells.
        handicapView.appendBlankItem();
        handicapView.appendBlankItem();

        handicapView.addItemByRes(R.string.average_price);
        handicapView.addItemByRes(R.string.optionalStockManager_roc);
        handicapView.addItemByRes(R.string.stock_detail_sum_trade);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        // These two grids are the fields the bind methods fill: the minute grid comes from
        // time_handicap_view and the candle grid from kline_handicap_view.
        handicapView = findViewById(R.id.time_handicap_view);
        stallView = findViewById(R.id.kline_handicap_view);
    }

    @Override
    public void bindKlineData(KLineSnapshot info, int rectIndex) {
        if (this.currentStock == null)
            return;
        // Chart rect indexes from 7 upward count as full-time (extended) points. For example,
        // rectIndex 7 gives true and rectIndex 6 gives false. This flag must be set before
        // super.bindKlineData and refreshColumns, because both layout choices read it.
        showFullTime = rectIndex >= 7;
        super.bindKlineData(info, rectIndex);
        refreshColumns();

        stallView.setVisibility(VISIBLE);
        handicapView.setVisibility(GONE);

        // Prices are coloured by their distance from the previous close. For example, an open of
        // 10.5 after a close of 10.0 is coloured by +0.5. The change and change-rate cells are
        // coloured by their own sign.
        stallView.setValueTextWithColor(0, 0, NumberFormatUtils.formatPrice(getPriceBase(), info.open), CommonUtils.getPriceColor(info.open - info.preClose));
        stallView.setValueTextWithColor(0, 1, NumberFormatUtils.formatPrice(getPriceBase(), info.high), CommonUtils.getPriceColor(info.high - info.preClose));
        stallView.setValueTextWithColor(0, 2, NumberFormatUtils.formatSigned(getPriceBase(), info.change), CommonUtils.getPriceColor(info.change));

        // US options use a different unit string around the volume number than other stocks do.
        String format = ResourceUtils.getString(currentStock != null && currentStock.isUSStockOpt() ?
                R.string.option_chain_unit : R.string.stock_detail_unit);
        String unit = String.format(format, QuoteFormatter.formatLargeNumber(info.volume));
        stallView.setValueText(0, 3, unit);
        stallView.setValueText(0, 4, NumberFormatUtils.formatDecimal(2, info.turnoverRate) + "%");

        stallView.setValueTextWithColor(1, 0, NumberFormatUtils.formatPrice(getPriceBase(), info.close), CommonUtils.getPriceColor(info.close - info.preClose));
        stallView.setValueTextWithColor(1, 1, NumberFormatUtils.formatPrice(getPriceBase(), info.low), CommonUtils.getPriceColor(info.low - info.preClose));
        stallView.setValueTextWithColor(1, 2, NumberFormatUtils.formatSigned(2, info.roc) + "%", CommonUtils.getPriceColor(info.roc));
        stallView.setValueText(1, 3, QuoteFormatter.formatLargeNumber(info.amount));
        // hide turnover rate
        stallView.setCellVisibility(0, 4, View.INVISIBLE);
        // The volume label and the visibility of the amount cell are reset on every bind. Without
        // this, a layout swapped for a previous Hong Kong index would stay swapped for the next
        // stock.
        stallView.setCellVisibility(1, 3, View.VISIBLE);
        stallView.setLabelRes(0, 3, R.string.index_vol);
        if (currentStock == null)
            return;
        if (currentStock.isUSStock()) {
            // US indexes drop the amount cell entirely (GONE). Other US securities keep it
            // visible.
            stallView.setCellVisibility(1, 3, currentStock.isIndexStock() ? View.GONE : View.VISIBLE);
        } else if (currentStock.isHKStock() && currentStock.isIndexStock()) {// 港股指数，成交量和成交额都有，要把这两个调转过来
            // The amount cell is made INVISIBLE rather than GONE, so the grid keeps its slot. Its
            // value moves into cell (0,3) under the turnover label.
            stallView.setCellVisibility(1, 3, View.INVISIBLE);
            stallView.setLabelRes(0, 3, R.string.stock_detail_sum_trade);
            stallView.setValueText(0, 3, QuoteFormatter.formatLargeNumber(info.amount));
        }

        if (currentStock.isStmStock() && showFullTime) {
            // Row 2 exists only in the extended 12-item layout, so these cells are written under
            // the same condition that added their labels.
            stallView.setValueText(2, 0, ResourceUtils.getFormattedString(R.string.unit_amount, QuoteFormatter.formatLargeNumber(info.postVolume)));
            stallView.setValueText(2, 1, QuoteFormatter.formatLargeNumber(info.postAmount));
        }
    }

    @Override
    public void bindMinuteData(TimeSharingPoint info, int position) {
        if (this.currentStock == null)
            return;
        super.bindMinuteData(info, position);
        refreshTimeColumns();

        handicapView.setVisibility(VISIBLE);
        stallView.setVisibility(GONE);

        // Columns 3 and 4 of row 0 are the padding blanks added by refreshTimeColumns.
        handicapView.setCellVisibility(0, 3, INVISIBLE);
        handicapView.setCellVisibility(0, 4, INVISIBLE);
        // Unlike the candle grid, the price cell is coloured by the point's change, not by its
        // distance from a previous close.
        handicapView.setValueTextWithColor(0, 0, NumberFormatUtils.formatPrice(getPriceBase(), info.price), CommonUtils.getPriceColor(info.change));
        handicapView.setValueTextWithColor(0, 1, NumberFormatUtils.formatSigned(getPriceBase(), info.change), CommonUtils.getPriceColor(info.change));
        handicapView.setValueText(0, 2, ResourceUtils.getFormattedString(currentStock != null && currentStock.isUSStockOpt() ?
                R.string.option_chain_unit : R.string.stock_unit_str, QuoteFormatter.formatLargeNumber(info.volume)));

        // Row 1 has only three items: average price, change rate and total turnover. Column 2
        // holds the amount that the Hong Kong index branch below hides or swaps.
        handicapView.setValueText(1, 0, NumberFormatUtils.formatDecimal(getPriceBase(), info.avgPrice));
        handicapView.setValueTextWithColor(1, 1, NumberFormatUtils.formatSigned(2, info.roc) + "%", CommonUtils.getPriceColor(info.roc));
        handicapView.setValueText(1, 2, QuoteFormatter.formatLargeNumber(info.amount));

        handicapView.setCellVisibility(1, 2, View.VISIBLE);
        handicapView.setLabelRes(0, 2, R.string.stock_detail_vol);
        if (currentStock == null)
            return;
        if (currentStock.isUSStock()) {
            handicapView.setCellVisibility(1, 2, currentStock.isIndexStock() ? View.GONE : View.VISIBLE);
        } else if (currentStock.isHKStock() && currentStock.isIndexStock()) {// 港股指数，成交量和成交额都有，要把这两个调转过来
            handicapView.setCellVisibility(1, 2, View.INVISIBLE);
            handicapView.setLabelRes(0, 2, R.string.stock_detail_sum_trade);
            handicapView.setValueText(0, 2, QuoteFormatter.formatLargeNumber(info.amount));
        }
    }
}
