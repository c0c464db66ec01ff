/*
 * Keeps the "boll" indicator's moving-average period, band width and three line flags. It writes
 * them as a JSON object under "ma", "width", "upper", "mid" and "down", and restores them from the
 * stored string with each number limited to a range. The base constructor feeds the stored string
 * to parse, and load sets the defaults. Each setter flags a change only when the value differs, so
 * saveIfChanged writes just after edits.
 */
package com.fentalor.stock.module.quote.view.indicator.config;

import android.text.TextUtils;

import com.yx.basic.utils.log.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BollConfig extends IndicatorConfig {

    private int period;
    private int width;
    private boolean upperEnabled;
    private boolean midEnabled;
    private boolean downEnabled;

    public BollConfig() {
        super("boll");
    }

    @Override
    public String toJson() {
        try {
            JSONObject obj = new JSONObject();

            // The period goes out under "ma", which is the key parse reads it from.
            obj.put("ma", period);
            obj.put("width", width);
            obj.put("upper", upperEnabled);
            obj.put("mid", midEnabled);
            obj.put("down", downEnabled);

            return obj.toString();
        } catch (JSONException e) {
            LogUtils.error(typeName,"saveDate Error:" + e.toString());
            // Returns an empty string on failure. If saveIfChanged stores it, the next parse
            // ignores it because the input is empty.
            return "";
        }
    }

    @Override
    protected void load() {
        period = 20;
        width = 2;
        upperEnabled = true;
        midEnabled = true;
        downEnabled = true;
    }

    @Override
    protected void parse(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject obj = new JSONObject(data);
                // Each number is read only when its key is present, so an absent key leaves the
                // current value. The period is kept within 2..120, so 1 becomes 2.
                if (obj.has("ma")) {
                    period = obj.getInt("ma");
                    if (period < 2) {
                        period = 2;
                    } else if (period > 120) {
                        period = 120;
                    }
                }
                // Width is kept within 1..100, so 0 becomes 1 and 300 becomes 100. A width that is
                // not an integer throws, and then the three flags below are never read.
                if (obj.has("width")) {
                    width = obj.getInt("width");
                    if (width < 1) {
                        width = 1;
                    } else if (width > 100) {
                        width = 100;
                    }
                }
                // Missing flags default to true, so data without them shows all three lines.
                upperEnabled = obj.optBoolean("upper", true);
                midEnabled = obj.optBoolean("mid", true);
                downEnabled = obj.optBoolean("down", true);
            } catch (Exception e) {
                LogUtils.error(typeName,e.toString());
            }
        }
    }

    public int getPeriod() {
        return period;
    }

    public int getWidth() {
        return width;
    }

    public boolean isDownEnabled() {
        return downEnabled;
    }

    public boolean isMidEnabled() {
        return midEnabled;
    }

    public boolean isUpperEnabled() {
        return upperEnabled;
    }

    public void setDownEnabled(boolean downEnabled) {
        if (this.downEnabled != downEnabled) {
            this.downEnabled = downEnabled;
            changed = true;
        }
    }

    public void setPeriod(int period) {
        if (this.period != period) {
            this.period = period;
            changed = true;
        }
    }

    public void setMidEnabled(boolean midEnabled) {
        if (this.midEnabled != midEnabled) {
            this.midEnabled = midEnabled;
            changed = true;
        }
    }

    public void setUpperEnabled(boolean upperEnabled) {
        if (this.upperEnabled != upperEnabled) {
            this.upperEnabled = upperEnabled;
            changed = true;
        }
    }

    /**
     * Like the other setters, stores the value as given. The 1..100 range applies only when the
     * saved JSON is parsed again.
     */
    public void setWidth(int width) {
        if (this.width != width) {
            this.width = width;
            changed = true;
        }
    }



}
