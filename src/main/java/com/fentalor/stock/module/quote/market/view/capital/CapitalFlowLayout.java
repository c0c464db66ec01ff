/*
 * Builds a panel around CapitalFlowView and connects it to a CapitalFlowAdapter, a legend of
 * channel check boxes, and text views for the unit, the date and the cross-line readout. setData
 * hands responses to the adapter, which is built with the view it feeds. The view reports unit,
 * date, visible range and cross-line changes back through listeners set in the constructor. hkMode
 * picks which of the two channel sets the legend and the readout use, and setHkSharesMode rebuilds
 * the legend to match. Callers receive load-more requests and cross-line points through two
 * optional listeners.
 */
package com.fentalor.stock.module.quote.market.view.capital;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.api.bean.CapitalFlowBean;
import com.fentalor.stock.module.quote.api.response.CapitalFlowKlineResponse;
import com.fentalor.stock.module.quote.market.adapter.CapitalFlowAdapter;
import com.fentalor.stock.module.quote.market.util.ChartUtils;
import com.yx.basic.util.NumberFormatUtils;

/**
 * The Stock Connect money flow panel: a legend of the channels to draw, the daily flow chart with
 * its reference index, the unit and date of the newest bar and the figures under the cross line.
 * Pages of k-line data are merged by date; scrolling to the oldest bars asks for the next page.
 */
public class CapitalFlowLayout extends LinearLayout {

    /**
     * Called when the visible range settles near the oldest bars; the layout itself fetches
     * nothing.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Receives the bar under the cross line, or null when there is none.
     */
    public interface OnCrossCallBack {
        void onCrossCallBack(@Nullable CapitalFlowBean bean);
    }

    /** Channel codes and their legend texts; northbound first, southbound in Hong Kong mode. */
    private static final String[] NORTH_KEYS = {"HKSCHS", "HKSCSH", "HKSCSZ"};
    /**
     * Keys, name resources and the value arrays in crossText are matched by index, so reordering
     * one of them means reordering all three.
     */
    private static final String[] SOUTH_KEYS = {"HSSCHK", "SHSCHK", "SZSCHK"};
    private static final int[] NORTH_NAMES = {R.string.capital_flow_north, R.string.capital_flow_sh_connect, R.string.capital_flow_sz_connect};
    private static final int[] SOUTH_NAMES = {R.string.capital_flow_south, R.string.capital_flow_sh_south, R.string.capital_flow_sz_south};

    private final CapitalFlowView flowView;
    private final CapitalFlowAdapter adapter;
    private final TextView unitText;
    private final TextView dateText;
    private final TextView crossText;
    private final LinearLayout legendLayout;
    private OnLoadMoreListener loadMoreListener;
    private OnCrossCallBack crossCallBack;
    /**
     * False by default, so a new layout shows the northbound set until setHkSharesMode(true) is
     * called.
     */
    private boolean hkMode;

    public CapitalFlowLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_capital_flow_view, this, true);
        flowView = findViewById(R.id.capital_flow_view);
        unitText = findViewById(R.id.tv_unit);
        dateText = findViewById(R.id.tv_date);
        crossText = findViewById(R.id.tv_cross);
        legendLayout = findViewById(R.id.layout_legend);
        adapter = new CapitalFlowAdapter(flowView);
        flowView.setOnUnitDateListener(new CapitalFlowView.UnitDateListener() {
            @Override
            public void onSharesUnitChanged(String unit) {
                // The unit is placed into a formatted string resource rather than shown bare.
                unitText.setText(getResources().getString(R.string.capital_flow_unit, unit));
            }

            @Override
            public void onUpdateTimeChanged(String time) {
                dateText.setText(time);
            }
        });
        flowView.setOnKLineListener(new CapitalFlowView.KLineListener() {
            @Override
            public void onRangeChanged(int count, int startIndex, int endIndex, boolean scrolling) {
                // Only a settled window at the oldest bars asks for the next (older) page.
                if (!scrolling && count > 0 && startIndex >= 0 && startIndex < 10 && loadMoreListener != null) {
                    // For example, a settled window starting at index 3 fires, while one starting
                    // at 12, or a window still scrolling, does not. Nothing here stops repeat
                    // calls while the window rests within the first ten bars, so the listener has
                    // to cope with them.
                    loadMoreListener.onLoadMore();
                }
            }

            @Override
            public void onCrossLineChanged(int index, @Nullable CapitalFlowBean point, @Nullable CapitalFlowBean previous, boolean onLeft) {
                // A null point clears the readout, and the callback is still told, with null.
                crossText.setText(point == null ? "" : crossText(point));
                if (crossCallBack != null) {
                    crossCallBack.onCrossCallBack(point);
                }
            }
        });
        bindLegend();
    }

    /**
     * Produces the formatted time followed by three pairs of two spaces, channel name and value,
     * each value formatted by NumberFormatUtils.formatAmount.
     */
    private String crossText(CapitalFlowBean point) {
        StringBuilder text = new StringBuilder(ChartUtils.formatDateTime(point.time));
        String[] keys = hkMode ? SOUTH_KEYS : NORTH_KEYS;
        int[] names = hkMode ? SOUTH_NAMES : NORTH_NAMES;
        // The flow fields are read in the same order as the current mode's keys.
        double[] values = hkMode ? new double[]{point.hsschkFlow, point.shschkFlow, point.szschkFlow}
                : new double[]{point.hkschsFlow, point.hkscshFlow, point.hkscszFlow};
        for (int i = 0; i < keys.length; i++) {
            text.append("  ").append(getResources().getString(names[i])).append(' ')
                    .append(NumberFormatUtils.formatAmount(2, values[i], true));
        }
        return text.toString();
    }

    /** One check box per channel of the current mode; the first one is drawn from the start. */
    private void bindLegend() {
        // The old boxes are removed first, so switching mode does not stack two legends.
        legendLayout.removeAllViews();
        String[] keys = hkMode ? SOUTH_KEYS : NORTH_KEYS;
        int[] names = hkMode ? SOUTH_NAMES : NORTH_NAMES;
        for (int i = 0; i < keys.length; i++) {
            CheckBox box = (CheckBox) LayoutInflater.from(getContext()).inflate(R.layout.item_capital_flow_legend, legendLayout, false);
            box.setText(names[i]);
            // Only the first box starts checked. setChecked runs before the listener is attached,
            // so it does not call addIndicator here.
            box.setChecked(i == 0);
            // Copied to a local so that each lambda captures its own channel key.
            String key = keys[i];
            box.setOnCheckedChangeListener((button, checked) -> {
                if (checked) {
                    flowView.addIndicator(key);
                } else {
                    flowView.removeIndicator(key);
                }
            });
            legendLayout.addView(box);
        }
    }

    public void setHkSharesMode(boolean hkMode) {
        this.hkMode = hkMode;
        // The view is switched before the legend is rebuilt, so the new boxes toggle indicators by
        // the new mode's keys.
        flowView.setHkSharesMode(hkMode);
        bindLegend();
    }

    public void setData(CapitalFlowKlineResponse response) {
        adapter.handleResponse(response);
    }

    public void clear() {
        // Resets the chart and clears the readout, then invalidate asks for a redraw; the legend,
        // mode and listeners are kept.
        flowView.reset();
        crossText.setText("");
        flowView.invalidate();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnCrossCallBack(OnCrossCallBack crossCallBack) {
        this.crossCallBack = crossCallBack;
    }
}
