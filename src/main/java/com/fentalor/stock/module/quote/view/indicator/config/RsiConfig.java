/*
 * Holds the three lines of the rsi indicator config, each a cycle length with a show flag,
 * defaulting to 6, 12 and 24, all shown. toJson writes them as an array of {cycle, enable}
 * objects, and parse reads such an array back by position, keeping each cycle within 2 to 250. For
 * an out-of-range position the getters return 0 or false, and the two setters set changed only on
 * a real edit.
 */
package com.fentalor.stock.module.quote.view.indicator.config;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.yx.basic.utils.log.AppLog;

public class RsiConfig extends IndicatorConfig {

    /**
     * Its length is set to 3 by load; getCount and every index check read it.
     */
    private CycleEntry[] entries;

    public RsiConfig() {
        super("rsi");
    }

    @Override
    protected void load() {
        entries = new CycleEntry[3];
        entries[0] = new CycleEntry(1, true, 6);
        entries[1] = new CycleEntry(2, true, 12);
        entries[2] = new CycleEntry(3, true, 24);
    }

    @Override
    public String toJson() {
        try {
            JSONArray jsonArray = new JSONArray();
            // Output order matches entry order, which lets parse match each element back to its
            // entry by index.
            for (CycleEntry cycleEntry : entries) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cycle", cycleEntry.getCycle());
                jsonObject.put("enable", cycleEntry.isEnabled());
                jsonArray.put(jsonObject);
            }
            return jsonArray.toString();
        } catch (JSONException e) {
            AppLog.exception(typeName, e);
            // The failure is logged and an empty string returned; parse returns at once on an
            // empty string and leaves the entries as they are.
            return "";
        }
    }

    @Override
    protected void parse(String configString) {
        if (TextUtils.isEmpty(configString)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(configString);
            JSONObject jsonObject;
            CycleEntry cycleEntry;
            // A failure partway through, for example a non-object element at index 1, leaves entry
            // 0 updated and entries 1 and 2 unchanged.
            for (int i = 0; i < jsonArray.length(); ++i) {
                jsonObject = jsonArray.getJSONObject(i);
                // Elements at index 3 or beyond are still read as objects but then skipped.
                cycleEntry = getEntry(i);
                if (cycleEntry == null) {
                    continue;
                }
                // The flag is set before the cycle is read, so a missing cycle key after a valid
                // enable leaves the new flag with the old cycle.
                cycleEntry.setEnabled(jsonObject.getBoolean("enable"));
                cycleEntry.setCycle(jsonObject.getInt("cycle"));
                // 范围限定在2到250之间
                if (cycleEntry.getCycle() < 2) {
                    // A cycle of 1 forces the line off and stores 2; 260 becomes 250 with its flag
                    // unchanged.
                    cycleEntry.setEnabled(false);
                    cycleEntry.setCycle(2);
                } else if (cycleEntry.getCycle() > 250) {
                    cycleEntry.setCycle(250);
                }
            }
        } catch (Exception e) {
            AppLog.exception(typeName, e);
        }
    }

    private CycleEntry getEntry(int i) {
        if (i < 0 || i >= entries.length) {
            return null;
        }
        return entries[i];
    }

    public int getCycleAt(int i) {
        CycleEntry entry = getEntry(i);
        // Returns 0 for any index outside 0 to 2.
        return entry != null ? entry.getCycle() : 0;
    }

    public int getCount() {
        return entries.length;
    }

    public boolean isEnabledAt(int i) {
        CycleEntry entry = getEntry(i);
        return entry != null && entry.isEnabled();
    }

    /**
     * Stores the cycle without range checks and sets changed only when it changes.
     */
    public void setCycleAt(int i, int cycle) {
        CycleEntry cycleEntry = getEntry(i);
        if (cycleEntry != null) {
            if (cycleEntry.getCycle() != cycle) {
                cycleEntry.setCycle(cycle);
                changed = true;
            }
        }
    }

    /**
     * Indexes outside the array are ignored; changed is set only when the flag actually flips.
     */
    public void setEnabledAt(int i, boolean enabled) {
        CycleEntry cycleEntry = getEntry(i);
        if (cycleEntry != null) {
            if (cycleEntry.isEnabled() != enabled) {
                cycleEntry.setEnabled(enabled);
                changed = true;
            }
        }
    }

    /**
     * Holds one line's state; index records the 1-based position given by load, and the setters
     * store values without any range check.
     */
    private class CycleEntry {
        private final int index;
        private boolean enabled;
        private int cycle;

        public CycleEntry(int index, boolean enable, int cycle) {
            this.index = index;
            this.enabled = enable;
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
