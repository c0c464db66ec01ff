/*
 * Keeps five moving-average entries for the "ma" indicator, each a cycle and an on/off flag, and
 * stores them as a bare JSON array of {cycle, enable} objects in entry order. load builds the
 * fixed array with defaults, with the fifth entry off. The base constructor runs parse on the
 * stored string, and parse updates entries by array position. itemAt bounds every lookup, and
 * setItem replaces cycle and flag together, marking a change only when either differs.
 */
package com.fentalor.stock.module.quote.view.indicator.config;

import android.text.TextUtils;

import com.yx.basic.utils.log.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaConfig extends IndicatorConfig {

    private MaItem[] items;

    private Integer cache;

    public MaConfig() {
        super("ma");
    }

    private MaItem itemAt(int i) {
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
            for (MaItem item : items) {
                JSONObject obj = new JSONObject();
                obj.put("cycle", item.getCycle());
                obj.put("enable", item.isEnabled());
                array.put(obj);
            }
            return array.toString();
        } catch (JSONException e) {
            // Logs the exception itself and returns an empty string, which a later parse skips.
            LogUtils.exception(typeName, e);
            return "";
        }
    }

    @Override
    protected void load() {

        items = new MaItem[5];

        items[0] = new MaItem(1, true, 5);
        items[1] = new MaItem(2, true, 20);
        items[2] = new MaItem(3, true, 60);
        items[3] = new MaItem(4, true, 120);
        // The only default entry that starts switched off.
        items[4] = new MaItem(5, false, 250);

        cache = null;

    }

    @Override
    protected void parse(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONArray array = new JSONArray(data);
                // Elements are matched by position, so element 0 updates the first entry. Elements
                // past the fifth are skipped because itemAt returns null.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    MaItem maItem = itemAt(i);
                    if (maItem != null) {
                        // The flag is set before the cycle is read. An element with a valid
                        // "enable" but a bad "cycle" therefore keeps the new flag, and the loop
                        // stops there.
                        maItem.setEnabled(object.getBoolean("enable"));
                        maItem.setCycle(object.getInt("cycle"));
                        // Cycles below 1 disable the entry and become 1. Cycles above 250 are
                        // capped at 250, so 300 becomes 250 and keeps its flag.
                        if (maItem.getCycle() < 1) {
                            maItem.setEnabled(false);
                            maItem.setCycle(1);
                        } else if (maItem.getCycle() > 250) {
                            maItem.setCycle(250);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.warn(typeName, e.toString());
            }
        }
    }

    /**
     * Returns 0 for an index outside 0..4. parse never leaves a real entry below 1.
     */
    public int getCycle(int index) {
        MaItem item = itemAt(index);
        if (item != null) {
            return item.getCycle();
        } else {
            return 0;
        }
    }

    public int getItemCount() {
        return items.length;
    }


    /**
     * Returns false for an unknown id, the same as for an entry that is switched off.
     */
    public boolean isEnabled(int id) {
        MaItem item = itemAt(id);
        if (item != null) {
            return item.isEnabled();
        } else {
            return false;
        }
    }

    public void setItem(int i, boolean enable, int cycle) {
        MaItem item = itemAt(i);
        if (item != null) {
            // Both values are written when either one differs, and neither is range-checked here.
            // For example, (0, false, 5) on the default first entry changes only the flag but
            // still rewrites the cycle.
            if (item.getCycle() != cycle || item.isEnabled() != enable) {
                item.setCycle(cycle);
                item.setEnabled(enable);
                changed = true;
                cache = null;
            }
        }
    }




    private class MaItem {

        private final int index;
        private boolean enabled;
        private int cycle;

        public MaItem(int index, boolean enabled, int cycle) {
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
