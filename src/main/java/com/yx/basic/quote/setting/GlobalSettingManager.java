/*
 * Holds the app's global settings as a lazily created singleton, taken either from a
 * per-environment cache or from built-in defaults, and exposes them through typed getters.
 * loadSetting tries the cache first and falls back to readDefaultSetting. Both paths end in
 * resetHttpDomain, which registers the center URLs and, when the backup switch is on, points the
 * quote-info-center domain at the fixed backup URL. Most getters read paramConfig or serverUrls
 * from the current setting, and a block of alias getters returns the same few frequencies under
 * other names.
 */
package com.yx.basic.quote.setting;

import com.yx.basic.common.AppConfig;
import com.yx.basic.common.AppEnv;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.network.retrofit.RetrofitClient;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.GsonUtils;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.basic.model.setting.api.entity.GlobalSetting;
import com.yx.basic.utils.log.AppLog;

import java.util.List;

/**
 * description： 全局加载
 */

public class GlobalSettingManager {

    private volatile static GlobalSettingManager instance;
    /**
     * Replaced as a whole by a valid cached copy; otherwise loadSetting fills this same object in
     * place through readDefaultSetting.
     */
    private GlobalSetting setting;
    private String tag = "GlobalSettingManager";

    private GlobalSettingManager() {
        setting = new GlobalSetting();
    }

