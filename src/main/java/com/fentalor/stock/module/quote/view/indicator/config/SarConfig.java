/*
 * Holds three SAR periods and a bull/bear display flag, defaulting to 4, 2 and 20 with the flag
 * on. toJson writes them under na, nb, nc and bb. parse reads the same keys and clamps each period
 * into 1 to 100. Setters store a value and set changed only when it differs.
 */
package com.fentalor.stock.module.quote.view.indicator.config;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.yx.basic.utils.log.AppLog;

/**
 * SAR指标配置类
 */
public class SarConfig extends IndicatorConfig {

    private int periodA;
    private int periodB;
    private int periodC;

    private boolean bullBearMode;

    public SarConfig() {
        super("sar");
    }

    @Override
    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("na", periodA);
            json.put("nb", periodB);
            json.put("nc", periodC);
            json.put("bb", bullBearMode);
            return json.toString();
        } catch (JSONException e) {
            AppLog.verbose(typeName, "saveDate Error:" + e.toString());
        }
        return "";
    }

    @Override
    protected void load() {
        // Calling load restores these defaults and overwrites any values set earlier.
        periodA = 4;
        periodB = 2;
        periodC = 20;
        bullBearMode = true;
    }

    @Override
    protected void parse(String configString) {
        if (TextUtils.isEmpty(configString)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(configString);
            // A missing key leaves that period as it was; a present one is clamped, so 0 becomes 1
            // and 150 becomes 100.
            if (json.has("na")) {
                periodA = json.getInt("na");
                if (periodA < 1) {
                    periodA = 1;
                } else if (periodA > 100) {
                    periodA = 100;
                }
            }
            if (json.has("nb")) {
                periodB = json.getInt("nb");
                if (periodB < 1) {
                    periodB = 1;
                } else if (periodB > 100) {
                    periodB = 100;
                }
            }
            if (json.has("nc")) {
                periodC = json.getInt("nc");
                if (periodC < 1) {
                    periodC = 1;
                } else if (periodC > 100) {
                    periodC = 100;
                }
            }
            // Unlike the periods, a missing bb does not keep the current value: the flag resets to
            // true.
            bullBearMode = json.optBoolean("bb", true);
        } catch (Exception e) {
            // If a period is not an integer, the periods parsed before it keep their new values
            // and bb is not read.
            AppLog.verbose(typeName, e.toString());
        }
    }

    public int getPeriodA() {
        return periodA;
    }

    public int getPeriodB() {
        return periodB;
    }

    public int getPeriodC() {
        return periodC;
    }

    public boolean isBullBearMode() {
        return bullBearMode;
    }

    public void setBullBearMode(boolean mode) {
        if (bullBearMode != mode) {
            bullBearMode = mode;
            changed = true;
        }
    }

    /**
     * Setters store the value without clamping and set changed only when it changes.
     */
    public void setPeriodA(int cycle) {
        if (cycle != periodA) {
            periodA = cycle;
            changed = true;
        }
    }

    public void setPeriodB(int cycle) {
        if (cycle != periodB) {
            periodB = cycle;
            changed = true;
        }
    }

    public void setPeriodC(int cycle) {
        if (cycle != periodC) {
            periodC = cycle;
            changed = true;
        }
    }
}
