/*
 * Holds the ordered main-chart and sub-chart indicator lists that the user can arrange. Load first
 * builds fixed default lists of 5 main and 9 sub items. It then reads stored JSON of resource
 * entry names and maps those names back to default items. mergeItems ensures every default item
 * appears in each list and keeps the stored order. Setters replace a list only when it differs,
 * marking the object dirty, and saveIfChanged writes the names back through SettingsStore.
 */
package com.fentalor.stock.module.quote.view.kline.settings.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.kline.settings.SettingsStore;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.util.GsonUtils;
import com.yx.basic.utils.log.AppLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KLineTechConfig extends BaseConfig {
    /**
     * Built in load in this fixed order; they decide which items exist and the order in which
     * missing items are appended.
     */
    private List<TechItem> defaultMainItems;
    private List<TechItem> defaultSubItems;
    /**
     * Never null after load, because mergeItems never returns null.
     */
    private List<TechItem> mainItems;
    private List<TechItem> subItems;

    public KLineTechConfig() {
        super("kline_tech");
    }

    // Keeps the stored order of known items and appends defaults that are missing from storage
    private List<TechItem> mergeItems(@NonNull List<TechItem> defaultItems, List<TechItem> itemsFromStorage) {
        // Items from storage are already limited to default items by fromNames, and equality
        // compares techRes only.
        List<TechItem> result = itemsFromStorage;
        if (result == null || result.isEmpty()) {
            // The returned list is then the same object as the default list, not a copy.
            result = defaultItems;
        } else if (result.size() != defaultItems.size() || !result.containsAll(defaultItems)) {
            // For example, with defaults [ma, channel, ema, boll, sar] and stored [boll, ma], the
            // sizes differ. The result is [boll, ma], and the three missing defaults are then
            // appended in default order.
            result = new ArrayList<>();
            for (TechItem item : itemsFromStorage) {
                // Only the default list is checked here, so a repeated stored item stays repeated.
                if (defaultItems.contains(item)) {
                    result.add(item);
                }
            }
            for (TechItem item : defaultItems) {
                if (!result.contains(item)) {
                    result.add(item);
                }
            }

        }
        return result;
    }

    /**
     * Gives the entry name of the tech string, such as "ma_tech" for R.string.ma_tech, which stays
     * the same when resource ids change.
     */
    private static String nameOf(TechItem item) {
        return BaseApplication.getInstance().getResources().getResourceEntryName(item.getTechRes());
    }

    private static List<String> toNames(List<TechItem> items) {
        List<String> names = new ArrayList<>();
        for (TechItem item : items) {
            names.add(nameOf(item));
        }
        return names;
    }

    // Each stored name is taken back as the default item of that name; a name no default has is
    // dropped.
    private static List<TechItem> fromNames(List<TechItem> defaultItems, List<String> names) {
        // The result follows the order of the stored names. Each name matches at most one default,
        // since all defaults have different tech strings.
        List<TechItem> result = new ArrayList<>();
        for (String name : names) {
            for (TechItem item : defaultItems) {
                if (nameOf(item).equals(name)) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    @Override
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Each list is written as a JSON string nested inside the object, so parse reads it
            // with optString and decodes it a second time. Resource ids change from build to
            // build, so each item is written as its tech string's resource name.
            jsonObject.put("mainTech", GsonUtils.getGson().toJson(toNames(mainItems)));
            jsonObject.put("subTech", GsonUtils.getGson().toJson(toNames(subItems)));
            return jsonObject.toString();
        } catch (JSONException e) {
            AppLog.error("KlineTechConfig", "saveDate Error:" + e.toString());
        }

        return "";
    }

    @Override
    protected void load() {
        defaultMainItems = new ArrayList<>();
        defaultMainItems.add(new TechItem(R.string.ma, R.string.ma_tech));
        defaultMainItems.add(new TechItem(R.string.zaldavex_channel, R.string.zaldavex_channel_tech));
        defaultMainItems.add(new TechItem(R.string.ema, R.string.ema_tech));
        defaultMainItems.add(new TechItem(R.string.boll, R.string.boll_tech));
        defaultMainItems.add(new TechItem(R.string.sar, R.string.sar_tech));

        defaultSubItems = new ArrayList<>();
        defaultSubItems.add(new TechItem(R.string.arbr, R.string.arbr_tech));
        defaultSubItems.add(new TechItem(R.string.dma, R.string.dma_tech));
        defaultSubItems.add(new TechItem(R.string.macd, R.string.macd_tech));
        defaultSubItems.add(new TechItem(R.string.kdj, R.string.kdj_tech));
        defaultSubItems.add(new TechItem(R.string.mavol, R.string.mavol_tech));
        defaultSubItems.add(new TechItem(R.string.rsi, R.string.rsi_tech));
        defaultSubItems.add(new TechItem(R.string.emv, R.string.emv_tech));
        defaultSubItems.add(new TechItem(R.string.wr, R.string.wr_tech));
        defaultSubItems.add(new TechItem(R.string.cr, R.string.cr_tech));
        String settings = SettingsStore.getTechConfig();
        parse(settings);
    }

    @Override
    protected void parse(String settings) {
        if (!TextUtils.isEmpty(settings)) {
            try {
                JSONObject jsonObject = new JSONObject(settings);
                String mainTech = jsonObject.optString("mainTech", "");
                if (!TextUtils.isEmpty(mainTech)) {
                    // Malformed JSON makes Gson throw, which the catch below logs. mainItems then
                    // stays null, and mergeItems falls back to the defaults.
                    mainItems = fromNames(defaultMainItems, GsonUtils.getGson().fromJson(mainTech, new com.google.gson.reflect.TypeToken<List<String>>() {
                    }.getType()));
                }

                String subTech = jsonObject.optString("subTech", "");
                if (!TextUtils.isEmpty(subTech)) {
                    subItems = fromNames(defaultSubItems, GsonUtils.getGson().fromJson(subTech, new com.google.gson.reflect.TypeToken<List<String>>() {
                    }.getType()));
                }
            } catch (Exception e) {
                AppLog.verbose("KlineTechConfig", e.getLocalizedMessage());
            }
        }
        // Runs whether or not anything was stored or parsed, so both lists always end up filled.
        this.mainItems = mergeItems(defaultMainItems, mainItems);
        this.subItems = mergeItems(defaultSubItems, subItems);
    }

    public List<TechItem> getDefaultMainItems() {
        return defaultMainItems;
    }

    public List<TechItem> getDefaultSubItems() {
        return defaultSubItems;
    }

    public List<TechItem> getMainItems() {
        return mainItems;
    }

    /**
     * Returns localized display names in the current order. KLineConfig.setKLineChartType turns
     * the localized channel name back into a fixed token.
     */
    public List<String> getKLineChartTypes() {
        List<String> result = new ArrayList<>();
        for (TechItem item : getMainItems()) {
            result.add(item.getName());
        }
        return result;
    }

    public List<TechItem> getSubItems() {
        return subItems;
    }

    public List<String> getTechChartTypes() {
        List<String> result = new ArrayList<>();
        for (TechItem item : getSubItems()) {
            result.add(item.getName());
        }
        return result;
    }

    /**
     * Returns true only when the JSON of names was written to SettingsStore.
     */
    public boolean saveIfChanged() {

        if (dirty) {
            SettingsStore.setTechConfig(toJson());
            dirty = false;
            return true;
        }
        return false;
    }


    /**
     * A null list is ignored. List.equals compares items by techRes in order, so only a reordered
     * or different list replaces the current one and marks the object dirty. The caller's list is
     * kept by reference.
     */
    public void setMainItems(List<TechItem> mainItems) {
        if (mainItems == null) {
            return;
        }
        if ((mainItems.size() != this.mainItems.size()) || !mainItems.equals(getMainItems())) {
            dirty = true;
            this.mainItems = mainItems;
        }
    }

    /**
     * Same rules as setMainItems, applied to the sub-chart list.
     */
    public void setSubItems(List<TechItem> subItems) {
        if (subItems == null) {
            return;
        }
        if ((subItems.size() != this.subItems.size()) || !subItems.equals(getSubItems())) {
            dirty = true;
            this.subItems = subItems;
        }

    }


    /**
     * Pairs a display-name string with a tech string; only techRes identifies the item.
     */
    public static class TechItem {
        private int nameRes;
        private int techRes;

        public TechItem(int nameRes, @StringRes int techRes) {
            this.nameRes = nameRes;
            this.techRes = techRes;
        }

        public String getName() {
            return ResourceUtils.getString(nameRes);
        }

        public int getTechRes() {
            return techRes;
        }

        /**
         * Two items with the same techRes are equal even if their names differ. contains,
         * containsAll and List.equals in this class depend on this.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj instanceof TechItem) {
                TechItem item = (TechItem) obj;
                return item.techRes == techRes;
            }

            return false;
        }
    }
}
