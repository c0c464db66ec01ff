/*
 * Base row view for one indicator setting: it inflates a check box, a numeric input and minus and
 * plus buttons, and holds a per-row config of type K. Binding goes through bindConfig, which
 * subclasses override to build config from an indicator configuration before calling up the chain.
 * Here bindConfig does nothing and validate returns false, so a plain instance never validates.
 */
package com.fentalor.stock.module.quote.stockquote.views.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.indicator.config.BaseIndicatorConfig;

public class IndicatorSettingView<T extends BaseIndicatorConfig, K extends IndicatorSettingView.IndicatorConfig> extends com.brirotix.support.skin.widget.SkinCompatLinearLayout {
    protected CheckBox checkBox;
    protected EditText inputEdit;
    protected TextView reduceView;
    protected TextView addView;
    protected K config;

    public IndicatorSettingView(@NonNull Context context) {
        this(context, null);
    }

    public IndicatorSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        // Inflated into this view itself; the layout from getLayoutId must contain the four ids
        // looked up below, or those fields stay null.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        checkBox = findViewById(R.id.ma_index_cb);
        inputEdit = findViewById(R.id.ma_circle_et);
        reduceView = findViewById(R.id.ma_reduce_tv);
        addView = findViewById(R.id.ma_add_tv);
    }

    public IndicatorSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public boolean validate() {
        // Rejects by default; RangeSettingView replaces this with a range check.
        return false;
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    /** Whether the row's line is switched on (its check box). */
    public boolean isLineEnabled() {
        return isChecked();
    }

    public K getConfig() {
        // Null until a subclass's bindConfig builds it.
        return config;
    }

    public void bindConfig(int index, T conf) {}

    protected int getLayoutId() {
        return R.layout.item_ma_setting;
    }

    public void setConfigSetting(T conf) {
        bindConfig(0, conf);
    }

    public static class IndicatorConfig {

    }
}
