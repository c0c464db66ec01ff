/*
 * Holds the adjusted-price type as a plain int. It reads the value from SettingsStore when built
 * and writes it back only through saveIfChanged. Setting the type marks the object dirty and keeps
 * the value to 0, 1 or 2. Because the value is stored as an int, the JSON methods parse and toJson
 * just throw AbstractMethodError.
 */
package com.fentalor.stock.module.quote.view.kline.settings.config;

import com.fentalor.stock.module.quote.view.kline.settings.SettingsStore;

public class AdjustedConfig extends BaseConfig {

    private int adjustedType;

    public AdjustedConfig() {
        super("adjusted");
    }

    @Override
    protected void parse(String settings) {
        throw new AbstractMethodError();
    }

    @Override
    protected void load() {
        adjustedType = SettingsStore.getAdjustedType();
    }

    public int getAdjustedType() {
        return adjustedType;
    }

    /**
     * Returns true only when a write happened; a second call with no change in between returns
     * false.
     */
    public boolean saveIfChanged() {
        if (dirty) {
            SettingsStore.setAdjustedType(adjustedType);
            dirty = false;
            return true;
        }
        return false;
    }

    public void setAdjustedType(int type) {
        // Marked dirty even when the new value equals the old one, so the next save still writes
        // it. For example, setAdjustedType(5) stores 1 and marks the object dirty.
        dirty = true;
        if (type != 0 && type != 1 && type != 2) {
            type = 1;
        }
        this.adjustedType = type;
    }

    public int getDefaultType() {
        return 1;
    }

    @Override
    public String toJson() {
        throw new AbstractMethodError();
    }
}
