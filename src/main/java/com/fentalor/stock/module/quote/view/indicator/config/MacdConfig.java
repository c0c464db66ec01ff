/*
 * Holds MACD settings: short, long and DEA cycle lengths plus show flags for the DIF line, the bar
 * and the DEA line. load sets 12, 26 and 9 with all three shown. toJson writes only the three
 * cycles, under short, long and dea. parse reads those keys back and clamps each into 2 to 250.
 * Each setter updates one value and sets changed only when that value differs.
 */
package com.fentalor.stock.module.quote.view.indicator.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.yx.basic.utils.log.AppLog;

/**
 * MACD指标配置类
 */
public class MacdConfig extends IndicatorConfig {

    /** 快线周期 */
    private int shortCycle;
    /** 慢线周期 */
    private int longCycle;
    /** DEA线周期 */
    private int deaCycle;

    /** 是否显示dif线 */
    private boolean enableDif;
    /** 是否显示MACD bar线 */
    private boolean enableBar;
    /** 是否显示dea线 */
    private boolean enableDea;

    public MacdConfig() {
        super("macd");
    }

    @Override
    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("short", shortCycle);
            json.put("long", longCycle);
            json.put("dea", deaCycle);
            return json.toString();
        } catch (JSONException e) {
            AppLog.verbose("TechMacdConfig", "saveDate Error:" + e.toString());
        }
        // Reached only after the catch, so a JSON failure yields an empty string.
        return "";
    }

    @Override
    protected void load() {
        // parse never touches the flags, so they keep these values until a setter changes them.
        shortCycle = 12;
        longCycle = 26;
        deaCycle = 9;
        enableDif = true;
        enableBar = true;
        enableDea = true;
    }

    @Override
    protected void parse(String configString) {
        if (TextUtils.isEmpty(configString)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(configString);
            // Each key is optional; a missing one keeps whatever load or an earlier parse left.
            if (json.has("short")) {
                shortCycle = json.getInt("short");
                // Example: a short of 1 becomes 2 and 400 becomes 250; no display flag is turned
                // off here.
                if (shortCycle < 2) {
                    shortCycle = 2;
                } else if (shortCycle > 250) {
                    shortCycle = 250;
                }
            }
            if (json.has("long")) {
                longCycle = json.getInt("long");
                if (longCycle < 2) {
                    longCycle = 2;
                } else if (longCycle > 250) {
                    longCycle = 250;
                }
            }
            if (json.has("dea")) {
                deaCycle = json.getInt("dea");
                if (deaCycle < 2) {
                    deaCycle = 2;
                } else if (deaCycle > 250) {
                    deaCycle = 250;
                }
            }
        } catch (Exception e) {
            // Keys are read in the order short, long, dea, so if one is not an integer, the keys
            // before it keep their parsed values and the rest stay unchanged.
            AppLog.verbose("TechMacdConfig", e.toString());
        }
    }

    public int getDeaCycle() {
        return deaCycle;
    }

    public int getLongCycle() {
        return longCycle;
    }

    public int getShortCycle() {
        return shortCycle;
    }

    public boolean isEnableBar() {
        return enableBar;
    }

    public boolean isEnableDif() {
        return enableDif;
    }

    public boolean isEnableDea() {
        return enableDea;
    }

    /**
     * Setters store the value without clamping and set changed only when it changes.
     */
    public void setDeaCycle(int cycle) {
        if (cycle != deaCycle) {
            deaCycle = cycle;
            changed = true;
        }
    }

    public void setEnableBar(boolean enable) {
        if (enableBar != enable) {
            enableBar = enable;
            changed = true;
        }
    }

    public void setEnableDif(boolean enable) {
        if (enableDif != enable) {
            enableDif = enable;
            changed = true;
        }
    }

    public void setLongCycle(int cycle) {
        if (cycle != longCycle) {
            longCycle = cycle;
            changed = true;
        }
    }

    public void setEnableDea(boolean enable) {
        if (enableDea != enable) {
            enableDea = enable;
            changed = true;
        }
    }

    public void setShortCycle(int cycle) {
        if (cycle != shortCycle) {
            shortCycle = cycle;
            changed = true;
        }
    }
}
