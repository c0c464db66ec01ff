/*
 * Setting row for one MA line: it labels the row MA plus the one-based index, copies that line's
 * period and on/off state from the MA configuration, and limits the period to 1 to 250.
 */
package com.fentalor.stock.module.quote.stockquote.views.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fentalor.stock.module.quote.view.indicator.config.MaConfig;

public class MaLineSettingView extends RangeSettingView<MaConfig, MaLineSettingView.MaLineSettingConfig> {
    public MaLineSettingView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void bindConfig(int index, MaConfig conf) {
        if (conf != null) {
            config = new MaLineSettingConfig();
            config.setIndex(index);
            // Index 0 gives "MA1" and index 2 gives "MA3".
            config.setLabel("MA" + (index + 1));
            config.setValue(conf.getCycle(index));
            config.setChecked(conf.isEnabled(index));
            config.setEnabled(true);
            config.setMin(1);
            config.setMax(250);
        }
        // Must run after config is built, because RangeSettingView reads it; with a null conf, any
        // previous config is bound again.
        super.bindConfig(index, conf);
    }

    public static class MaLineSettingConfig extends RangeSettingView.RangeSettingConfig {
        int index;

        public void setIndex(int index) {
            this.index = index;
        }
    }
}
