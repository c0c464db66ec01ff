/*
 * Keeps three moving-average entries for the "ema" indicator, each a cycle and an on/off flag, and
 * stores them as a bare JSON array of {cycle, enable} objects in entry order. load builds the
 * fixed array with defaults. The base constructor runs parse on the stored string, and parse
 * updates entries by position. itemAt bounds every index lookup, so unknown ids read as 0 or false
 * and are ignored on write, and setters raise the shared changed flag only on a real difference.
 */
package com.fentalor.stock.module.quote.view.indicator.config;

import android.text.TextUtils;

import com.yx.basic.utils.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmaConfig extends IndicatorConfig {

    private EmaItem[] items;

    /**
     * Cleared by load and by setEnabled, but not by setCycle.
     */
    private Integer cache;

    public EmaConfig() {
        super("ema");
    }

    /**
     * Returns null for indices outside 0..2 with the default three entries.
     */
    private EmaItem itemAt(int i) {
        if (i >= 0 && i < items.length) {
            return items[i];
        } else {
            return null;
        }
    }


    @Override
    public String toJson() {
        try {
            JSONArray array = new JSONArray();
            for (EmaItem ema : items) {
                JSONObject obj = new JSONObject();
                obj.put("cycle", ema.getCycle());
                obj.put("enable", ema.isEnabled());
                array.put(obj);
            }
            // The whole config is the array itself, with no wrapping object, unlike the configs
            // that keep top-level keys.
            return array.toString();
        } catch (JSONException e) {
            LogUtils.warn(typeName, "saveDate Error:" + e.toString());
            return "";
        }
    }

    @Override
    protected void load() {

        items = new EmaItem[3];

        items[0] = new EmaItem(1, true, 5);
        items[1] = new EmaItem(2, true, 10);
        items[2] = new EmaItem(3, true, 20);

        cache = null;

    }

    @Override
    protected void parse(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                // A stored string that is not an array throws here and leaves every entry
                // unchanged.
                JSONArray array = new JSONArray(data);
                // Elements beyond the entry count, such as a fifth element, get null from itemAt
                // and are skipped.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    EmaItem emaItem = itemAt(i);
                    if (emaItem != null) {
                        // The flag is set before the cycle is read. A bad "cycle" therefore leaves
                        // this entry with its new flag and old cycle, and stops the loop.
                        emaItem.setEnabled(object.getBoolean("enable"));
                        emaItem.setCycle(object.getInt("cycle"));
                        // A cycle below 1 disables the entry and stores 1, so {cycle:-3,
                        // enable:true} becomes disabled with cycle 1. A cycle above 250 is capped
                        // at 250.
                        if (emaItem.getCycle() < 1) {
                            emaItem.setEnabled(false);
                            emaItem.setCycle(1);
                        } else if (emaItem.getCycle() > 250) {
                            emaItem.setCycle(250);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.warn(typeName, e.toString());
            }
        }
    }

    /**
     * Returns 0 for an unknown id. parse never leaves a real entry below 1.
     */
    public int getCycle(int id) {
        EmaItem item = itemAt(id);
        if (item != null) {
            return item.getCycle();
        } else {
            return 0;
        }
    }


    public int getItemCount() {
        return items.length;
    }

    public boolean isEnabled(int id) {
        EmaItem item = itemAt(id);
        if (item != null) {
            return item.isEnabled();
        } else {
            return false;
        }
    }

    /**
     * The cycle is written without a range check, so the 1..250 limit applies only on the next
     * parse.
     */
    public void setCycle(int id, int cycle) {
        EmaItem item = itemAt(id);
        if (item != null) {
            if (item.getCycle() != cycle) {
                item.setCycle(cycle);
                changed = true;
            }
        }
    }

    /**
     * Unlike setCycle, this also clears cache when the flag actually changes.
     */
    public void setEnabled(int id, boolean enabled) {
        EmaItem item = itemAt(id);
        if (item != null) {
            if (item.isEnabled() != enabled) {
                item.setEnabled(enabled);
                changed = true;
                cache = null;
            }
        }
    }


    private class EmaItem {

        private final int index;
        private boolean enabled;
        private int cycle;

        public EmaItem(int index, boolean enabled, int cycle) {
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
