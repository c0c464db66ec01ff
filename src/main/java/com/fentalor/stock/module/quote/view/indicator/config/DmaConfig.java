/*
 * Keeps three periods (short, long, ama) and two line flags for the "dma" indicator, writes them
 * as one JSON object and reads them back with each period limited to its own range. The base
 * constructor passes the stored string to parse, and load supplies the defaults. Each setter flags
 * a change only when its value differs, and saveIfChanged in the base uses that flag to decide
 * whether to write.
 */
package com.fentalor.stock.module.quote.view.indicator.config;

import android.text.TextUtils;

import com.yx.basic.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DmaConfig extends IndicatorConfig {

    private int shortPeriod;
    private int longPeriod;

    private int amaPeriod;
    private boolean dddEnabled;
    private boolean dddmaEnabled;

    public DmaConfig() {
        super("dma");
    }


    @Override
    public String toJson() {
        try {

            JSONObject result = new JSONObject();

            // These keys must match the ones parse reads: "short", "long", "ama", "ddd" and
            // "dddma".
            result.put("short", shortPeriod);
            result.put("long", longPeriod);
            result.put("ama", amaPeriod);
            result.put("ddd", dddEnabled);
            result.put("dddma", dddmaEnabled);

            return result.toString();

        } catch (JSONException e) {
            LogUtils.warn(typeName, "saveDate Error:" + e.toString());
            return "";
        }
    }

    @Override
    protected void load() {
        shortPeriod = 10;
        longPeriod = 50;
        amaPeriod = 10;
        dddEnabled = true;
        dddmaEnabled = true;
    }

    @Override
    protected void parse(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                // The short period is limited to 2..60, so 75 reads as 60 and 1 as 2.
                if (obj.has("short")) {
                    shortPeriod = obj.getInt("short");
                    if (shortPeriod < 2) {
                        shortPeriod = 2;
                    } else if (shortPeriod > 60) {
                        shortPeriod = 60;
                    }
                }
                // The long period has the wider range 2..250. Nothing here compares it with the
                // short one, so a saved short of 30 and long of 20 load as given.
                if (obj.has("long")) {
                    longPeriod = obj.getInt("long");
                    if (longPeriod < 2) {
                        longPeriod = 2;
                    } else if (longPeriod > 250) {
                        longPeriod = 250;
                    }
                }
                // ama is limited to 2..100, so 0 reads as 2 and 150 as 100.
                if (obj.has("ama")) {
                    amaPeriod = obj.getInt("ama");
                    if (amaPeriod < 2) {
                        amaPeriod = 2;
                    } else if (amaPeriod > 100) {
                        amaPeriod = 100;
                    }
                }

                // Flags default to true when absent. A non-integer period above throws, which
                // skips these flags and any periods after it.
                dddEnabled = obj.optBoolean("ddd", true);
                dddmaEnabled = obj.optBoolean("dddma", true);
            } catch (Exception e) {
                LogUtils.warn(typeName, e.toString());
            }
        }
    }

    public int getAmaPeriod() {
        return amaPeriod;
    }

    public int getLongPeriod() {
        return longPeriod;
    }

    public int getShortPeriod() {
        return shortPeriod;
    }

    public boolean isDddEnabled() {
        return dddEnabled;
    }

    public boolean isDddmaEnabled() {
        return dddmaEnabled;
    }

    /**
     * Stores the value unchecked; the 2..100 range is applied only on the next parse.
     */
    public void setAmaPeriod(int amaPeriod) {
        if (this.amaPeriod != amaPeriod) {
            this.amaPeriod = amaPeriod;
            changed = true;
        }
    }

    public void setDddEnabled(boolean dddEnabled) {
        if (this.dddEnabled != dddEnabled) {
            this.dddEnabled = dddEnabled;
            changed = true;
        }
    }

    public void setDddmaEnabled(boolean dddmaEnabled) {
        if (this.dddmaEnabled != dddmaEnabled) {
            this.dddmaEnabled = dddmaEnabled;
            changed = true;
        }
    }

    public void setLongPeriod(int longPeriod) {
        if (this.longPeriod != longPeriod) {
            this.longPeriod = longPeriod;
            changed = true;
        }
    }

    /**
     * No range check here, so a value outside 2..60 is saved as is and clamped only on the next
     * parse.
     */
    public void setShortPeriod(int shortPeriod) {
        if (this.shortPeriod != shortPeriod) {
            this.shortPeriod = shortPeriod;
            changed = true;
        }
    }
}
