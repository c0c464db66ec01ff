/*
 * Static helpers for the stock app in three groups: colouring prices and changes by the user's
 * colour scheme, opening screens (typed jumps, ad banners, in-app web pages, app stores, browsers,
 * deep links), and text and URL lookups. The colour helpers all read SingleManager's user info on
 * each call and resolve resources, mostly against the application instance. Every colour setter
 * ends in getPriceColor, then getPriceColorForContext. Banner calls flow from showBanner or
 * handleNewsJump through showBannerWithSource into showBannerByType. handleJump may first detour
 * through login and then call itself again.
 */
package com.fentalor.stock.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.fentalor.stock.R;
import com.fentalor.stock.navigation.link.GotoUriResolver;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.module.web.InfoDetailActivity;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.model.http.api.shorturl.ShortUrlLoader;
import com.yx.basic.model.http.api.user.response.UserUIConfigResponse;
import com.yx.basic.utils.log.AppLog;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;

/**
 * desc   : 移动证券通用工具类
 */

public class CommonUtils {
    /**
     * 打开营销报价页
     */
    public static void openMarketingQuotes(Activity activity) {
        // Opens the quotes page in the in-app web view with an empty title; the path, hash
        // fragment included, goes through UrlConfig.buildApiUrl.
        CommonWebViewActivity.start(activity, "",
                UrlConfig.buildApiUrl( "/transaction/marketing/quotes.html#/index"));
    }

    /**
     * 去应用商店查询app
     */
    public static void openAppStore(Context context, String ids, Runnable runnable) {
        try {
            // An empty package id skips the store and runs the fallback straight away, so runnable
            // must be non-null here and in the catch below.
            if (CollectionUtils.isEmpty(ids)) {
                runnable.run();
            }else{
                Uri uri = Uri.parse("market://details?id=" + ids);
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                // Pinning the market package makes startActivity throw when no matching activity
                // exists; that lands in the catch and runs the fallback.
                marketIntent.setPackage("com.huawei.appmarket");
                // NEW_TASK lets a non-Activity context, such as the application, start the store
                // activity.
                marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(marketIntent);
            }

        } catch (final Throwable e) {
            runnable.run();
        }
    }

