/*
 * Holds the main chart type, the sub chart type and an optional US-option sub chart type. All
 * three are kept as one JSON string under the core config key. Building the object runs load,
 * which reads that string and parses it. Setters mark the object dirty, and save writes toJson
 * back only then.
 */
package com.fentalor.stock.module.quote.view.kline.settings.config;

import android.text.TextUtils;

import com.fentalor.stock.R;
import com.fentalor.stock.module.quote.view.kline.settings.SettingsStore;
import com.fentalor.stock.utils.ResourceUtils;
import com.yx.basic.utils.log.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class KLineConfig extends BaseConfig {


    private String klineChartType;
    private String techChartType;
    private String usOptionTechType;

    public KLineConfig() {
        super("kline");
    }

    @Override
    public String toJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("klineChartType", klineChartType);
            jsonObject.put("techChartType", techChartType);
            if (usOptionTechType != null) {
                // Omitted when null, so after a reload the value stays null, while an empty string
                // survives the round trip.
                jsonObject.put("usoptionTechType", usOptionTechType);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            AppLog.error("KLineConfig", "saveDate Error:" + e.toString());
        }
        // Reached only after a JSONException; save would then store "", which a later load reads
        // as the defaults.
        return "";
    }

    @Override
    protected void load() {
        String coreConfig = SettingsStore.getCoreConfig();
        parse(coreConfig);
    }

    @Override
    protected void parse(String settings) {
        // When no JSON is stored, the values are "ma" and "mavol". When JSON is stored but lacks a
        // field, klineChartType becomes "" and techChartType becomes "mavol". For example,
        // {"klineChartType":"boll"} gives "boll", "mavol" and a null option type.
        if (!TextUtils.isEmpty(settings)) {
            try {
                JSONObject jsonObject = new JSONObject(settings);
                klineChartType = jsonObject.optString("klineChartType", "");
                techChartType = jsonObject.optString("techChartType", "mavol");
                if (jsonObject.has("usoptionTechType")) {
                    usOptionTechType = jsonObject.getString("usoptionTechType");
                }
            } catch (Exception e) {
                AppLog.verbose("KLineConfig", e.toString());
                // Overwrites any field already assigned before the failure; usOptionTechType keeps
                // whatever it held.
                klineChartType = "ma";
                techChartType = "mavol";

            }
        } else {
            klineChartType = "ma";
            techChartType = "mavol";

        }


    }

    public String getKLineChartType() {
        return klineChartType;
    }

    public String getTechChartType() {
        return techChartType;
    }



    /**
     * A null result means no separate option setting exists; otherwise it returns the stored value
     * or, for "", the tech chart type.
     */
    public String getOptionTechChartType() {
        if (usOptionTechType == null) {
            return null;
        }

        // An empty value falls back to the regular tech chart type
        if (usOptionTechType.isEmpty()) {
            return techChartType;
        } else {
            return usOptionTechType;
        }

    }


    /**
     * Returns true only when it wrote the JSON to SettingsStore.
     */
    public boolean save() {
        if (dirty) {
            SettingsStore.setCoreConfig(toJson());
            dirty = false;
            return true;
        }
        return false;
    }

    public void setKLineChartType(String type) {
        // Marked dirty before any comparison, so setting the same value still causes a write on
        // the next save.
        dirty = true;
        // A value equal, ignoring case, to the localized channel name is stored as the fixed token
        // "zaldavex_channel". The saved value therefore does not depend on the display language.
        if (ResourceUtils.getString(R.string.zaldavex_channel).equalsIgnoreCase(type)) {
            type = "zaldavex_channel";
        }
        this.klineChartType = type;

    }

    public void setTechChartType(String type) {
        dirty = true;
        this.techChartType = type;
    }

    /**
     * An empty string here makes getOptionTechChartType follow the tech chart type; null removes
     * the field from the saved JSON.
     */
    public void setOptionTechChartType(String usOptionTechType) {
        dirty = true;
        this.usOptionTechType = usOptionTechType;
    }
}
