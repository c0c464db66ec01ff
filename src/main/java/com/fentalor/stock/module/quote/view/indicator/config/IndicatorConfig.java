/*
 * The shared base for the indicator configs. It loads the stored string for its key at
 * construction, and writes the config back only when a setter has flagged a change.
 */
package com.fentalor.stock.module.quote.view.indicator.config;

import com.fentalor.stock.module.quote.view.kline.settings.SettingsStore;
import com.fentalor.stock.module.quote.view.kline.settings.config.BaseConfig;

public abstract class IndicatorConfig extends BaseIndicatorConfig {

    protected boolean changed = false;

    public IndicatorConfig(String type) {
        super(type);
        // parse runs inside this constructor, before any subclass field initializer or constructor
        // body runs.
        String data = SettingsStore.getCoreParams(getKey());
        parse(data);
    }

    public void reset() {
        changed = false;
        // Clearing the stored string makes the next parse do nothing, since every parse skips
        // empty input.
        SettingsStore.setCoreParams(getKey(),"");
        load();
    }

    /***
     * 如果值有变化则进行保存
     */
    public boolean saveIfChanged() {
        boolean result = false;
        if (changed) {
            SettingsStore.setCoreParams(getKey(),toJson());
            changed = false;
            result = true;
        }
        return result;
    }
}
