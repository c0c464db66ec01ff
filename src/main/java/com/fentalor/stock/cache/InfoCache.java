/*
 * Keeps news and industry data across launches in one lazily created MmkvStore named cache_yxzq.
 * Lists are stored as JSON through the shared Gson. The news getters hand back the raw JSON string
 * for the caller to parse, while the industry list is parsed here.
 */
package com.fentalor.stock.cache;

import android.text.TextUtils;

import com.fentalor.stock.module.information.api.bean.NewsBean;
import com.fentalor.stock.module.information.api.bean.NewsFlash;
import com.fentalor.stock.module.quote.monitor.api.response.IndusTryListResponse;
import com.fentalor.stock.module.quote.view.kline.settings.SettingsStore;
import com.yx.basic.common.MmkvStore;
import com.yx.basic.common.SingleManager;

import java.util.List;

public class InfoCache {
    private static volatile MmkvStore cache;

    /**
     * Returns null when nothing was saved or the stored string is empty.
     */
    public static IndusTryListResponse getIndustryList() {
        String string = getCache().getString("industry_list_response_id");
        if (!TextUtils.isEmpty(string)) {
            return SingleManager.getGson().fromJson(string, IndusTryListResponse.class);
        }
        return null;
    }

    public static String getNewsBannerId() {
        return getCache().getString("news_banner_id");
    }

    public static String getNewsFlashId() {
        return getCache().getString("news_flash_id");
    }

    public static String getNewsOptionalId() {
        return getCache().getString("news_optional_id");
    }

    /**
     * 0 when no language type has been saved.
     */
    public static int getNewsOptionalLangType() {
        return getCache().getIntOrDefault("news_optional_lang_type_id", 0);
    }

    /**
     * Recommended flash news is kept per language type, so saving one language does not overwrite
     * another; for example, langType 2 reads the key news_recommend_flash_id_2.
     */
    public static String getNewsRecommendFlashId(int langType) {
        return getCache().getString("news_recommend_flash_id_" + langType);
    }

    public static String getNewsRecommendId() {
        return getCache().getString("news_recommend_id");
    }

    public static int getNewsRecommendLangType() {
        return getCache().getIntOrDefault("news_recommend_lang_type_id", 0);
    }

    /**
     * Double-checked lazy creation: the volatile field lets threads skip the lock once the store
     * exists, and the second check stops two threads from each creating one.
     */
    private static MmkvStore getCache() {
        if (cache == null) {
            synchronized (SettingsStore.class) {
                if (cache == null) {
                    cache = new MmkvStore("cache_yxzq");
                }
            }
        }
        return cache;
    }

    public static void saveIndustryList(IndusTryListResponse response) {
        getCache().putString("industry_list_response_id", SingleManager.getGson().toJson(response));
    }

    public static void saveNewsFlash(List<NewsFlash> newsFlash) {
        getCache().putString("news_flash_id", SingleManager.getGson().toJson(newsFlash));
    }

    /**
     * Optional and recommended news each keep a single list plus the language type it was saved
     * for. A save in another language replaces the previous list, and the stored type tells which
     * language the list is in.
     */
    public static void saveNewsOptional(List<NewsBean> optional, int langType) {
        getCache().putString("news_optional_id", SingleManager.getGson().toJson(optional));
        getCache().putInt("news_optional_lang_type_id", langType);
    }

    public static void saveNewsRecommendFlash(List<NewsBean> flash, int langType) {
        getCache().putString("news_recommend_flash_id_" + langType, SingleManager.getGson().toJson(flash));
    }

    public static void saveNewsRecommend(List<NewsBean> newsRecommend, int langType) {
        getCache().putString("news_recommend_id", SingleManager.getGson().toJson(newsRecommend));
        getCache().putInt("news_recommend_lang_type_id", langType);
    }

}
