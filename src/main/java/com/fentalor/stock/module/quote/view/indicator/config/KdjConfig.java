/*
 * Keeps three periods (k, d, rsv) and three line flags for the "kdj" indicator, saved as one JSON
 * object and read back with each period limited to a range. The base constructor calls parse on
 * the stored string, and parse overwrites only values whose keys are present. load sets the
 * defaults. The setters raise the shared changed flag only on a real change, so saveIfChanged
 * writes only after edits.
 */
package com.fentalor.stock.module.quote.view.indicator.config;

import android.text.TextUtils;

import com.yx.basic.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class KdjConfig extends IndicatorConfig {

    private int kPeriod;
    private int dPeriod;
    private int rsvPeriod;
    private boolean kLineEnabled;
    private boolean dLineEnabled;
    private boolean jLineEnabled;

    public KdjConfig() {
        super("kdj");
    }

    @Override
    public String toJson() {
        try {
            JSONObject obj = new JSONObject();

            // These keys must match parse: "k", "d" and "rsv" for the periods, and "k_line",
            // "d_line" and "j_line" for the flags.
            obj.put("k", kPeriod);
            obj.put("d", dPeriod);
            obj.put("rsv", rsvPeriod);
            obj.put("k_line", kLineEnabled);
            obj.put("d_line", dLineEnabled);
            obj.put("j_line", jLineEnabled);

            return obj.toString();
        } catch (JSONException e) {
            LogUtils.warn(typeName, "saveDate Error:" + e.toString());
            return "";
        }
    }

    @Override
    protected void load() {
        kPeriod = 3;
        dPeriod = 3;
        rsvPeriod = 9;
        kLineEnabled = true;
        dLineEnabled = true;
        jLineEnabled = true;
    }

    @Override
    protected void parse(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                // k is limited to 2..30, so 1 reads as 2 and 40 as 30.
                if (obj.has("k")) {
                    kPeriod = obj.getInt("k");
                    if (kPeriod < 2) {
                        kPeriod = 2;
                    } else if (kPeriod > 30) {
                        kPeriod = 30;
                    }
                }
                // d uses the same 2..30 range as k.
                if (obj.has("d")) {
                    dPeriod = obj.getInt("d");
                    if (dPeriod < 2) {
                        dPeriod = 2;
                    } else if (dPeriod > 30) {
                        dPeriod = 30;
                    }
                }
                // rsv allows up to 90, so 100 reads as 90, and anything below 2 reads as 2.
                if (obj.has("rsv")) {
                    rsvPeriod = obj.getInt("rsv");
                    if (rsvPeriod < 2) {
                        rsvPeriod = 2;
                    } else if (rsvPeriod > 90) {
                        rsvPeriod = 90;
                    }
                }

                // Absent flags read as true. A non-integer value under any period key throws
                // before these lines run, leaving all three flags unchanged.
                kLineEnabled = obj.optBoolean("k_line", true);
                dLineEnabled = obj.optBoolean("d_line", true);
                jLineEnabled = obj.optBoolean("j_line", true);

            } catch (Exception e) {
                LogUtils.warn(typeName, e.toString());
            }
        }
    }

    public int getDPeriod() {
        return dPeriod;
    }

    public int getKPeriod() {
        return kPeriod;
    }

    public int getRsvPeriod() {
        return rsvPeriod;
    }

    public boolean isDLineEnabled() {
        return dLineEnabled;
    }

    public boolean isJLineEnabled() {
        return jLineEnabled;
    }

    public boolean isKLineEnabled() {
        return kLineEnabled;
    }

    /**
     * Writes any value without a range check; the 2..30 limit applies only when the saved JSON is
     * parsed.
     */
    public void setDPeriod(int dPeriod) {
        if (dPeriod != this.dPeriod) {
            this.dPeriod = dPeriod;
            changed = true;
        }
    }

    public void setDLineEnabled(boolean dLineEnabled) {
        if (this.dLineEnabled != dLineEnabled) {
            this.dLineEnabled = dLineEnabled;
            changed = true;
        }
    }

    public void setJLineEnabled(boolean jLineEnabled) {
        if (this.jLineEnabled != jLineEnabled) {
            this.jLineEnabled = jLineEnabled;
            changed = true;
        }
    }

    /**
     * Same unchecked write for k as for d.
     */
    public void setKPeriod(int kPeriod) {
        if (kPeriod != this.kPeriod) {
            this.kPeriod = kPeriod;
            changed = true;
        }
    }

    public void setKLineEnabled(boolean kLineEnabled) {
        if (this.kLineEnabled != kLineEnabled) {
            this.kLineEnabled = kLineEnabled;
            changed = true;
        }
    }

    /**
     * Same unchecked write for rsv, so a value of 120 is saved and reads back as 90.
     */
    public void setRsvPeriod(int rsvPeriod) {
        if (rsvPeriod != this.rsvPeriod) {
            this.rsvPeriod = rsvPeriod;
            changed = true;
        }
    }



}
