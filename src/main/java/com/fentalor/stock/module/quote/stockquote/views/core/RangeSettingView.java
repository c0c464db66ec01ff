/*
 * Number setting row with a lower and an upper bound. After a subclass builds config, bindConfig
 * writes the label, check state, value and hint into the views, then wires the minus and plus
 * buttons and a text watcher that keep config.value in step with the input. The buttons stop at
 * the bounds and show a toast naming the allowed range, and validate rejects stored values outside
 * min..max.
 */
package com.fentalor.stock.module.quote.stockquote.views.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.indicator.config.BaseIndicatorConfig;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.DecimalInputWatcher;

public abstract class RangeSettingView<T extends BaseIndicatorConfig, K extends RangeSettingView.RangeSettingConfig> extends IndicatorSettingView<T, K> {

    public RangeSettingView(@NonNull Context context) {
        super(context);
    }

    private void decrement(View v) {
        // An empty field counts as 0; with min 1 that is already at or below the bound, so minus
        // only shows the warning.
        int value = !TextUtils.isEmpty(inputEdit.getText()) ? Integer.parseInt(inputEdit.getText().toString()) : 0;
        // At or below min nothing changes: with min 1, the text "1" shows the warning while "5"
        // becomes 4.
        if (value <= config.getMin()) {
            DialogHelper.showToastCentered(ResourceUtils.getFormattedString(R.string.kline_warning, config.getMin(), config.getMax()));
        } else {
            inputEdit.setText(String.valueOf(--value));
            inputEdit.setSelection(inputEdit.length());
            // setText has already fired the text watcher, which also stores the parsed value; this
            // assignment sets it directly as well.
            config.setValue(value);
        }
    }

    private void increment(View v) {
        int value = !TextUtils.isEmpty(inputEdit.getText()) ? Integer.parseInt(inputEdit.getText().toString()) : 0;
        // Mirror of decrement: with max 250, the text "250" only shows the warning and "249"
        // becomes 250.
        if (value >= config.getMax()) {
            DialogHelper.showToastCentered(ResourceUtils.getFormattedString(R.string.kline_warning, config.getMin(), config.getMax()));
        } else {
            inputEdit.setText(String.valueOf(++value));
            inputEdit.setSelection(inputEdit.length());
            config.setValue(value);
        }
    }

    @Override
    public boolean validate() {
        // Checks the stored value, not the text, so it also catches the 0 stored when the field is
        // emptied; with a range of 1..250, 0 fails.
        if (config.getValue() < config.getMin() || config.getValue() > config.getMax()) {
            inputEdit.requestFocus();
            DialogHelper.showToastCentered(ResourceUtils.getFormattedString(R.string.kline_warning, config.getMin(), config.getMax()));
            return false;
        } else {
            inputEdit.setError(null);
            return true;
        }
    }

    @Override
    public void bindConfig(int index, T conf) {
        // The parent version does nothing; subclasses build config before calling this, so it is
        // filled in by the time it is read below.
        super.bindConfig(index, conf);
        if (config != null) {
            checkBox.setText(config.getLabel());
            checkBox.setChecked(config.isChecked());
            // A disabled row keeps its label text but loses the check box button and padding, so
            // it reads as a plain caption.
            if (!config.isEnabled()) {
                checkBox.setButtonDrawable(null);
                checkBox.setPadding(0, 0, 0, 0);
            }
            inputEdit.setText(String.valueOf(config.getValue()));
            // The hint shows the allowed range, e.g. "1 ~ 250".
            inputEdit.setHint(String.format("%d ~ %d", config.getMin(), config.getMax()));
            inputEdit.setSelection(inputEdit.length());
            reduceView.setOnClickListener(this::decrement);
            addView.setOnClickListener(this::increment);
            // The watcher is created with 0 and max. The override then copies the text into
            // config, storing 0 for an empty field so that validate rejects it whenever min is
            // above 0.
            inputEdit.addTextChangedListener(new DecimalInputWatcher(0L, config.getMax(), inputEdit) {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                    if (TextUtils.isEmpty(s)) {
                        DialogHelper.showToastCentered(ResourceUtils.getFormattedString(R.string.kline_warning, config.getMin(), config.getMax()));
                        config.setValue(0);
                    } else {
                        config.setValue(Integer.parseInt(inputEdit.getText().toString()));
                    }
                }
            });
        }
    }

    public int getConfigValue() {
        return config.getValue();
    }

    /**
     * Holder for one row's bounds, current value, label and check and enable flags; every field
     * stays null, false or 0 until a subclass sets it.
     */
    public static class RangeSettingConfig extends IndicatorConfig {
        String label;
        boolean enabled;
        int max;
        int min;
        int value;
        boolean checked;

        public String getLabel() {
            return label;
        }

        public int getMax() {
            return max;
        }

        public int getMin() {
            return min;
        }

        public int getValue() {
            return value;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public void setValue(int value) {
            this.value = value;
        }

    }
}
