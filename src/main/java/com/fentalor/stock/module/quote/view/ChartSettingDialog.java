/*
 * Builds a bottom-sheet Dialog from a view binding on each showDialog call. It inflates the
 * layout, pins the window to the bottom at full width, fills the controls from stored settings and
 * then wires them. Each setting control writes its value straight to KLineSettings, SettingsStore
 * or TimeSharingSettings and then calls chartChanged. For the adjustment this happens only when
 * the stored value changed. chartChanged redraws the controls from storage and posts a
 * ChartUpdateEvent on the Rx bus. Shortcut entries go through open, which does nothing without a
 * stock and otherwise closes the dialog before starting the other screen.
 */
package com.fentalor.stock.module.quote.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;

import com.fentalor.stock.R;
import com.fentalor.stock.bean.event.ChartUpdateEvent;
import com.fentalor.stock.databinding.DialogChartSettingBinding;
import com.fentalor.stock.module.quote.kcompare.KCompareSelectActivity;
import com.fentalor.stock.module.quote.stockquote.ChipDetailActivity;
import com.fentalor.stock.module.quote.stockquote.KLineSettingActivity;
import com.fentalor.stock.module.quote.stockquote.land.StockQuoteLandActivity;
import com.fentalor.stock.module.quote.view.kline.settings.KLineSettings;
import com.fentalor.stock.module.quote.view.kline.settings.SettingsStore;
import com.fentalor.stock.module.quote.view.ts_chart.settings.TimeSharingSettings;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.views.dialog.CommonDialog;
import com.yx.basic.common.SingleManager;
import com.yx.quote.domainmodel.model.Stock;

/**
 * Settings sheet of the portrait stock chart: shortcuts to the chip distribution, the K-line
 * compare, drawing (on the landscape chart), the indicator settings and full screen; the
 * time-sharing average line; the K-line adjustment, shape, price line and company actions. A change
 * is stored at once (the keys the charts read) and the chart is told to reload.
 */
public class ChartSettingDialog {
    private static final String KEY_PRICE_LINE = "key_kline_price_line_open";
    private static final String KEY_COMPANY_ACT = "key_kline_company_act_open";
    private static final String KEY_SHAPE = "key_shape_type";

    private final Context context;
    private final Stock stock;
    /** The US session gear of the chart, handed on to the landscape chart. */
    private final int tsIndex;
    private Dialog dialog;
    private DialogChartSettingBinding binding;

    public ChartSettingDialog(Context context, Stock stock, int tsIndex) {
        this.context = context;
        this.stock = stock;
        this.tsIndex = tsIndex;
    }

    public void showDialog() {
        // Both fields are replaced on every call; the handlers read them through the fields, so
        // they work on the latest dialog.
        binding = DialogChartSettingBinding.inflate(LayoutInflater.from(context));
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(binding.getRoot());
        Window window = dialog.getWindow();
        // getWindow can return null, and then the dialog keeps its default placement.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Checks are set before any listener is attached, so filling the controls stores nothing.
        showSettings();
        bindActions();
        dialog.show();
    }

    private void showSettings() {
        int adjust = KLineSettings.getAdjusted().getAdjustedType();
        // One of the three is checked for a stored type of 0, 1 or 2; any other type leaves all
        // three unchecked.
        binding.powerNoRadio.setChecked(adjust == 0);
        binding.powerFormerRadio.setChecked(adjust == 1);
        binding.powerRightRadio.setChecked(adjust == 2);
        // With nothing stored the shape is 0; the values 0, 1 and 2 map to the three shape buttons
        // in order.
        int shape = SettingsStore.getStore().getInt(KEY_SHAPE, 0);
        binding.rgFill.setChecked(shape == 0);
        binding.rgStroke.setChecked(shape == 1);
        binding.rgUsLine.setChecked(shape == 2);
        // The price line and company actions count as on until a value is stored.
        binding.rgLinePrice.setChecked(SettingsStore.getStore().getBoolean(KEY_PRICE_LINE, true));
        binding.rgCompanyAct.setChecked(SettingsStore.getStore().getBoolean(KEY_COMPANY_ACT, true));
        binding.checkTimeSharingAvgPrice.setChecked(TimeSharingSettings.INSTANCE.isPriceAvgEnabled());
        // Options have no adjusted prices.
        binding.adjustGroup.setVisibility(stock != null && stock.isUSStockOpt() ? View.GONE : View.VISIBLE);
    }

