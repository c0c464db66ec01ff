/*
 * Builds request URLs from base addresses kept in global settings, and registers those bases with
 * the Retrofit client under fixed names. Every getter reads GlobalSettingManager at call time, so
 * the values follow whatever settings are currently loaded.
 */
package com.yx.basic.common;

import android.net.Uri;

import com.yx.basic.model.Pair2;
import com.yx.basic.network.retrofit.RetrofitClient;
import com.yx.basic.quote.setting.GlobalSettingManager;

import java.util.Collections;
import java.util.List;

public class UrlConfig {
    public static String buildUrlWithPrefix(String url, Pair2<String, String>... queryParams) {

        // The prefix is empty, so the path is passed on exactly as given.
        url = getEmptyPrefix() + url;

        return appendQueryParams(url, queryParams);
    }


    public static String appendQueryParams(String url, Pair2<String, String>... queryParams) {

        // 添加参数
        if (queryParams != null && queryParams.length > 0) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Pair2<String, String> param : queryParams) {
                builder.appendQueryParameter(param.key, param.value);
            }
            return builder.toString();
        }

        return url;
    }

    public static String buildApiUrl(String url, Pair2<String, String>... queryParams) {

        // 使用apiBaseUrl
        url = getApiBaseUrl() + url;

        return appendQueryParams(url, queryParams);
    }

    public static String getApiBaseUrl() {
        return GlobalSettingManager.getInstance().getWebCenterInnerUrl().getUrl();
    }

    public static String getQuoteInfoCenterUrl() {
        return GlobalSettingManager.getInstance().getQuoteInfoCenterUrl().getUrl();
    }

    public static String getTradeCenterUrl() {
        return GlobalSettingManager.getInstance().getJyCenterUrl().getUrl();
    }
    public static String getTradeCenterInnerUrl() {
        return GlobalSettingManager.getInstance().getJyCenterInnerUrl().getUrl();
    }

    public static String getEmptyPrefix() {
        return "";
    }


    public static String getWjCenterUrl() {
        return GlobalSettingManager.getInstance().getWjCenterUrl().getUrl();
    }

    public static List<String> getQuoteHosts() {
        // Each host list holds exactly one entry, the domain of the matching center URL.
        return Collections.singletonList(GlobalSettingManager.getInstance().getQuoteInfoCenterUrl().getDomain());
    }

    public static List<String> getJyHosts() {
        return Collections.singletonList(GlobalSettingManager.getInstance().getJyCenterUrl().getDomain());
    }

    public static List<String> getJyInnerHosts() {
        return Collections.singletonList(GlobalSettingManager.getInstance().getJyCenterInnerUrl().getDomain());
    }

    public static List<String> getWjHosts() {
        return Collections.singletonList(GlobalSettingManager.getInstance().getWjCenterUrl().getDomain());
    }


    public static void registerCenterUrls() {

        // Each URL is read from settings once here and passed on as a string.
        RetrofitClient.putDomain("trade_center", getTradeCenterUrl()); // 交易中心
        RetrofitClient.putDomain("trade_center_inner", getTradeCenterInnerUrl()); // 交易中心(内部)
        RetrofitClient.putDomain("quote_info_center", getQuoteInfoCenterUrl()); // 行情/资讯中心
        RetrofitClient.putDomain("wj_center", getWjCenterUrl());

    }

    // Web pages live on the web center, like buildApiUrl.

    public static String getFullUrl(String path) {
        // getFullUrl, getH5Url, getWebUrl, getUrl and buildUrl all return buildApiUrl(path) with
        // no query parameters.
        return buildApiUrl(path);
    }

    public static String getH5Url(String path) {
        return buildApiUrl(path);
    }

    public static String getWebUrl(String path) {
        return buildApiUrl(path);
    }

    public static String getUrl(String path) {
        return buildApiUrl(path);
    }

    public static String buildUrl(String path) {
        return buildApiUrl(path);
    }
}
