/*
 * Holds three moving-average volume lines, each a cycle length plus a show flag, defaulting to 5,
 * 10 and 20 with all shown. toJson writes them as an array of {cycle, enable} objects in entry
 * order, and parse reads such an array back by position, clamping each cycle into range. Callers
 * read and edit entries by index through the public methods.
 */
package com.fentalor.stock.module.quote.view.indicator.config;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.yx.basic.utils.log.AppLog;

public class MaVolumeConfig extends IndicatorConfig {
    /**
     * Fixed length set by load; getCount reports it and every index lookup is bounded by it.
     */
    private CycleEntry[] entries;
    /**
     * Set to null by load and by any updateEntry call that changes a value.
     */
    private Integer cache;

    public MaVolumeConfig() {
        super("mavol");
    }

    @Override
    protected void load() {
        // Rebuilds all three entries, so any earlier edit is discarded; the first argument is the
        // 1-based position.
        entries = new CycleEntry[3];
        entries[0] = new CycleEntry(1, true, 5);
        entries[1] = new CycleEntry(2, true, 10);
        entries[2] = new CycleEntry(3, true, 20);
        cache = null;
    }

    @Override
    public String toJson() {
        try {
            JSONArray jsonArray = new JSONArray();
            for (CycleEntry cycleEntry : entries) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("cycle", cycleEntry.getCycle());
                jsonObject.put("enable", cycleEntry.isEnabled());
                jsonArray.put(jsonObject);
            }
            return jsonArray.toString();
        } catch (JSONException e) {
            AppLog.exception(typeName, e);
            // On a JSON failure the caller gets an empty string, which parse treats as nothing to
            // read.
            return "";
        }
    }

    @Override
    protected void parse(String configString) {
        if (TextUtils.isEmpty(configString)) {
            return;
        }
        JSONArray jsonArray;
        JSONObject jsonObject;
        CycleEntry cycleEntry;
        try {
            // Any parse or type error ends the loop; entries handled before it keep their new
            // values and later ones keep their old ones.
            jsonArray = new JSONArray(configString);
            for (int i = 0; i < jsonArray.length(); ++i) {
                jsonObject = jsonArray.getJSONObject(i);
                // Elements past the third are skipped, so a longer array still loads its first
                // three.
                cycleEntry = getEntry(i);
                if (cycleEntry == null) {
                    continue;
                }
                // The flag is stored before the cycle is read, so a valid enable with a missing
                // cycle leaves the new flag beside the old cycle.
                cycleEntry.setEnabled(jsonObject.getBoolean("enable"));
                cycleEntry.setCycle(jsonObject.getInt("cycle"));
                // 范围限定在1到250之间
                if (cycleEntry.getCycle() < 1) {
                    // A cycle of 0 turns the line off and stores 1; a cycle of 300 becomes 250
                    // with its flag kept.
                    cycleEntry.setEnabled(false);
                    cycleEntry.setCycle(1);
                } else if (cycleEntry.getCycle() > 250) {
                    cycleEntry.setCycle(250);
                }
            }
        } catch (Exception e) {
            AppLog.verbose(typeName, e.toString());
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
        // An out-of-range index gives 0 instead of throwing.
        return entry != null ? entry.getCycle() : 0;
    }

    public int getCount() {
        return entries.length;
    }

    public boolean isEnabledAt(int i) {
        CycleEntry entry = getEntry(i);
        // An out-of-range index reads as hidden.
        return entry != null && entry.isEnabled();
    }

    /**
     * Stores the values without range checks. It marks the config changed, and clears cache, only
     * when something differs.
     */
    public void updateEntry(int i, boolean enabled, int cycle) {
        CycleEntry entry = getEntry(i);
        if (entry == null) {
            return;
        }
        if (entry.getCycle() != cycle || entry.isEnabled() != enabled) {
            entry.setCycle(cycle);
            entry.setEnabled(enabled);
            changed = true;
            cache = null;
        }
    }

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