    private void bindActions() {
        // Click listeners, unlike check listeners, do not fire when showSettings sets the checks.
        binding.powerNoRadio.setOnClickListener(v -> setAdjust(0));
        binding.powerFormerRadio.setOnClickListener(v -> setAdjust(1));
        binding.powerRightRadio.setOnClickListener(v -> setAdjust(2));
        binding.rgFill.setOnClickListener(v -> setShape(0));
        binding.rgStroke.setOnClickListener(v -> setShape(1));
        binding.rgUsLine.setOnClickListener(v -> setShape(2));
        // Check-change listeners fire only when the checked state changes, so showSettings
        // re-setting the stored value does not call them again.
        binding.rgLinePrice.setOnCheckedChangeListener((CompoundButton b, boolean checked) -> putFlag(KEY_PRICE_LINE, checked));
        binding.rgCompanyAct.setOnCheckedChangeListener((CompoundButton b, boolean checked) -> putFlag(KEY_COMPANY_ACT, checked));
        binding.checkTimeSharingAvgPrice.setOnCheckedChangeListener((CompoundButton b, boolean checked) -> {
            TimeSharingSettings.INSTANCE.setPriceAvgEnabled(checked);
            chartChanged();
        });
        binding.ivAvgPriceAbout.setOnClickListener(v -> {
            // The info dialog needs an Activity; with any other context the tap does nothing.
            if (context instanceof Activity) {
                CommonDialog.createBuilder((Activity) context).setTitle(ResourceUtils.getString(R.string.chart_avg_price_line))
                        .setMessage(ResourceUtils.getString(R.string.chart_avg_price_line_desc))
                        .setConfirmText(ResourceUtils.getString(R.string.i_know)).setCancelText("").create().show();
            }
        });
        binding.resetTv.setOnClickListener(v -> reset());
        // The card and the list entry of each shortcut share one listener.
        View.OnClickListener chip = v -> open(() -> ChipDetailActivity.launch(context, stock));
        binding.cardChip.setOnClickListener(chip);
        binding.chartChipDistribution.setOnClickListener(chip);
        // The lambda runs only after open has checked the stock, so getId is never reached with a
        // null stock.
        View.OnClickListener compare = v -> open(() -> KCompareSelectActivity.start(context, stock.getId()));
        binding.cardCompare.setOnClickListener(compare);
        binding.chartKCompare.setOnClickListener(compare);
        View.OnClickListener draw = v -> open(() -> openLandscape(true));
        binding.cardDraw.setOnClickListener(draw);
        binding.chartDraw.setOnClickListener(draw);
        View.OnClickListener tech = v -> open(() -> context.startActivity(new Intent(context, KLineSettingActivity.class)));
        binding.cardSetting.setOnClickListener(tech);
        binding.chartSetting.setOnClickListener(tech);
        // Three entries lead to the indicator settings screen.
        binding.klineTech.setOnClickListener(tech);
        binding.ivFullScreen.setOnClickListener(v -> open(() -> openLandscape(false)));
    }

    private void open(Runnable start) {
        // Without a stock every shortcut does nothing, and the dialog stays open.
        if (stock == null) {
            return;
        }
        dialog.dismiss();
        start.run();
    }

    private void openLandscape(boolean draw) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("KEY_STOCK", stock);
        bundle.putInt("key_us_gear_type", tsIndex);
        // Passes the stock and the session gear given to the constructor; the last argument is
        // true only for the drawing shortcut.
        StockQuoteLandActivity.startFromBundleWithFlags(context, bundle, true, draw);
    }

    private void setAdjust(int type) {
        KLineSettings.getAdjusted().setAdjustedType(type);
        // The chart reloads only when saveIfChanged returns true, so clicking the already checked
        // button posts no event.
        if (KLineSettings.getAdjusted().saveIfChanged()) {
            chartChanged();
        }
    }

    private void setShape(int shape) {
        // Stored and reloaded every time, even when the same shape is clicked again.
        SettingsStore.getStore().putInt(KEY_SHAPE, shape);
        chartChanged();
    }

    private void putFlag(String key, boolean on) {
        SettingsStore.getStore().putBoolean(key, on);
        chartChanged();
    }

    /** Back to the defaults: forward adjustment, solid candles, price line, company actions, average line. */
    private void reset() {
        KLineSettings.getAdjusted().setAdjustedType(KLineSettings.getAdjusted().getDefaultType());
        // The result is not needed here, because chartChanged runs at the end anyway.
        KLineSettings.getAdjusted().saveIfChanged();
        SettingsStore.getStore().putInt(KEY_SHAPE, 0);
        SettingsStore.getStore().putBoolean(KEY_PRICE_LINE, true);
        SettingsStore.getStore().putBoolean(KEY_COMPANY_ACT, true);
        TimeSharingSettings.INSTANCE.setPriceAvgEnabled(true);
        // One redraw and one event cover all five writes.
        chartChanged();
    }

    /** The radio buttons sit in plain layouts, so the checks are set again from the stored values. */
    private void chartChanged() {
        // Rereading storage also clears the other buttons of each group: tapping rgStroke stores
        // 1, and this call unchecks rgFill and rgUsLine.
        showSettings();
        // Posted after the values are stored, so a chart that reloads on this event reads the new
        // ones.
        SingleManager.getRxBus().post(new ChartUpdateEvent());
    }
}
