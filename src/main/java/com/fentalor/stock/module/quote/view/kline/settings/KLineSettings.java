/*
 * Gives one shared cache of K-line chart settings objects, one per string key. Each public getter
 * passes a fixed key to getConfig. On the first request for a key, getConfig picks the class with
 * classFor, builds it by reflection and keeps it in the map. Building a config runs its load, so
 * its values come from SettingsStore at that moment. Later calls return the same object, so a
 * change made through one caller is seen by every caller, whether or not it has been saved.
 */
package com.fentalor.stock.module.quote.view.kline.settings;

import com.fentalor.stock.module.quote.view.indicator.config.ArbrConfig;
import com.fentalor.stock.module.quote.view.indicator.config.BollConfig;
import com.fentalor.stock.module.quote.view.indicator.config.CrConfig;
import com.fentalor.stock.module.quote.view.indicator.config.DmaConfig;
import com.fentalor.stock.module.quote.view.indicator.config.EmaConfig;
import com.fentalor.stock.module.quote.view.indicator.config.EmvConfig;
import com.fentalor.stock.module.quote.view.indicator.config.KdjConfig;
import com.fentalor.stock.module.quote.view.indicator.config.MaConfig;
import com.fentalor.stock.module.quote.view.indicator.config.MaVolumeConfig;
import com.fentalor.stock.module.quote.view.indicator.config.MacdConfig;
import com.fentalor.stock.module.quote.view.indicator.config.RsiConfig;
import com.fentalor.stock.module.quote.view.indicator.config.SarConfig;
import com.fentalor.stock.module.quote.view.indicator.config.WrConfig;
import com.fentalor.stock.module.quote.view.kline.settings.config.AdjustedConfig;
import com.fentalor.stock.module.quote.view.kline.settings.config.BaseConfig;
import com.fentalor.stock.module.quote.view.kline.settings.config.KLineConfig;
import com.fentalor.stock.module.quote.view.kline.settings.config.KLineTechConfig;
import com.yx.basic.utils.log.AppLog;

import java.util.HashMap;

public class KLineSettings {


    /**
     * Maps each key to its single config instance; the capacity of 32 leaves room for the 16 keys
     * classFor knows.
     */
    private HashMap<String, BaseConfig> cache;

    private static KLineSettings instance;
    /**
     * Copied from SettingsStore in the constructor; it is -1 when no update time is stored.
     */
    private long updateTime = -1;
    /**
     * Copied from SettingsStore in the constructor; it is false when the flag was never stored.
     */
    private boolean changed;

    public KLineSettings() {
        AppLog.verbose("KLineSettings", "create");
        cache = new HashMap<>(32);
        changed = SettingsStore.isSettingsChanged();
        updateTime = SettingsStore.getUpdateTime();
    }

    /**
     * Called only from getConfig, which holds the class lock for the whole call, so the null check
     * and the assignment run under that lock.
     */
    private static KLineSettings getInstance() {

        if (instance == null) {
            synchronized (KLineSettings.class) {
                instance = new KLineSettings();
            }
        }
        return instance;
    }

    /**
     * Being static synchronized makes the lookup and the insert one step, so two threads cannot
     * build two objects for one key. For example, the first getMa() misses, builds a MaConfig
     * whose constructor loads from storage, and stores it; the second getMa() returns that same
     * object. The unchecked cast means the caller's expected type must match the class classFor
     * gives for the key.
     */
    private static synchronized <T extends BaseConfig> T getConfig(String key) {
        KLineSettings settings = getInstance();
        HashMap<String, BaseConfig> hashMap = settings.cache;
        BaseConfig config = hashMap.get(key);
        if (config == null) {
            try {
                // An unknown key gives null, so nothing is stored and the method returns null. A
                // null key makes the switch throw NullPointerException, which the catch below also
                // turns into a null result.
                Class<? extends BaseConfig> type = classFor(key);
                if (type != null) {
                    config = type.newInstance();
                    hashMap.put(key, config);
                }

            } catch (Throwable e) {
                // Any failure while constructing, including one thrown from a subclass's load, is
                // only logged. The map is left without the key, so the next call tries again.
                AppLog.info("KLineSettings", e.getLocalizedMessage());
            }
        }
        return (T) hashMap.get(key);
    }

    /**
     * Each key here must match the string its public getter passes, or that getter returns null.
     */
    private static Class<? extends BaseConfig> classFor(String key) {
        switch (key) {
            case "adjusted":
                return AdjustedConfig.class;
            case "kline":
                return KLineConfig.class;
            case "kline_tech":
                return KLineTechConfig.class;
            case "ma":
                return MaConfig.class;
            case "mavol":
                return MaVolumeConfig.class;

            case "ema":
                return EmaConfig.class;
            case "boll":
                return BollConfig.class;
            case "sar":
                return SarConfig.class;

            case "arbr":
                return ArbrConfig.class;
            case "dma":
                return DmaConfig.class;
            case "macd":
                return MacdConfig.class;
            case "kdj":
                return KdjConfig.class;
            case "rsi":
                return RsiConfig.class;
            case "emv":
                return EmvConfig.class;
            case "wr":
                return WrConfig.class;
            case "cr":
                return CrConfig.class;
            default:
                return null;

        }
    }


    /**
     * Each getter below returns the cached object, not a copy, so a setter called on it changes
     * what every other caller sees.
     */
    public static AdjustedConfig getAdjusted() {
        return getConfig("adjusted");
    }

    public static KLineConfig getKline() {
        return getConfig("kline");
    }

    public static KLineTechConfig getKlineTech() {
        return getConfig("kline_tech");
    }

    public static MaConfig getMa() {
        return getConfig("ma");
    }

    public static MaVolumeConfig getMavol() {
        return getConfig("mavol");
    }


    public static EmaConfig getEma() {
        return getConfig("ema");
    }

    public static BollConfig getBoll() {
        return getConfig("boll");
    }


    public static SarConfig getSar() {
        return getConfig("sar");
    }

    public static ArbrConfig getArbr() {
        return getConfig("arbr");
    }

    public static DmaConfig getDma() {
        return getConfig("dma");
    }


    public static MacdConfig getMacd() {
        return getConfig("macd");
    }

    public static KdjConfig getKdj() {
        return getConfig("kdj");
    }

    public static RsiConfig getRsi() {
        return getConfig("rsi");
    }

    public static EmvConfig getEmv() {
        return getConfig("emv");
    }

    public static WrConfig getWr() {
        return getConfig("wr");
    }

    public static CrConfig getCr() {
        return getConfig("cr");
    }
}