    /**
     * 跳转外部浏览器
     */
    public static void openExternalBrowser(Activity activity, String url){
        // A finishing or destroyed activity, or an empty url, returns early without any log.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(url));
            intent.setAction(Intent.ACTION_VIEW);
            activity.startActivity(intent);
        } catch (Throwable throwable) {
            // Any failure, such as no app for the url's scheme, is logged and swallowed, so the
            // caller gets no signal that nothing opened.
            AppLog.exception("open explorer Error", throwable);
        }
    }

    /**
     * 设置股票价格颜色
     *
     * @param priceRate 涨跌
     */
    public static void setPriceTextColor(double priceRate, TextView textView) {
        textView.setTextColor(getPriceColor(priceRate));
    }

    /** The rise / fall / flat colour of a change, under the names the quote screens use. */
    public static int getChangeColor(double change) {
        return getPriceColor(change);
    }

    /**
     * setChangeColor, setRiseFallColor and setProfitColor all end in setPriceTextColor, so a
     * profit or a change gets the same three-way sign rule as a price rate.
     */
    public static void setChangeColor(double change, TextView textView) {
        setPriceTextColor(change, textView);
    }

    public static void setRiseFallColor(double change, TextView textView) {
        setPriceTextColor(change, textView);
    }

    public static void setProfitColor(double profit, TextView textView) {
        setPriceTextColor(profit, textView);
    }

    /** The rise colour is getPriceFallColor's, as getPriceColor gives a positive change. */
    public static int getRiseColor() {
        return getPriceFallColor();
    }

    /**
     * Mirror of getRiseColor: the fall colour is getPriceRiseColor's, the one getPriceColor gives
     * a negative change.
     */
    public static int getFallColor() {
        return getPriceRiseColor();
    }

    /** Buying pushes a price up and selling down, so they take the rise and fall colours. */
    public static int getBuyColor() {
        return getRiseColor();
    }

    public static int getSellColor() {
        return getFallColor();
    }

    /** The dot drawn before the buy / sell figures, in the buy / sell colour. */
    public static int getBuyDotBackground() {
        // Resource ids are compared, not colours: scheme 1 makes getPriceRiseColorId return
        // R.color.rise, giving dot_red here, and any other scheme gives dot_green.
        return getPriceRiseColorId() == R.color.rise ? R.drawable.dot_red : R.drawable.dot_green;
    }

    public static int getSellDotBackground() {
        // Always the opposite dot from getBuyDotBackground under the same scheme.
        return getPriceRiseColorId() == R.color.rise ? R.drawable.dot_green : R.drawable.dot_red;
    }


    /**
     * 处理设置跳转，它有可能是原生，也可能是内部H5
     *
     * @param context 上下文context
     * @param type    跳转类型
     * @param url     跳转地址
     */
    public static void handleJump(final Context context, final int type, final String url,boolean needLogin) {
        // Anything that is not a BaseActivity, null and the application context included, is
        // ignored, as the login round trip needs startActivityWithCallback.
        if (!(context instanceof BaseActivity)) {
            return;
        }
        if (needLogin && !SingleManager.getUserInfo().isLoggedIn()) {
            Intent intent = new Intent(context, LoginActivity.class);
            ((BaseActivity) context).startActivityWithCallback(intent, (activity, requestCode, resultCode, data) -> {
                // On RESULT_OK with the user now logged in, the same call runs again, passes this
                // check and reaches the jump; a cancelled login or a still logged-out user drops
                // the jump.
                if (resultCode == Activity.RESULT_OK){
                     if (!SingleManager.getUserInfo().isLoggedIn()) {
                         return;
                     }
                    handleJump(context,type,url,needLogin);
                }
            });
            return;
        }
        //需要登录访问的页面，已经进行登录判断
        if (type == UserUIConfigResponse.JUMP_NONE) {
            // JUMP_NONE is only logged; a type matching none of the three constants is dropped
            // without a log.
            AppLog.warn("YXUtils", "不支持跳转");
        } else if (type == UserUIConfigResponse.JUMP_APP) {
            AppLog.info("YXUtils", "setting类型为跳转原生:" + url);
            if (!TextUtils.isEmpty(url)) {
                // An empty url is skipped in this branch and in the H5 branch.
                GotoUriResolver.canHandleUrl(context, url);
            }
        } else if (type == UserUIConfigResponse.JUMP_H5) {
            AppLog.info("YXUtils", "setting类型为内部H5页:" + url);
            if (!TextUtils.isEmpty(url)) {
                CommonWebViewActivity.start(context, "", url);
            }
        }
    }

    /**
     * 显示一个广告Banner
     *
     * @param bannerType banner类型：1为新闻详情，2为研报详情，3为内部H5页，4为外部H5页，5为跳转原生
     * @param config     跳转地址
     */
    public static void showBanner(Context context, int bannerType, String config) {
        // config serves as both target and id: types 1 and 2 read it as src, types 3 to 5 as
        // config.
        showBannerWithSource(context, bannerType, config, config);
    }

    /** A banner of the news kind: the jump type and url, the news id for the detail pages. */
    public static void handleNewsJump(Context context, int jumpType, String url, String newsId) {
        // Types 1 and 2 open the detail page for newsId; types 3 to 5 use url, so one of the two
        // arguments goes unused depending on jumpType.
        showBannerWithSource(context, jumpType, url, newsId);
    }

    public static void showBannerWithSource(Context context, int bannerType, String config, String src) {
        // The from value reaches only InfoDetailActivity, so the "ad_banner" tag matters for types
        // 1 and 2 only.
        showBannerByType(context, bannerType, config, src, "ad_banner");
    }

    public static void showBannerByType(Context context, int bannerType, String config, String src, String from) {
        if (context == null) {
            return;
        }
        // Type 0 is logged as a warning and does nothing; each test is an exact equality, so the
        // order of the branches below has no effect.
        if (bannerType == 0) {
            AppLog.warn("YXUtils", "默认Banner类型");
        } else if (bannerType == 1) {
            // 跳转新闻详情页
            InfoDetailActivity.launch(context, "", 1, src, null, from);
        } else if (bannerType == 2) {
            // 跳转研报详情页
            InfoDetailActivity.launch(context, "", 2, src, null, from);

        } else if (bannerType == 5) {
            AppLog.info("YXUtils", "banner类型为跳转原生:" + config);
            if (!TextUtils.isEmpty(config)) {
                GotoUriResolver.canHandleUrl(context, config);
            }
        } else if (bannerType == 3) {
            AppLog.info("YXUtils", "banner类型为内部H5页:" + config);
            if (!TextUtils.isEmpty(config)) {
                CommonWebViewActivity.start(context, "", config);
            }
        } else if (bannerType == 4) {
            AppLog.info("YXUtils", "banner类型为外部H5页:" + config);
            if (!TextUtils.isEmpty(config)) {
                Intent intent = new Intent();
                intent.setData(Uri.parse(config));
                intent.setAction(Intent.ACTION_VIEW);
                // A url with no handling app raises ActivityNotFoundException, which is only logged.
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    AppLog.exception("YXUtils", e);
                }
            }
        } else {
            // Any other value, negatives included, is logged at error level and ignored.
            AppLog.error("YXUtils", "其他未知的banner类型");
        }
    }

    /**
     * 获取涨的颜色
     */
    public static int getPriceRiseColor() {
        // Scheme 1 gives R.color.rise, any other scheme R.color.fall; the scheme is read from the
        // user info on every call and nothing is cached here.
        int colorRes = SingleManager.getUserInfo().getPriceColorScheme() == 1 ?
                R.color.rise :
                R.color.fall;
        return ResourceUtils.getColorFrom(BaseApplication.getInstance(), colorRes);
    }

    /**
     * 获取涨的颜色值
     */
    public static int getPriceRiseColorId() {
        // Returns the resource id, not the resolved colour, so it can be compared with R.color ids
        // as the dot selectors do.
        return SingleManager.getUserInfo().getPriceColorScheme() == 1 ?
                R.color.rise :
                R.color.fall;
    }

    /**
     * 获取行情面板名称
     */
    public static String getMarketPanelName(String market, String panelName) {
        // panelName must be non-null, because a switch on a null String throws
        // NullPointerException; an unknown name gives "".
        switch (panelName) {
            case "HK_ALL":
                return ResourceUtils.getString(R.string.hk_all);
            case "US_ALL":
                return ResourceUtils.getString(R.string.us_all);
            case "HS_ALL":
                return ResourceUtils.getString(R.string.hs_all);
            case "HOTETFSECOND_EBK001":
                return ResourceUtils.getString(R.string.hot_etf);
            case "MKTETF_ALL":
                return ResourceUtils.getString(R.string.hk_etf);
            case "CONNECT_ALL":
                return ResourceUtils.getString(R.string.hs_shares_all);
            case "MAIN_ALL":
                return ResourceUtils.getString(R.string.mainboard_all);
            case "GEM_ALL":
                return ResourceUtils.getString(R.string.gem_all);
            case "DAILYFUNDING_ALL":
                return ResourceUtils.getString(R.string.margin_daily);
            case "NEW_ALL":
                return ResourceUtils.getString(R.string.ipo_center);
            case "INDUSTRY_ALL":
                return ResourceUtils.getString(R.string.hot_industry);
            case "CONCEPT_ALL":
                // Only CONCEPT_ALL depends on market: "hs" gives panel_concept, any other or null
                // market gives concept_all.
                return ResourceUtils.getString(
                        TextUtils.equals(market, "hs") ? R.string.panel_concept : R.string.concept_all
                );
            case "STAR_ALL":
                return ResourceUtils.getString(R.string.star_all);
        }
        return "";
    }



    public static String getStringOrDefault(final String value, @StringRes int defaultValue) {
        // The default string is looked up even when value is non-empty, so defaultValue must be a
        // valid string resource on every call.
        return firstNonEmpty(value, ResourceUtils.getString(defaultValue));
    }

    public static String firstNonEmpty(final String text, final String defaultValue){
        // Both null and "" count as empty: firstNonEmpty("", "x") gives "x", while a blank " " is
        // returned as is.
        if (TextUtils.isEmpty(text)){
            return defaultValue;
        }
        return text;
    }

    /** The currency of a money type, under the name the subscription screens use. */
    public static String getMoneyTypeName(Context context, int moneyType) {
        return getCurrencyName(context, moneyType);
    }

    public static String getCurrencyName(Context context, int currencyType) {
        // 0人民币、1美元、2港币
        String currency = null;
        // Strings come from the given context, unlike the colour helpers. For example, 1 gives the
        // us_dollar string, and 3 or -1 gives "--".
        switch (currencyType) {
            case 0:
                currency = ResourceUtils.getStringFrom(context, R.string.chinese_yuan);
                break;
            case 1:
                currency = ResourceUtils.getStringFrom(context, R.string.us_dollar);
                break;
            case 2:
                currency = ResourceUtils.getStringFrom(context, R.string.hk_dollar);
                break;
            default:
                currency = "--";
        }
        return currency;
    }


    /**
     * Opposite of getPriceRiseColor under the same scheme: scheme 1 gives R.color.fall, any other
     * scheme R.color.rise.
     */
    public static int getPriceFallColor() {
        int colorRes = SingleManager.getUserInfo().getPriceColorScheme() == 1 ?
                R.color.fall :
                R.color.rise;
        return ResourceUtils.getColorFrom(BaseApplication.getInstance(), colorRes);
    }

    public static int getPriceFallColorId() {
        return SingleManager.getUserInfo().getPriceColorScheme() == 1 ?
                R.color.fall :
                R.color.rise;
    }

    public static Observable<String> shortenUrl(String url){
        // url must be non-null. The check looks only at the start, but replace() swaps every
        // occurrence of the base string in url.
        if (url.startsWith(UrlConfig.getApiBaseUrl())){
             url = url.replace(UrlConfig.getApiBaseUrl(), UrlConfig.getEmptyPrefix());
        }
        // A final copy is needed because url is reassigned above and the lambda may capture only
        // effectively final locals; it is also the fallback result.
        final String newUrl = url;
        return new ShortUrlLoader().getShortUrl(url).map(response->{
            String shortUrl = newUrl;
            // Without success, data and a non-empty path, the stripped url is emitted; a failed
            // request reaches subscribers as an error, since map only transforms emitted items.
            if (response.isSuccess() && response.getData() != null && !TextUtils.isEmpty(response.getData().getPath())){
                shortUrl = response.getData().getPath();
                // A path "abc" becomes buildUrlWithPrefix("/abc"), while "/abc" is passed
                // unchanged.
                shortUrl = UrlConfig.buildUrlWithPrefix(shortUrl.startsWith("/") ? shortUrl : "/" + shortUrl);
            }
            return shortUrl;
        });
    }

    /**
     * 传入涨跌，匹配应该使用的背景
     */
    public static Drawable getPriceBackgroundDrawable(double rate) {
        // The starting value is the positive-change drawable; rate < 0 and rate == 0 override it,
        // so NaN, which fails both tests, keeps it. Under scheme 1 a rate of 0.5 gives
        // shape_bg_stock_price_fall.
        int value = SingleManager.getUserInfo().getPriceColorScheme() == 1 ?
                R.drawable.shape_bg_stock_price_fall :
                R.drawable.shape_bg_stock_price_rise;
        if (rate < 0) {
            value = SingleManager.getUserInfo().getPriceColorScheme() == 1 ?
                    R.drawable.shape_bg_stock_price_rise :
                    R.drawable.shape_bg_stock_price_fall;
        } else if (rate == 0) {
            value = R.drawable.shape_bg_stock_price_flat;
        }
        return ResourceUtils.getDrawableFrom(BaseApplication.getInstance(), value);
    }

    /**
     * 传入涨跌，匹配应该使用的背景资源
     */
    public static int getPriceBackgroundRes(double rate) {
        // Same three-way choice as getPriceBackgroundDrawable, but returns the id of a
        // bg_stock_price_ drawable instead of loading it.
        int value = SingleManager.getUserInfo().getPriceColorScheme() == 1 ?
                R.drawable.bg_stock_price_fall :
                R.drawable.bg_stock_price_rise;
        if (rate < 0) {
            value = SingleManager.getUserInfo().getPriceColorScheme() == 1 ?
                        R.drawable.bg_stock_price_rise :
                        R.drawable.bg_stock_price_fall;
        } else if (rate == 0) {
            value = R.drawable.bg_stock_price_flat;
        }
        return value;
    }

    /**
     * 传入涨跌，匹配应该使用的颜色
     */
    public static int getPriceColor(double priceRate) {
        // Resolves against the application instance; callers that need another context use
        // getPriceColorForContext.
        return getPriceColorForContext(BaseApplication.getInstance(), priceRate);
    }

    /**
     * 传入涨跌，匹配应该使用的颜色
     */
    public static int getPriceColorForContext(Context context, double priceRate) {
        int colorRes;
        // Under scheme 1 a negative rate takes R.color.rise and a positive one R.color.fall, and
        // other schemes swap them. 0 and -0.0 both give R.color.flat, and NaN fails the first two
        // tests and gets the positive colour.
        if (priceRate < 0) {
            colorRes = SingleManager.getUserInfo().getPriceColorScheme() == 1 ?
                    R.color.rise :
                    R.color.fall;
        } else if (priceRate == 0) {
            colorRes = R.color.flat;
        } else {
            colorRes = SingleManager.getUserInfo().getPriceColorScheme() == 1 ?
                    R.color.fall :
                    R.color.rise;
        }
        return ResourceUtils.getColorFrom(context, colorRes);
    }

    /**
     * 打开课程页面
     */
    public static void openBerichCourse(Activity context) {
        if (context == null || context.isFinishing() || context.isDestroyed()) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse("fentaLor-goto://berich.stock.app/main?tag=course"));
            context.startActivity(intent);
        } catch (Throwable throwable) {
            // Every failure is logged; an ActivityNotFoundException is also passed to
            // handleLaunchFailure.
            AppLog.exception("launch Beerich Error", throwable);
            if (throwable instanceof ActivityNotFoundException) {
                handleLaunchFailure(context);
            }
        }
    }
    private static void handleLaunchFailure(Activity context) {
    }

    public static boolean isHuaweiAppMarketInstalled(Context context) {
        return isPackageInstalled(context, "com.huawei.appmarket");
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // With flags 0 the full list of installed packages is fetched and scanned linearly on
        // every call, and matching is exact.
        List<PackageInfo> packages = packageManager.getInstalledPackages(/* flags = */ 0);
        for (PackageInfo packageInfo : packages) {
            if (TextUtils.equals(packageName, packageInfo.packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isHuaweiChannel(){
        // Exact comparison with the build channel; a null channel gives false.
        return TextUtils.equals(AppConfig.getChannel(), "huaweiplay");
    }

    public static void openUrl(Context context, String url){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        try {
            // Any Exception from startActivity is logged and swallowed, and no fallback runs.
            context.startActivity(intent);
        }catch (Exception e){
            AppLog.exception("YXUtils", e);
        }
    }


    /**
     * 打开本app的googleplay page
     */
    public static boolean openOwnGooglePlayPage(Activity activity) {
        return openGooglePlayPage(activity, "com.fentalor.stock");
    }

    /**
     * 跳转到指定包名的google play 页面
     * 拼接url
     * "https://play.google.com/store/apps/details?id="+ packagename
     * setData
     * setPackage com.android.vending    (指定使用google play)
     */
    public static boolean openGooglePlayPage(Activity activity, String packageName) {
        String url = "https://play.google.com/store/apps/details?id=" + packageName;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // Pinning the Play Store package makes startActivity throw when it is absent; the
            // method then returns false so callers can fall back.
            intent.setPackage("com.android.vending");
            activity.startActivity(intent);
        } catch (Exception e) {
            AppLog.exception("GOOGLEAPI", e);
            return false;
        }
        return true;
    }

    public static boolean isDisabled(){
        // Both switches take no input and return the same fixed value on every call.
        return false;
    }
    public static boolean isEnabled(){
        return true;
    } 
}