    /**
     * 加载缓存的全局配置数据
     */
    private boolean loadCachedSetting() {
        // In non-release builds the cache is ignored unless this preference switch is on, which
        // forces the defaults.
        if (!AppConfig.isReleaseBuild()) {//全局加载测试开关
            if (!SharedPrefsHolder.getSharedPrefs().
                    getBoolean("key_global_setting_open")) {
                return false;
            }
        }
        try {
            // The key includes the connection environment, so only the cache saved for the current
            // environment is read.
            String settingStr = SharedPrefsHolder.getSharedPrefs().getString("global_setting_" + AppEnv.getConnEnv(), null);
            AppLog.debug(tag, " read setting from Cache: " + settingStr);
            if (!CollectionUtils.isEmptyString(settingStr)) {
                GlobalSetting settingCache = GsonUtils.getInstance().
                        fromJson(settingStr, GlobalSetting.class);
                // A cached copy is accepted only when paramConfig and all six server-URL entries
                // are present, so later getters can dereference them. A partial cache is
                // discarded, and loadSetting then applies the defaults.
                if (settingCache != null && settingCache.getParamConfig() != null
                        && settingCache.getServerUrls() != null
                        && settingCache.getServerUrls().getJyCenter() != null
                        && settingCache.getServerUrls().getJyCenterInner() != null
                        && settingCache.getServerUrls().getQuoteInfoCenter() != null
                        && settingCache.getServerUrls().getWjCenter() != null
                        && settingCache.getServerUrls().getWebCenter() != null
                        && settingCache.getServerUrls().getWebCenterInner() != null) {
                    setting = settingCache;
                    resetHttpDomain("Cache");
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        } catch (Exception e) {
            // A read or parse failure is logged and treated the same as having no cache.
            AppLog.exception(tag, e);
        }
        return false;
    }

    public static GlobalSettingManager getInstance() {
        // Double-checked locking; the volatile field makes the constructed object visible to other
        // threads.
        if (instance == null) {
            synchronized (GlobalSettingManager.class) {
                if (instance == null) {
                    instance = new GlobalSettingManager();
                }
            }
        }
        return instance;
    }

    public void reset() {


    }

    public void resetHttpDomain(String strTitle) {
        AppLog.debug(tag, "resetHttpDomain From " + strTitle);
        UrlConfig.registerCenterUrls();
        // Only with the backup switch on is quote_info_center redirected to the backup URL. This
        // matches the target QuoteModelHelper.switchServer picks in the same case.
        if (SharedPrefsHolder.getSharedPrefs().getBoolean("key_backup_switch")) {
            RetrofitClient.putDomain("quote_info_center", getDefaultServerUrl());
        }
    }

    public String getDefaultServerUrl(){
        return "https://quote-backup.example";
    }

    public int getHoldingFreq() {
        // Like the other paramConfig getters, this reads whichever setting loadSetting last
        // installed.
        return this.setting.getParamConfig().getHolding_freq();
    }

    public int getTrendFreq() {
        return setting.getParamConfig().getTrend_freq();
    }

    public int getQuotesResendFreq() {
        return setting.getParamConfig().getQuotes_resend_freq();
    }

    public int getTimesharingFreq() {
        return setting.getParamConfig().getTimesharing_freq();
    }

    public int getSelfstockFreq() {
        return setting.getParamConfig().getSelfstock_freq();
    }

    public int getRankFreq() {
        return setting.getParamConfig().getRank_freq();
    }

    public int getMarketStatusFreq() {
        return setting.getParamConfig().getMarket_status_freq();
    }

    public int getMarketRankFreq() {
        return setting.getParamConfig().getMarket_rank_freq();
    }

    public String getQuotesBmpUpgradePrice() {
        return setting.getParamConfig().getQuotes_bmp_upgrade_price();
    }

    public int getDelayKlineFreq() {
        return setting.getParamConfig().getDelay_kline_freq();
    }

    public int getDelayTimesharingFreq() {
        return setting.getParamConfig().getDelay_timesharing_freq();
    }

    public int getDelayQuoteRealtimeFreq() {
        return setting.getParamConfig().getDelay_quote_realtime_freq();
    }

    public int getOptStocksMaxNum() {
        return setting.getParamConfig().getOpt_stocks_maxNum();
    }

    public boolean isStockValueVisible() {
        // Flags are stored as ints: only 1 reads as true, and 0, 2 or any other value reads as
        // false.
        return setting.getParamConfig().getStock_value_visible() == 1;
    }

    public boolean isAppUpgradeFromGooglePlay() {
        return setting.getParamConfig().getApp_upgrade_from_googleplay() == 1;
    }

    public boolean isHttpdnsEnabled() {
        return setting.getParamConfig().getHttpdns_enable() == 1;
    }

    public boolean isWebviewCacheEnabled() {
        return setting.getParamConfig().getWebview_cache_enable() == 1;
    }

    public List<GlobalSetting.IpBean> getTcpConnectIps() {
        // These are the IPs TcpUrlManager picks from when it has no cached node.
        return setting.getTcpConnectIps();
    }

    public GlobalSetting.UrlBean getQuoteInfoCenterUrl() {
        return setting.getServerUrls().getQuoteInfoCenter();
    }

    public GlobalSetting.UrlBean getJyCenterUrl() {
        return setting.getServerUrls().getJyCenter();
    }

    public GlobalSetting.UrlBean getJyCenterInnerUrl() {
        return setting.getServerUrls().getJyCenterInner();
    }

    public GlobalSetting.UrlBean getWebCenterInnerUrl() {
        return setting.getServerUrls().getWebCenterInner();
    }

    public GlobalSetting.UrlBean getWjCenterUrl() {
        return setting.getServerUrls().getWjCenter();
    }

    /**
     * 加载全局配置数据
     */
    public void loadSetting() {
        // Either way resetHttpDomain runs: through loadCachedSetting on a valid cache, or through
        // applyDefaultSetting otherwise.
        if (!loadCachedSetting()) {
            applyDefaultSetting();
        }
    }

    /**
     * 设置默认的全局配置数据
     */
    private void applyDefaultSetting() {
        AppLog.debug(tag, " from default");
        setting.readDefaultSetting();
        AppLog.debug(tag, "resetHttpDomain from default");
        resetHttpDomain("Default");
    }

    public static GlobalSettingManager get() {
        return getInstance();
    }

    // Intervals (seconds) under the names the screens use, read from the same paramConfig.

    public int getDelayedQuoteInterval() {
        // Returns the same delay_quote_realtime_freq as getPollingFreq and
        // getRealtimeRefreshInterval, so changing that one value moves all three.
        return getDelayQuoteRealtimeFreq();
    }

    public int getPollingFreq() {
        return getDelayQuoteRealtimeFreq();
    }

    public int getRealtimeRefreshInterval() {
        return getDelayQuoteRealtimeFreq();
    }

    public int getRealtimeQuoteInterval() {
        // Shares quotes_resend_freq with getPushFreq, getRealtimePushInterval and getRequestId, so
        // all four always return the same number.
        return getQuotesResendFreq();
    }

    public int getPushFreq() {
        return getQuotesResendFreq();
    }

    public int getRealtimePushInterval() {
        return getQuotesResendFreq();
    }

    public int getRequestId() {
        return getQuotesResendFreq();
    }

    public int getTimeSharingRefreshInterval() {
        // Alias of getTimesharingFreq.
        return getTimesharingFreq();
    }

    public int getMarketRefreshInterval() {
        // Alias of getMarketRankFreq.
        return getMarketRankFreq();
    }

    public int getSignalRefreshInterval() {
        // Reads market_status_freq, not a separate signal setting.
        return getMarketStatusFreq();
    }

    public int getRefreshInterval() {
        // Shares rank_freq with getQuoteFrequency.
        return getRankFreq();
    }

    public int getQuoteFrequency() {
        return getRankFreq();
    }
}
