/*
 * Keeps the "cr" indicator's own period and line flag plus four per-line entries, each with a
 * cycle and an on/off flag. It moves them between memory and a JSON object whose "ma" key holds an
 * array of {cycle, enable} pairs in entry order. load builds the entries as a fixed array. itemAt
 * guards every index-based getter and setter, so out-of-range ids read as 0 or false and writes to
 * them are ignored. The base constructor passes the stored string to parse, which updates entries
 * position by position, and setters set the shared changed flag only on a real difference.
 */
package com.fentalor.stock.module.quote.view.indicator.config;

import android.text.TextUtils;

import com.yx.basic.utils.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CR指标配置
 */
public class CrConfig extends IndicatorConfig {

    private int crPeriod;
    private boolean crLineEnabled;
    /**
     * Fixed-length array created by load. parse and toJson never resize it, so saved data with
     * more entries than this is cut to its length.
     */
    private CrItem[] items;



    public CrConfig() {
        super("cr");
    }

    /**
     * Returns null for any index outside the array, such as -1, or 4 with four entries. Callers
     * treat null as "no such entry".
     */
    private CrItem itemAt(int i) {
        if (i >= 0 && i < items.length) {
            return items[i];
        } else {
            return null;
        }
    }

    @Override
    public String toJson() {
        try {

            JSONObject result = new JSONObject();

            result.put("cr", crPeriod);
            result.put("cr_line", crLineEnabled);
            JSONArray array = new JSONArray();
            // The array follows entry order, and parse relies on that because it matches entries
            // by position.
            for (CrItem item : items) {
                JSONObject obj = new JSONObject();
                obj.put("cycle", item.getCycle());
                obj.put("enable", item.isEnabled());
                array.put(obj);
            }

            result.put("ma", array);

            return result.toString();

        } catch (JSONException e) {
            LogUtils.warn(typeName, "saveDate Error:" + e.toString());
            return "";
        }
    }

    @Override
    protected void load() {
        crPeriod = 26;
        crLineEnabled = true;

        items = new CrItem[4];

        items[0] = new CrItem(1, true, 6);
        items[1] = new CrItem(2, true, 10);
        items[2] = new CrItem(3, true, 20);
        items[3] = new CrItem(4, true, 60);

    }

    @Override
    protected void parse(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {

                JSONObject obj = new JSONObject(data);

                // The period is clamped to 2..100, so 0 reads as 2 and 250 as 100.
                if (obj.has("cr")) {
                    crPeriod = obj.getInt("cr");
                    if (crPeriod < 2) {
                        crPeriod = 2;
                    } else if (crPeriod > 100) {
                        crPeriod = 100;
                    }
                }
                crLineEnabled = obj.optBoolean("cr_line", true);
                // getJSONArray throws when "ma" is absent or not an array. The catch then leaves
                // all entries as they were, although the period and flag above are already
                // applied.
                JSONArray array = obj.getJSONArray("ma");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    CrItem maItem = itemAt(i);
                    if (maItem != null) {
                        // "enable" is applied before "cycle". If the cycle is missing or not an
                        // int, the entry keeps its new flag with its old cycle, and the remaining
                        // entries are not read.
                        maItem.setEnabled(object.getBoolean("enable"));
                        maItem.setCycle(object.getInt("cycle"));
                        // A cycle below 1 turns the entry off and stores 1, so 0 becomes disabled
                        // with cycle 1. A cycle above 100 is capped at 100 and keeps its flag.
                        if (maItem.getCycle() < 1) {
                            maItem.setEnabled(false);
                            maItem.setCycle(1);
                        } else if (maItem.getCycle() > 100) {
                            maItem.setCycle(100);
                        }
                    }
                }

            } catch (Exception e) {
                LogUtils.warn(typeName, e.toString());
            }
        }
    }

    /**
     * Returns 0 for an unknown id. parse never leaves a real entry at 0, since it raises cycles to
     * at least 1.
     */
    public int getCycle(int id) {
        CrItem item = itemAt(id);
        if (item != null) {
            return item.getCycle();
        } else {
            return 0;
        }
    }

    public int getCrPeriod() {
        return crPeriod;
    }

    public int getItemCount() {
        return items.length;
    }

    public boolean isCrLineEnabled() {
        return crLineEnabled;
    }

    public boolean isItemEnabled(int index) {
        CrItem item = itemAt(index);
        if (item != null) {
            return item.isEnabled();
        } else {
            return false;
        }
    }

    public void setCrLineEnabled(boolean crLineEnabled) {
        if (this.crLineEnabled != crLineEnabled) {
            this.crLineEnabled = crLineEnabled;
            changed = true;
        }
    }

    /**
     * Unknown ids are ignored without marking a change, and the cycle is not range-checked here.
     */
    public void setItemCycle(int id, int cycle) {
        CrItem item = itemAt(id);
        if (item != null) {
            if (item.getCycle() != cycle) {
                item.setCycle(cycle);
                changed = true;
            }
        }
    }

    public void setCrPeriod(int crPeriod) {
        if (this.crPeriod != crPeriod) {
            this.crPeriod = crPeriod;
            changed = true;
        }
    }

    public void setItemEnabled(int id, boolean enabled) {
        CrItem item = itemAt(id);
        if (item != null) {
            if (item.isEnabled() != enabled) {
                item.setEnabled(enabled);
                changed = true;
            }
        }
    }

    /**
     * Holds one line's settings. The index passed by load counts from 1, while itemAt looks
     * entries up by array position from 0.
     */
    private class CrItem {

        private final int index;
        private boolean enabled;
        private int cycle;

        public CrItem(int index, boolean enabled, int cycle) {
            this.index = index;
            this.enabled = enabled;
            this.cycle = cycle;
        }

        public int getCycle() {
            return cycle;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setCycle(int cycle) {
            this.cycle = cycle;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
