/*
 * Opens a web page in a full-screen activity, with the URL and optional title passed as intent
 * extras. Two static starters build the intent. initParams reads the extras, bindWebViewCallbacks
 * configures title bar visibility and WebView settings, and initWebSettings loads the URL or
 * closes the screen when there is none. Picking images for a page's file input goes through
 * AlbumActivity, and the results come back as content URIs. A failed load is retried when
 * connectivity returns. Subclasses replace initParams to supply their own URL and can hook
 * setupExtraSettings.
 */
package com.fentalor.stock.module.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.fentalor.stock.base.YXWebViewActivity;
import com.fentalor.stock.module.quote.search.AlbumActivity;
import com.yx.basic.base.ActivityResultListener;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.album.data.AlbumFile;
import com.yx.basic.common.webview.YXWebView;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.FileUtils;
import com.yx.basic.utils.log.AppLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonWebViewActivity extends YXWebViewActivity {

    /**
     * Both fields are filled in initParams and read later during setup. Subclasses that override
     * initParams assign url themselves.
     */
    protected String title;
    protected String url;
    public static void start(Context mContext, String title, String url) {
        Intent intent = new Intent(mContext, CommonWebViewActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_url", url);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as an application context.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }


    public static void startWithoutTitleBar(Context mContext, String url) {
        final Intent intent = new Intent(mContext, CommonWebViewActivity.class);
        intent.putExtra("key_url", url);
        // False here reaches onTitleBarVisibleChanged in bindWebViewCallbacks.
        intent.putExtra("key_titlebar_visible", false);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    protected void initParams() {
        // API 21 is the level that added this static WebView call, which makes WebView draw the
        // whole document instead of only the visible part.
        if (Build.VERSION.SDK_INT >= 21) {
            WebView.enableSlowWholeDocumentDraw();
        }
        title = getIntent().getStringExtra("key_title");
        url = getIntent().getStringExtra("key_url");
        AppLog.debug(logTag, "url:" + url);
    }

    @Override
    protected void bindWebViewCallbacks() {
        super.bindWebViewCallbacks();
        // key_close_btn_visible goes to onCloseButtonVisibleChanged and key_titlebar_visible to
        // onTitleBarVisibleChanged. Both default to true when absent.
        onCloseButtonVisibleChanged(getIntent().getBooleanExtra("key_close_btn_visible", true));
        onTitleBarVisibleChanged(getIntent().getBooleanExtra("key_titlebar_visible", true));

        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        setupExtraSettings();
        // Wide viewport is set again after the hook, so it stays true whatever setupExtraSettings
        // changes.
        webView.getSettings().setUseWideViewPort(true);
        if (CollectionUtils.isNotEmpty(title)) {
            AppLog.debug(logTag, "title" + title);
            titleBar.setTitle(title);
        }
        if (AppConfig.isReleaseBuild() && url != null && !url.startsWith("file:///")
                && !url.startsWith(UrlConfig.getApiBaseUrl())) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
    }

    /**
     * Hook for subclasses, called between the standard settings and the repeated wide viewport
     * call. It does nothing by default.
     */
    protected void setupExtraSettings() {
    }

    @Override
    protected void initWebSettings() {
        // A null or empty URL closes the activity instead of leaving a blank WebView.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            Map<String,String> headerMap = new HashMap<>();
            headerMap.put("Referer", "*.broker.example");
            webView.loadUrl(url, headerMap);
        }
    }

    @Override
    public void onWebDialog(String title, String content, String url, YXWebView.ShareCallback shareCallback) {
    }

    @Override
    protected void onOpenCamera() {
        ActivityResultListener listener = this::onFileChooserResult;
        // The album result is delivered through startActivityWithCallback to onFileChooserResult,
        // not through onActivityResult.
        Intent intent = AlbumActivity.newIntent(this, true, 1);
        startActivityWithCallback(intent, listener);
    }

    private void onFileChooserResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        AppLog.info(logTag, "filechooser ablum data = " + data);
        // Acts only when the WebView has a pending upload and the result belongs to this activity.
        // Otherwise the callback is ignored.
        if (webView.getUploadMessage() != null && activity == this) {
            Uri[] urls = null;
            // urls stays null when the user cancels or picks nothing. Two chosen images give a
            // two-element array of file URIs in pick order.
            if (resultCode == RESULT_OK) {
                List<AlbumFile> albumFiles = data.getParcelableArrayListExtra("images");
                if (albumFiles != null && !albumFiles.isEmpty()) {
                    urls = new Uri[albumFiles.size()];
                    for (int i = 0; i < albumFiles.size(); i++) {
                        urls[i] = FileUtils.getUriForFile(new File(albumFiles.get(i).getPath()), this);
                    }
                }
            }
            webView.setFileChooserResults(urls);
        }
    }


    @Override
    public void onConnectivityChanged(boolean available) {
        super.onConnectivityChanged(available);
        // Reloads only when the network comes back and the last load had failed, so pages that
        // loaded are not reloaded.
        if (available && webView != null && webView.isLoadFailed()) {
            webView.reload();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
