/*
 * Hosts a web page inside a fragment, reading the URL and title from the fragment arguments.
 * initArguments takes key_url and key_title. setupWebView applies zoom, viewport and file access
 * settings and sets the title. loadContent loads the URL with a Referer header. Image picking for
 * file inputs goes through AlbumActivity via the host activity, and a failed load is retried when
 * connectivity returns. Subclasses call super in the two @CallSuper methods and then overwrite url
 * or adjust the title bar.
 */
package com.fentalor.stock.module.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;

import androidx.annotation.CallSuper;

import com.fentalor.stock.base.YXWebViewFragment;
import com.fentalor.stock.module.quote.search.AlbumActivity;
import com.yx.basic.base.ActivityResultListener;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.album.data.AlbumFile;
import com.yx.basic.common.webview.YXWebView;
import com.yx.basic.util.FileUtils;
import com.yx.basic.utils.log.AppLog;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonWebViewFragment extends YXWebViewFragment {

    protected String title;
    protected String url;

    @CallSuper
    @Override
    protected void initArguments() {
        AppLog.debug(logTag, "init");
        Bundle arguments = getArguments();
        // Without arguments, url and title stay null. A subclass must then set url, or loadContent
        // does nothing.
        if (arguments != null) {
            url = arguments.getString("key_url");
            title = arguments.getString("key_title");
        }
    }


    @CallSuper
    @Override
    protected void setupWebView() {
        // WebView settings in the base class are applied first, so the values below override them.
        super.setupWebView();
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // This hook is private and empty, so subclasses cannot use it to change settings.
        setupExtraSettings();
        settings.setUseWideViewPort(true);
        boolean localAccess = !AppConfig.isReleaseBuild() || url == null || url.startsWith("file:///")
                || url.startsWith(UrlConfig.getApiBaseUrl());
        settings.setAllowUniversalAccessFromFileURLs(localAccess);
        settings.setAllowFileAccessFromFileURLs(localAccess);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    private void setupExtraSettings() {
    }


    @Override
    protected void loadContent() {
        // An empty URL leaves the WebView blank. The activity version closes instead.
        if (!TextUtils.isEmpty(url)) {
            Map<String,String> headerMap = new HashMap<>();
            headerMap.put("Referer", "*.broker.example");
            webView.loadUrl(url, headerMap);
        }
    }


    @Override
    protected void openFileChooser() {
        ActivityResultListener listener = this::onFileChooserResult;
        // The album is opened through hostActivity, so its result comes back to that activity's
        // callback rather than to the fragment.
        Intent intent = AlbumActivity.newIntent(hostActivity, false, Integer.MAX_VALUE);
        hostActivity.startActivityWithCallback(intent, listener);
    }

    private void onFileChooserResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
        AppLog.info(logTag, "filechooser ablum data = " + data);
        // The result is accepted only while an upload is pending and the reporting activity is the
        // one this fragment is attached to.
        if (webView.getUploadMessage() != null && activity == getActivity()) {
            Uri[] urls = null;
            if (resultCode == Activity.RESULT_OK) {
                List<AlbumFile> albumFiles = data.getParcelableArrayListExtra("images");
                if (albumFiles != null && !albumFiles.isEmpty()) {
                    urls = new Uri[albumFiles.size()];
                    for (int i = 0; i < albumFiles.size(); i++) {
                        urls[i] = FileUtils.getUriForFile(new File(albumFiles.get(i).getPath()), hostActivity);
                    }
                }
            }
            webView.setFileChooserResults(urls);
        }
    }

    @Override
    public void onConnectivityChanged(boolean available) {
        super.onConnectivityChanged(available);
        // A reload happens only when the network returns and the current WebView's last load
        // failed. It is skipped if the view has already been destroyed.
        if (available) {
            YXWebView currentWebView = this.webView;
            if (currentWebView != null && currentWebView.isLoadFailed()) {
                this.webView.reload();
            }
        }
    }

}
