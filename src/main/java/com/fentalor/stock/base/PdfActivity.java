/*
 * Web screen that shows PDF documents through the pdf.js viewer bundled in the app assets.
 * initWebSettings finishes the screen when no url was given; otherwise it rewrites any url
 * containing .pdf into a viewer url that carries the encoded document address.
 * bindWebViewCallbacks opens file access and zoom for the viewer. shouldOverrideUrlLoading keeps
 * every navigation in this WebView and drops file urls outside the assets.
 */
package com.fentalor.stock.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.codec.BytesEncoder;
import com.yx.basic.utils.log.AppLog;

import java.io.UnsupportedEncodingException;

public class PdfActivity extends CommonWebViewActivity {

    /**
     * Puts the title and url into intent extras and starts this activity from the given context.
     */
    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, PdfActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_url", url);
        context.startActivity(intent);
    }

    // Wraps a pdf url so that it is opened by the bundled pdf.js viewer
    private String toViewerUrl(String url) {
        if (url.toLowerCase().lastIndexOf(".pdf") != -1) {

            byte[] byteURL = null;
            try {
                byteURL = url.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                AppLog.exception(logTag, e);
            }
            // If the UTF-8 conversion failed, the raw url is appended to the viewer address
            // unchanged.
            if (byteURL != null) {
                url = new BytesEncoder().encode(byteURL);
            }
            url = "file:///android_asset/pdfjs/web/viewer.html?file=" + url;
        }
        return url;
    }

    @Override
    public void bindWebViewCallbacks() {
        super.bindWebViewCallbacks();
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(true);
    }

    @Override
    public void initWebSettings() {
        // With no url nothing is loaded and the screen closes.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            if (url.toLowerCase().lastIndexOf(".pdf") != -1) {
                url = toViewerUrl(url);
            }
            webView.loadUrl(url);
        }
    }

    @Override
    public void onPageFinished(String url) {
        if (TextUtils.isEmpty(title)) {
            super.onPageFinished(url);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (isFileUrlOutsideAssets(url)) {
            return true;
        }
        webView.loadUrl(url);
        return true;
    }

    // Local file pages other than the bundled assets are not opened in this viewer
    private static boolean isFileUrlOutsideAssets(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (!"file".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        String path = uri.getPath();
        return path == null || !path.startsWith("/android_asset/") || path.contains("..");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView = null;
        }
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
    }
}
