/*
 * Setting row for one EMA period: it builds a row config from the cycle at the given index, with a
 * formatted one-based label, a range of 1 to 250 and the check box button hidden, then lets
 * RangeSettingView fill the views.
 */
package com.fentalor.stock.module.quote.stockquote.views.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.indicator.config.EmaConfig;
import com.fentalor.stock.utils.ResourceUtils;

public class MaCycleSettingView extends RangeSettingView<EmaConfig, MaLineSettingView.MaLineSettingConfig> {
    public MaCycleSettingView(@NonNull Context context) {
        super(context);
    }

    @Override
    public void bindConfig(int index, EmaConfig conf) {
        if (conf != null) {
            config = new MaLineSettingView.MaLineSettingConfig();
            config.setIndex(index);
            config.setLabel(ResourceUtils.getFormattedString(R.string.ma_cycle, index + 1));
            config.setValue(conf.getCycle(index));
            config.setMin(1);
            config.setMax(250);
            // A disabled row loses its check box button, and checked is never set, so it stays
            // false.
            config.setEnabled(false);
        }
        super.bindConfig(index, conf);
    }

}
