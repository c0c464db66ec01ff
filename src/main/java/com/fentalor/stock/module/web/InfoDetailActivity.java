/*
 * Shows one news item in the shared web view activity. Static launchers pack title, type, news id,
 * algorithm id and source into the intent, and initParams reads them back. The screen closes
 * unless the id is non-empty and the type is 1 or 2; otherwise it builds the page URL from the
 * saved font size and asks the server whether the item is starred. Once the page has loaded, each
 * resume pushes the current font size into the page and reads its publish time through JavaScript
 * bridges.
 */
package com.fentalor.stock.module.web;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.fentalor.stock.cache.SettingsCache;
import com.fentalor.stock.module.information.api.InformationLoader;
import com.fentalor.stock.module.information.api.response.StarStatusResponse;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.common.webview.JsActionUtil;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.log.AppLog;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import org.json.JSONObject;

public class InfoDetailActivity extends CommonWebViewActivity {

    private final String TAG = "InfoDetailActivity";

    private String newsId;
    private String fontSize;

    /**
     * Cache for the page's publish time. It stays empty until window.getPublishTime answers with a
     * non-empty value, so every fetch before that asks the page again.
     */
    private String publishTime;

    private int infoType;
    private String algorithmId;

    private String infoSource;

    /**
     * Set from the star-status reply; it stays false if the query fails or the reply reports no
     * success.
     */
    private boolean isStarred;

    private InformationLoader informationLoader;

    /**
     * Starts without an algorithm id or source; both extras are then null, and buildUrl skips the
     * algid parameter.
     */
    public static void start(Context context, String title, int infoType, String newsId) {
        startWithAlgorithm(context, title, infoType, newsId, null);
    }

    public static void startWithAlgorithm(Context context, String title, int infoType, String newsId, String algorithmId) {
        launch(context, title, infoType, newsId, algorithmId, null);
    }

    /**
     * The extra keys must match the ones initParams reads; key_title is not read in this class.
     */
    public static void launch(Context context, String title, int infoType, String newsId, String algorithmId, String infoSource) {
        Intent intent = new Intent(context, InfoDetailActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_info_type", infoType);
        intent.putExtra("key_news_id", newsId);
        intent.putExtra("key_algorithm_id", algorithmId);
        intent.putExtra("key_info_source", infoSource);
        context.startActivity(intent);
    }

    /**
     * Type 2 loads read.html without a font size, and any other type loads news.html with
     * fontSize. The algorithm id is appended after UrlConfig.buildApiUrl has run. Example: type 1,
     * newsId abc, fontSize normal and algorithmId 7 give
     * buildApiUrl("/webapp/market/news.html?newsid=abc&fontSize=normal") followed by &algid=7.
     */
    private String buildUrl() {
        String pageUrl;
        if (infoType == 2) {
            pageUrl = UrlConfig.buildApiUrl("/webapp/market/read.html?newsid=" + newsId);
        } else {
            pageUrl = UrlConfig.buildApiUrl("/webapp/market/news.html?newsid=" + newsId + "&fontSize=" + fontSize);
        }
        if (!TextUtils.isEmpty(algorithmId)) {
            pageUrl = pageUrl + "&algid=" + algorithmId;
        }
        AppLog.verbose(TAG, "rebuildUrl:" + pageUrl);
        return pageUrl;
    }


    @Override
    protected void initParams() {
        super.initParams();
        newsId = getIntent().getStringExtra("key_news_id");
        infoType = getIntent().getIntExtra("key_info_type", -1);
        algorithmId = getIntent().getStringExtra("key_algorithm_id");
        infoSource = getIntent().getStringExtra("key_info_source");
        // A missing type reads as -1, so a launch without it is closed here, as is an empty or
        // null news id. Returning after finish() leaves url unset and skips the star query.
        if (TextUtils.isEmpty(newsId) || (infoType != 1 && infoType != 2)) {
            finish();
            return;
        }
        // Must be read before buildUrl, which embeds it for type 1.
        fontSize = SettingsCache.getSettings().getString("key_information_detail_font_size_type", "normal");
        this.url = buildUrl();
        // Created lazily, so a repeated initParams call reuses the same loader.
        if (informationLoader == null) {
            informationLoader = new InformationLoader();
        }
        if (!TextUtils.isEmpty(newsId)) {
            // Asynchronous, so isStarred keeps false until the reply arrives. An unsuccessful
            // reply shows the server message as a toast, and a transport error is only logged.
            informationLoader.queryStarStatus(newsId).subscribe(new NextObserver<BaseResponse<StarStatusResponse>>() {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    AppLog.errorWithCause("InfoDetailActivity", "查询文章是否收藏失败", e);
                }

                @Override
                public void onNext(BaseResponse<StarStatusResponse> response) {
                    super.onNext(response);
                    if (response.isSuccess()) {
                        isStarred = response.getData().isStar();
                    } else {
                        DialogHelper.showToast(response.getMsg());
                    }
                }
            });
        }
    }

    @Override
    protected void bindWebViewCallbacks() {
        super.bindWebViewCallbacks();
        // The right title-bar view stays hidden until onPageLoaded confirms a successful load.
        titleBar.getRightView().setVisibility(View.GONE);
        onCloseButtonVisibleChanged(false);
    }

    @Override
    protected void onPageLoaded(String url) {
        super.onPageLoaded(url);
        if (!webView.isLoadFailed()) {
            titleBar.getRightView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume, before the page exists. On later resumes it reapplies a
        // font size that may have changed in settings and logs the page's publish time.
        if (webView.isPageLoaded()) {
            applyFontSize();
            getPublishTimeObservable().subscribe(time -> AppLog.verbose("InfoDetailActivity", "publish time:" + time));
        }
    }

    private void applyFontSize() {
        // read.html pages are built without a font size, so they are left alone.
        if (infoType == 2) {
            return;
        }
        // Re-read each time because the setting can change while this screen is paused.
        fontSize = SettingsCache.getSettings().getString("key_information_detail_font_size_type", "normal");
        try {
            JSONObject data = new JSONObject();
            data.put("size", fontSize);
            // Calls window.changeArticleSize with a JSON argument such as {"size":"normal"}; JSON
            // or bridge failures are only logged.
            JsActionUtil.invokeJsFunction(webView, data.toString(), "window.changeArticleSize", null);
        } catch (Exception e) {
            AppLog.exception("InfoDetailActivity", e);
        }
    }

    /**
     * Cold observable: each subscription runs fetchPublishTime again. It emits one value and never
     * calls onComplete, so subscribers should not wait for completion.
     */
    public Observable<String> getPublishTimeObservable() {
        return Observable.create(emitter -> fetchPublishTime(emitter));
    }

    // Uses the cached publish time, otherwise asks the page for it.
    private void fetchPublishTime(final ObservableEmitter emitter) throws Throwable {
        if (TextUtils.isEmpty(publishTime)) {
            JsActionUtil.invokeJsFunction(webView, "", "window.getPublishTime", time -> setPublishTime(emitter, time));
        } else {
            emitter.onNext(publishTime);
        }
    }

    /**
     * Caches the page's answer before emitting it, so later fetches use the cache unless the
     * answer was empty.
     */
    private void setPublishTime(ObservableEmitter emitter, String time) {
        publishTime = time;
        emitter.onNext(time);
    }
}
