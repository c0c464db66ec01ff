/*
 * Holds the "arbr" indicator's period and two on/off line flags, writes them as one JSON object
 * and reads them back from the stored string with the period limited to a range. The base
 * constructor hands the stored string to parse. Each setter marks the config changed only when the
 * value really differs, so saveIfChanged in the base writes JSON only after a real edit.
 */
package com.fentalor.stock.module.quote.view.indicator.config;

import android.text.TextUtils;

import com.yx.basic.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ArbrConfig extends IndicatorConfig {

    private int period;
    private boolean arEnabled;
    private boolean brEnabled;

    public ArbrConfig() {
        super("arbr");
    }

    @Override
    public String toJson() {
        try {
            JSONObject obj = new JSONObject();

            // The key "cycle" here must match the one parse reads, or a saved period is lost on
            // reload.
            obj.put("cycle", period);
            obj.put("ar", arEnabled);
            obj.put("br", brEnabled);

            return obj.toString();
        } catch (JSONException e) {
            LogUtils.error(typeName,"saveDate Error:" + e.toString());
            return "";
        }
    }

    @Override
    protected void load() {
        // Defaults restored by load, which reset calls after clearing the stored string.
        period = 26;
        arEnabled = true;
        brEnabled = true;
    }

    @Override
    protected void parse(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                if (obj.has("cycle")) {
                    period = obj.getInt("cycle");
                    // Limits a stored period to 2..120, so 0 reads as 2 and 150 as 120. setPeriod
                    // does no limiting: setPeriod(150) is saved as 150 and comes back as 120.
                    if (period < 2) {
                        period = 2;
                    } else if (period > 120) {
                        period = 120;
                    }
                }
                // A missing key yields true. If getInt above throws, these two lines are skipped
                // and both flags keep their prior values.
                arEnabled = obj.optBoolean("ar", true);
                brEnabled = obj.optBoolean("br", true);
            } catch (Exception e) {
                LogUtils.error(typeName,e.toString());
            }
        }
    }

    public int getPeriod() {
        return period;
    }

    public boolean isArEnabled() {
        return arEnabled;
    }

    public boolean isBrEnabled() {
        return brEnabled;
    }

    public void setArEnabled(boolean arEnabled) {
        if (this.arEnabled != arEnabled) {
            this.arEnabled = arEnabled;
            changed = true;
        }
    }

    public void setPeriod(int period) {
        if (this.period != period) {
            this.period = period;
            changed = true;
        }
    }

    public void setBrEnabled(boolean brEnabled) {
        if (this.brEnabled != brEnabled) {
            this.brEnabled = brEnabled;
            changed = true;
        }
    }


}
