/*
 * Range row driven by explicit parameters rather than by values read from the indicator
 * configuration. applyParams copies a parameter object into a fresh config and binds it through
 * index 0. Two setters later change the check state or the value in both config and the views.
 */
package com.fentalor.stock.module.quote.stockquote.views.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fentalor.stock.module.quote.view.indicator.config.BaseIndicatorConfig;

public class SimpleRangeSettingView<T extends BaseIndicatorConfig> extends RangeSettingView<T, RangeSettingView.RangeSettingConfig> {

    public SimpleRangeSettingView(@NonNull Context context) {
        super(context);
    }

    public void applyParams(T conf, SimpleRangeSettingParams params) {
        // The indicator configuration only decides whether config is rebuilt; none of its values
        // are read here.
        if (conf != null) {
            config = new RangeSettingConfig();
            config.setLabel(params.getLabel());
            config.setValue(params.getValue());
            config.setChecked(params.isChecked());
            config.setEnabled(params.isEnabled());
            config.setMin(params.getMin());
            config.setMax(params.getMax());
        }
        setConfigSetting(conf);
    }

    public void setConfigEnable(boolean enable) {
        // Requires an earlier applyParams with a non-null conf, since config is used directly.
        config.setChecked(enable);
        checkBox.setChecked(config.isChecked());
    }

    public void setConfigValue(int value) {
        config.setValue(value);
        // Setting the text fires the watcher added in bindConfig, which parses the text back into
        // config.
        inputEdit.setText(String.valueOf(config.getValue()));
    }

    public static class SimpleRangeSettingParams {
        String label;
        int value;
        boolean enabled;
        boolean checked;
        int max;
        int min;

        public SimpleRangeSettingParams(String label, int value, int max, int min) {
            // Arguments come in the order value, max, min. The defaults are enabled false, which
            // hides the check box button, and checked true.
            this(label, value, max, min, false, true);
        }

        int getMax() {
            return max;
        }

        int getMin() {
            return min;
        }

        String getLabel() {
            return label;
        }

        int getValue() {
            return value;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public boolean isChecked() {
            return checked;
        }

        public SimpleRangeSettingParams(String label, int value, int max, int min, boolean enabled, boolean checked) {
            this.label = label;
            this.value = value;
            this.max = max;
            this.min = min;
            this.enabled = enabled;
            this.checked = checked;
        }
    }
}
