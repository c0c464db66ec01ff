/*
 * Keeps the "emv" period, the period of its moving average and two line flags. It writes them as a
 * JSON object under "emv", "maemv", "emv_line" and "emva_line", and reads them back from the
 * stored string with both periods limited to 2..90. The base constructor calls parse, and load
 * sets the defaults. Setters mark a change only when the value differs, and saveIfChanged in the
 * base uses that to decide whether to write.
 */
package com.fentalor.stock.module.quote.view.indicator.config;

import android.text.TextUtils;

import com.yx.basic.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EmvConfig extends IndicatorConfig {

    private int emvPeriod;
    private int maEmvPeriod;
    private boolean emvLineEnabled;
    private boolean emvaLineEnabled;

    public EmvConfig() {
        super("emv");
    }

    @Override
    public String toJson() {
        try {

            JSONObject obj = new JSONObject();

            obj.put("emv", emvPeriod);
            obj.put("maemv", maEmvPeriod);
            obj.put("emv_line", emvLineEnabled);
            obj.put("emva_line", emvaLineEnabled);

            return obj.toString();
        } catch (JSONException e) {
            LogUtils.warn(typeName, "saveDate Error:" + e.toString());
            return "";
        }
    }

    @Override
    protected void load() {
        emvPeriod = 14;
        maEmvPeriod = 9;
        emvLineEnabled = true;
        emvaLineEnabled = true;
    }

    @Override
    protected void parse(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {

                JSONObject obj = new JSONObject(data);
                // Only present keys are read, so a missing "emv" keeps the current period. 1 reads
                // as 2, and 120 reads as 90.
                if (obj.has("emv")) {
                    emvPeriod = obj.getInt("emv");
                    if (emvPeriod < 2) {
                        emvPeriod = 2;
                    } else if (emvPeriod > 90) {
                        emvPeriod = 90;
                    }
                }
                // Uses the same 2..90 range as above, so 0 becomes 2.
                if (obj.has("maemv")) {
                    maEmvPeriod = obj.getInt("maemv");
                    if (maEmvPeriod < 2) {
                        maEmvPeriod = 2;
                    } else if (maEmvPeriod > 90) {
                        maEmvPeriod = 90;
                    }
                }
                // Missing flags read as true. If either getInt throws, these lines are skipped and
                // both flags keep their prior values.
                emvLineEnabled = obj.optBoolean("emv_line", true);
                emvaLineEnabled = obj.optBoolean("emva_line", true);
            } catch (Exception e) {
                LogUtils.warn(typeName, e.toString());
            }
        }
    }

    public int getEmvPeriod() {
        return emvPeriod;
    }

    public int getMaEmvPeriod() {
        return maEmvPeriod;
    }

    public boolean isEmvLineEnabled() {
        return emvLineEnabled;
    }

    public boolean isEmvaLineEnabled() {
        return emvaLineEnabled;
    }

    /**
     * Stores the value unchecked, like the other setters here.
     */
    public void setEmvPeriod(int emvPeriod) {
        if (this.emvPeriod != emvPeriod) {
            this.emvPeriod = emvPeriod;
            changed = true;
        }
    }

    public void setEmvLineEnabled(boolean emvLineEnabled) {
        if (this.emvLineEnabled != emvLineEnabled) {
            this.emvLineEnabled = emvLineEnabled;
            changed = true;
        }
    }

    public void setEmvaLineEnabled(boolean emvaLineEnabled) {
        if (this.emvaLineEnabled != emvaLineEnabled) {
            this.emvaLineEnabled = emvaLineEnabled;
            changed = true;
        }
    }

    /**
     * Stores the value unchecked; the 2..90 range is applied only when parse reads the saved JSON.
     */
    public void setMaEmvPeriod(int maEmvPeriod) {
        if (this.maEmvPeriod != maEmvPeriod) {
            this.maEmvPeriod = maEmvPeriod;
            changed = true;
        }
    }



}
