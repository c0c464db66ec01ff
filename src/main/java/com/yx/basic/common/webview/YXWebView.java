/*
 * Extends the platform WebView into an in-app browser whose host screen is driven through a
 * WebViewListener. initWebView must run first: it stores the activity, the content root and the
 * listener, configures settings, installs the page and chrome clients, rewrites the user agent and
 * exposes a JsActionBridge to page scripts. Page events flow out to the listener, while actions
 * started by the page (file picking, SSL prompts, full-screen video, special link schemes) are
 * handled here. File uploads share one pending callback, uploadMessage, which the chooser, camera,
 * album and cancel paths answer through setFileChooserResult, and that call clears it.
 */
package com.yx.basic.common.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.yx.basic.R;
import com.yx.basic.base.ActivityResultListener;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.AppEnv;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.webcache.WebCacheHelper;
import com.yx.basic.common.remote.RemoteApi;
import com.yx.basic.common.remote.RemoteHandle;
import com.yx.basic.common.remote.RemoteService;
import com.yx.basic.common.webview.handler.model.TitleBarButton;
import com.yx.basic.quote.setting.GlobalSettingManager;
import com.yx.basic.util.AppInfo;
import com.yx.basic.util.CollectionUtils;
import com.yx.basic.util.FileUtils;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.basic.util.UIUtil;
import com.yx.basic.utils.log.AppLog;
import com.brirotix.support.skin.SkinResources;
import com.brirotix.support.skin.SkinManager;

import java.io.File;

public class YXWebView extends WebView {
    private static final String TAG = "YXWebView";
    /**
     * Pending file-chooser callback from the page. It is set in onShowFileChooser and cleared by
     * the next setFileChooserResult or setFileChooserResults call, which delivers a result first.
     */
    protected ValueCallback<Uri[]> uploadMessage;
    /**
     * Created at the end of initWebView and registered for page scripts. Its handlers are released
     * in destroy.
     */
    protected JsActionBridge jsActionBridge;
    /**
     * Optional service supplied through setFaceIDFactory. The two getters return null until one is
     * set, and replacing it releases the previous one.
     */
    protected RemoteService faceIdFactory;
    /**
     * Set false when a page starts and true when it finishes, so it reads false while a load is in
     * progress.
     */
    protected boolean pageLoaded = false;
    /**
     * Reset on each page start and set by onReceivedError, so it reports only errors from the
     * current navigation.
     */
    protected boolean loadFailed = false;
    /**
     * Receives page events and host-UI requests. Several clients installed in initWebView call it
     * without a null check, so initWebView must be given a non-null listener.
     */
    private WebViewListener listener;
    /**
     * Platform user agent captured in initWebView before the suffix is appended.
     * setDefaultUserAgent can replace it.
     */
    private String defaultUserAgent;
    /**
     * Set from the constructor context when that is a BaseActivity, and set again by initWebView.
     * Dialogs, intents and activity-result callbacks all go through it.
     */
    private BaseActivity activity;
    /**
     * Full-screen view handed over by onShowCustomView. At most one is shown at a time.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * The activity's android.R.id.content root, where full-screen views are added on top of the
     * page.
     */
    private ViewGroup contentView;
    /**
     * The one SSL prompt, reused while it is showing. destroy dismisses it so it does not outlive
     * the view.
     */
    private AlertDialog sslErrorDialog;
    /**
     * True when the last over-scroll was clamped horizontally. onTouchEvent uses it to let a
     * parent take horizontal drags at the page edge.
     */
    private boolean overScrolled = false;


    public YXWebView(Context ctx, @Nullable AttributeSet attrs) {
        // The context passes through wrapContext before the platform constructor runs. wrapContext
        // only alters it on API levels 21 and 22.
        super(wrapContext(ctx), attrs);
        if (ctx instanceof BaseActivity) {
            activity = (BaseActivity) ctx;
        }
    }

    /**
     * Opens the system details screen for this app's package, where the user can grant the missing
     * camera permission. Used by showCameraPermissionDialog.
     */
    private void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }


    /**
     * Returns true when no full-screen view is shown and false after removing one, so a caller can
     * tell whether anything was closed. The removal steps match onHideCustomView.
     */
    public boolean hideCustomView() {
        if (customView == null) {
            return true;
        }
        contentView.removeView(customView);
        customView = null;
        // The callback is notified after customView is cleared, so a re-entrant hide finds nothing
        // left to remove.
        customViewCallback.onCustomViewHidden();
        return false;
    }

    /**
     * Delivers one picked Uri to the pending page callback; a null result becomes an empty array,
     * which the page sees as a cancelled pick. uploadMessage must be non-null on entry. Clearing
     * it afterwards keeps a second result from reaching a callback that was already answered.
     */
    public void setFileChooserResult(Uri result) {
        AppLog.info(TAG, "filechooser receive chooser value = " + result);
        if (result != null) {
            uploadMessage.onReceiveValue(new Uri[]{result});
        } else {
            uploadMessage.onReceiveValue(new Uri[]{});
        }
        uploadMessage = null;
    }

    /**
     * Multi-file variant with the same rules: a null array becomes an empty one, and the pending
     * callback is cleared.
     */
    public void setFileChooserResults(Uri[] uris) {
        if (uris != null) {
            uploadMessage.onReceiveValue(uris);
        } else {
            uploadMessage.onReceiveValue(new Uri[]{});
        }
        uploadMessage = null;
    }

    /**
     * Both accessors pass through to faceIdFactory and return null while none is set.
     */
    public RemoteApi getFaceMegLive() {
        if (faceIdFactory != null)
            return faceIdFactory.getApi();
        else
            return null;
    }

    public RemoteHandle getFaceIDCard() {
        if (faceIdFactory != null)
            return faceIdFactory.getHandle();
        else
            return null;
    }

    public ValueCallback<Uri[]> getUploadMessage() {
        return uploadMessage;
    }

    public boolean isPageLoaded() {
        return pageLoaded;
    }

    public boolean isLoadFailed() {
        return loadFailed;
    }

    /**
     * Offers to open the app's settings page when the camera could not start for lack of
     * permission. The caller has already answered the pending upload, so cancelling this prompt
     * needs no further step.
     */
    protected void showCameraPermissionDialog() {
        SingleManager.getTipTools().showConfirm(activity,
                activity.getString(R.string.basic_app_miss_permissions),
                activity.getString(R.string.basic_miss_camera_permissions_please_agree_permissions),
                activity.getString(R.string.basic_go_set),
                () -> openAppSettings(),
                activity.getString(R.string.basic_cancel),
                null, true);
    }


    /**
     * Forwards to the listener's share, whose default body does nothing. Without a listener the
     * request is dropped.
     */
    public void shareContent(String title, String content, String url, ShareCallback shareListener) {
        if (listener != null) {
            listener.share(title, content, url, shareListener);
        }
    }

    /**
     * destroy webview
     */
    @Override
    public void destroy() {

        getSettings().setBuiltInZoomControls(true);
        removeAllViews();
        destroyDrawingCache();

        // Bridge handlers and the SSL dialog are released before the platform destroy, which comes
        // last because the view cannot be used after it.
        if (jsActionBridge != null) {
            jsActionBridge.releaseHandlers();
        }
        // A dialog that is still showing is dismissed, so no window stays tied to an activity that
        // may be finishing.
        if (sslErrorDialog != null) {
            if (sslErrorDialog.isShowing()) {
                sslErrorDialog.dismiss();
            }
            sslErrorDialog = null;
        }

        super.destroy();
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public String getDefaultUserAgent() {
        return defaultUserAgent;
    }

    public JsActionBridge getJSActionBridge() {
        return jsActionBridge;
    }


    /**
     * This and the host-UI setters below forward to the listener only when one is set, so they do
     * nothing before initWebView.
     */
    public void onHostBack() {
        if (listener != null) {
            listener.onBack();
        }
    }

    /**
     * Forwards the flag to the listener's setPullRefreshEnabled.
     */
    public void setNavigationVisible(boolean visible) {
        if (listener != null) {
            listener.setPullRefreshEnabled(visible);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Only the horizontal clamp is recorded. Hitting a vertical edge does not change how
        // touches are shared with the parent.
        overScrolled = clampedX;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each gesture starts by claiming all touch events from ancestors. Moves keep that claim
        // until the page is clamped at a horizontal edge, then release it so a horizontally
        // scrolling parent can continue the drag. Up, cancel and any other action always release
        // it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing the flag on down keeps an edge hit from the previous gesture from
                // affecting this one.
                overScrolled = false;
                requestDisallowInterceptTouchEvent(true);

                break;
            case MotionEvent.ACTION_MOVE:
                requestDisallowInterceptTouchEvent(!overScrolled);
                break;
            default:
                requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The event still goes to the platform, so the page scrolls normally whatever the
        // intercept choice was.
        return super.onTouchEvent(event);
    }

    /**
     * On API levels 21 and 22 only, the context is replaced with one built from an empty
     * Configuration. On every other level the caller's context is returned unchanged.
     */
    public static Context wrapContext(Context base) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Configuration config = new Configuration();
            return base.createConfigurationContext(config);
        } else {
            return base;
        }
    }

    /**
     * Builds space-separated name/value tokens that go after the platform user agent, starting
     * appVersion/<version> softwareVersion/<model> and ending skinType/<white|black>
     * stockColorType/<value>. Values are appended as returned, so a null object value appears as
     * the text null.
     */
    public String buildUserAgentSuffix(Activity activity) {
        StringBuilder userAgentBuilder = new StringBuilder(200);
        userAgentBuilder.append("appVersion/");
        userAgentBuilder.append(AppInfo.getAppVersion(activity));
        userAgentBuilder.append(" softwareVersion/");
        userAgentBuilder.append(AppInfo.getDeviceModel());
        userAgentBuilder.append(" platform/sample-android");
        userAgentBuilder.append(" model/");
        userAgentBuilder.append(AppInfo.getDeviceModel());
        userAgentBuilder.append(" appId/");
        userAgentBuilder.append(activity.getPackageName());
        userAgentBuilder.append(" nt/");
        userAgentBuilder.append(NetworkUtils.getNetworkType(activity));
        userAgentBuilder.append(" systemVersion/");
        userAgentBuilder.append(AppInfo.getSystemVersion());
        userAgentBuilder.append(" sp/");
        userAgentBuilder.append(NetworkUtils.getCarrierName(activity));
        userAgentBuilder.append(" channelId/");
        userAgentBuilder.append(AppConfig.getChannel());
        userAgentBuilder.append(" inviteChannelId/");
        userAgentBuilder.append(SingleManager.getSchemeRecord().getChannel());
        userAgentBuilder.append(" tn/");
        userAgentBuilder.append(SingleManager.getUserInfo().getTn());
        userAgentBuilder.append(" environment/");
        userAgentBuilder.append(AppEnv.getConnEnv());
        userAgentBuilder.append(" appType/");
        userAgentBuilder.append(AppConfig.getMinApiLevel());
        userAgentBuilder.append(" langType/");
        userAgentBuilder.append(AppConfig.getLanguageType());
        userAgentBuilder.append(" fundAccount/");
        userAgentBuilder.append(SingleManager.getUserInfo().getFundAccount());
        // The device uuid token is added only after the user has agreed to the privacy terms, as
        // recorded in shared preferences.
        boolean hasAgreePrivacy = SharedPrefsHolder.getSharedPrefs().getBoolean("key_user_privacy_agreement_agree");
        if (hasAgreePrivacy) {
            userAgentBuilder.append(" uuid/");
            userAgentBuilder.append(AppInfo.getDeviceUuid(activity));
        }
        // The skin is loaded before asking whether the default skin is active. The default skin
        // maps to white and any other skin to black.
        SkinManager.getInstance().loadSkin();
        boolean isSkinWhite = SkinResources.getInstance().isDefaultSkin();
        String skinType = isSkinWhite ? "white" : "black";
        userAgentBuilder.append(" skinType/").append(skinType);
        userAgentBuilder.append(" stockColorType/").append(SingleManager.getUserInfo().getStockColorType());
        return userAgentBuilder.toString();
    }

    /**
     * Forwards to the listener's reload, not to this view's own reload.
     */
    public void onHostClose() {
        if (listener != null) {
            listener.reload();
        }
    }

    /**
     * Must be called before content is loaded: the clients installed here read activity,
     * contentView and listener directly.
     */
    public void initWebView(BaseActivity activity, WebViewListener webViewListener) {
        this.activity = activity;
        this.contentView = activity.findViewById(android.R.id.content);
        listener = webViewListener;
        WebSettings settings = getSettings();
        settings.setSavePassword(false);
        // JavaScript, DOM storage and databases are enabled for page scripts. The database path
        // points at the app's private database directory.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setDatabasePath(getContext().getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath());
        settings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // A global setting chooses between standard caching (LOAD_DEFAULT) and no cache at all
        // (LOAD_NO_CACHE) for every load from this view.
        if (GlobalSettingManager.getInstance().isWebviewCacheEnabled()) {
            AppLog.verbose(TAG, "WebView Cache Enalbe!");
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            AppLog.verbose(TAG, "WebView Cache Disable!");
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // Remote debugging of page content is turned on for non-release builds, or for release
        // builds with logging open, on API 19 and above.
        if (!AppConfig.isReleaseBuild() || AppConfig.isLogOpen()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                setWebContentsDebuggingEnabled(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Pages loaded from file URLs may not read content from other origins.
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        //媒体需要用户手动触发,div元素的autoPlay属性播放自动播放的视频，无法播放
        settings.setMediaPlaybackRequiresUserGesture(false);

        // Page client: tracks load state, prompts on SSL errors, routes special links and layers
        // request interception.
        this.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AppLog.debug(TAG, "onPageFinished: " + url);
                // The load state is updated before the listener is notified, so the listener
                // already sees isPageLoaded as true.
                pageLoaded = true;
                listener.onPageFinish(YXWebView.this, url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                AppLog.debug(TAG, "onPageStarted: " + url);
                // Both flags are reset at the start of each page so earlier errors do not carry
                // over.
                pageLoaded = false;
                loadFailed = false;
                listener.onPageStart(YXWebView.this, url, favicon);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only the flag and a log entry are kept. Showing an error page is left to whoever
                // reads isLoadFailed.
                loadFailed = true;
                AppLog.error(TAG, "error " + errorCode + " msg:" + description + " url:" + failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // No prompt is shown without a live activity.
                if (activity == null || activity.isFinishing()) return;
                // A new dialog is built only when none is showing, so errors that arrive while a
                // prompt is open do not stack further prompts.
                if (sslErrorDialog == null || !sslErrorDialog.isShowing()) {
                    sslErrorDialog = new AlertDialog.Builder(activity)
                            .setView(R.layout.dialog_alert)
                            .setOnKeyListener((dialog, keyCode, event) -> {
                                // Releasing back on the dialog cancels the request and closes the
                                // dialog. Other keys are left to the default handling.
                                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                                    handler.cancel();
                                    dialog.dismiss();
                                    return true;
                                }
                                return false;
                            })
                            .create();
                    // The dialog is shown before its views are looked up, because an AlertDialog
                    // installs its custom layout only when it is set up for display.
                    sslErrorDialog.show();
                    ((TextView) sslErrorDialog.findViewById(R.id.tv_content)).setText(R.string.basic_web_ssl_error);
                    // The third button continues past the error and the second cancels the load.
                    // Each one answers the handler and then closes the dialog.
                    TextView tvThree = sslErrorDialog.findViewById(R.id.tv_three);
                    tvThree.setText(R.string.basic_continue);
                    tvThree.setOnClickListener(v -> {
                        handler.proceed();
                        sslErrorDialog.dismiss();
                    });

                    TextView tvTwo = sslErrorDialog.findViewById(R.id.tv_two);
                    tvTwo.setText(R.string.basic_cancel);
                    tvTwo.setOnClickListener(view1 -> {
                        handler.cancel();
                        sslErrorDialog.dismiss();
                    });
                }

            }

            // String-based interception hook: when a listener is set, its answer is returned as
            // is, even null. The default is used only when there is no listener.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                AppLog.verbose(TAG, "url " + url);
                if (listener != null) {
                    return listener.interceptRequest(view, url);
                }
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links are tested in a fixed order. tel links open the dialer, then the
                // native-route tool claims URLs it can handle, then the two external app schemes
                // are sent out, then the listener decides, and only then is the default used. For
                // example, tel:123 stops at the first test and never reaches the listener.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    activity.startActivity(intent);
                    return true;
                }
                // The route tool may be absent, so it is checked for null before canHandle is
                // called.
                if (SingleManager.getGotoNativeTools() != null
                        && SingleManager.getGotoNativeTools().canHandle(url)) {
                    SingleManager.getGotoNativeTools().navigate(getContext(), url);
                    return true;
                }
                // App-scheme links always count as handled, even when no app can open them; the
                // failure is only logged.
                if (url.startsWith("weixin://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        AppLog.errorWithCause(TAG, "call weixin failed!", e);
                    }
                    return true;
                }
                // The second test matches any URL that starts with the shorter prefix, which
                // already covers the first test's scheme, so both forms are sent out.
                if (url.startsWith("alipays://") || url.startsWith("alipay")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        AppLog.errorWithCause(TAG, "call alipay failed!", e);
                    }
                    return true;
                }
                //如果listener的shouldOverrideUrl函数返回false，再调用系统默认的shouldOverrideUrlLoading，否则都返回true
                if (listener.shouldOverrideUrl(YXWebView.this, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // add special header
                request.getRequestHeaders().put("Referer", "*.broker.example");
                // The Referer header is added to the request's header map before the cache helper
                // sees the request. A response from WebCacheHelper ends the lookup; null falls
                // back to the platform default, which lets the WebView load the resource normally.
                WebResourceResponse response = WebCacheHelper.intercept(request);
                if (response == null) {
                    return super.shouldInterceptRequest(view, request);
                }
                return response;
            }
        });
        // Chrome client: handles alerts, full-screen video, progress, titles, file choosing and
        // console logs.
        setWebChromeClient(new WebChromeClient() {

            // Alerts use a blank title and cannot be cancelled, so the page's script stays paused
            // until OK confirms the result.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(activity)
                        .setTitle(" ")
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok,
                                (dialog, which) -> result.confirm())
                        .setCancelable(false)
                        .create()
                        .show();
                return true;
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Mirrors hideCustomView: with nothing shown there is nothing to remove.
                if (customView == null) {
                    return;
                }
                contentView.removeView(customView);
                customView = null;
                customViewCallback.onCustomViewHidden();
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress goes to the listener first, then to the platform handler.
                listener.onProgressChanged2(YXWebView.this, newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title is blanked when it only echoes the address: when the url or the title
                // is empty, when the url ends with the title, or when the url's host is valid and
                // the title contains it. For example, a page at .../index.html titled index.html
                // gives an empty title.
                String url = view.getUrl();
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(title)) {
                    Uri uri = Uri.parse(url);
                    if (url.endsWith(title) || (CollectionUtils.isValidHost(uri.getHost()) && title.contains(uri.getHost()))) {
                        listener.onTitleChanged(YXWebView.this, "");
                    } else {
                        listener.onTitleChanged(YXWebView.this, title);
                    }
                } else {
                    listener.onTitleChanged(YXWebView.this, "");
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Only one full-screen view is kept. A second request is refused by telling its
                // callback it is already hidden.
                if (customView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                // The black background covers the page behind the view once the view is added to
                // the activity's content root.
                view.setBackgroundColor(Color.BLACK);
                contentView.addView(view);
                customView = view;
                customViewCallback = callback;
            }

            // For Android 5.0+
            @TargetApi(21)
            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                AppLog.info(TAG, "onShowFileChooser 5.0++版本 fileChooserParams = " + fileChooserParams);
                AppLog.info(TAG, "isCapture: " + fileChooserParams.isCaptureEnabled());
                // The callback is stored first so the result handlers in this class can answer it
                // later through setFileChooserResult.
                uploadMessage = filePathCallback;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes != null && acceptTypes.length > 0) {
                    for (int i = 0; i < acceptTypes.length; i++) {
                        AppLog.verbose(TAG, "acceptTypes: " + acceptTypes[i]);
                    }
                    if (acceptTypes[0] != null) {
                        if (acceptTypes[0].contains("image/*")) {
                            showChooseDialog(false, fileChooserParams.isCaptureEnabled(), listener);
                            return true;
                        } else if (acceptTypes[0].contains("video/*")) {
                            showChooseDialog(true, fileChooserParams.isCaptureEnabled(), listener);
                            return true;
                        }
                    }
                }
                YXWebView.this.openFileChooser();
                // Returning true tells the WebView that the app owns the callback and will answer
                // it.
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Console messages are logged with their line and source, then passed to the
                // default handler.
                AppLog.debug("JSLog", consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
                return super.onConsoleMessage(consoleMessage);
            }
        });

        // Downloads are handed to another app by viewing the URL rather than being fetched here.
        this.setDownloadListener((url, userAgent, contentDisposition,
                                  mimetype, contentLength) ->
                onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength));

        // Read before setUserAgentString, so it holds the platform's own string. The new agent is
        // that string, a space and the suffix.
        defaultUserAgent = settings.getUserAgentString();

        String userAgent = defaultUserAgent + " " + buildUserAgentSuffix(activity);

        settings.setUserAgentString(userAgent);

        // The bridge is registered last, after the agent is set, under the name page scripts use
        // to reach it.
        jsActionBridge = new JsActionBridge(this);
        addJavascriptInterface(jsActionBridge, "JSActionBridge");
    }

    /**
     * Shows camera, album and cancel choices at positions 0, 1 and 2, which
     * onCameraDialogItemClick matches by index. Dismissing the dialog counts as a cancel and
     * answers the upload with no file.
     */
    private void showChooseDialog(boolean isVideo, boolean isCapture, WebViewListener listener) {
        Dialog dialog = SingleManager.getTipTools().showSingleChoice(activity,
                null,
                new String[]{activity.getString(R.string.basic_use_camera_shoot),
                        activity.getString(R.string.basic_choose_from_album),
                        activity.getString(R.string.basic_cancel)},
                new int[]{UIUtil.dpToPx(1), UIUtil.dpToPx(10)},
                (dialog1, itemView, position, text) ->
                        onCameraDialogItemClick(isVideo, isCapture, listener, dialog1, itemView, position, text));
        dialog.setCancelable(true);
        dialog.setOnCancelListener(dialog1 -> onCameraDialogCancel(dialog1));
    }

    /**
     * First tries a media-store pick for images or video. If no app handles that, it falls back to
     * a chooser over any openable content of the same type. Both routes report through
     * onAlbumResult.
     */
    private void openGallery(boolean isVideo) {
        ActivityResultListener listener = (resultActivity, requestCode, resultCode, data) ->
                onAlbumResult(resultActivity, requestCode, resultCode, data);
        try {
            Intent intentToAlbum = new Intent(Intent.ACTION_PICK, null);
            if (isVideo)
                intentToAlbum.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
            else
                intentToAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityWithCallback(intentToAlbum, listener);
        } catch (ActivityNotFoundException e) {
            Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
            pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
            if (isVideo)
                pickIntent.setType("video/*");
            else
                pickIntent.setType("image/*");
            activity.startActivityWithCallback(Intent.createChooser(pickIntent, null), listener);
        }
    }

    /**
     * Generic path for accept types other than images or video: any openable file of any type,
     * with the result handled by onFileChooserResult.
     */
    private void openFileChooser() {
        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
        // 设置文件类型为任意文件，可选择需要的
        pickIntent.setType("*/*");
        getActivity().startActivityWithCallback(Intent.createChooser(pickIntent, "File Chooser"),
                (resultActivity, requestCode, resultCode, data) ->
                        onFileChooserResult(resultActivity, requestCode, resultCode, data));

    }

    /**
     * A result is delivered only when an upload is pending and the result came back to this view's
     * activity. A cancelled result or one without data becomes an empty array.
     */
    private void onFileChooserResult(BaseActivity resultActivity, int requestCode, int resultCode, Intent data) {
        AppLog.info(TAG, "filechooser file data = "
                + data);
        if (uploadMessage != null) {
            if (resultActivity == getActivity()) {
                setFileChooserResult(resultCode == Activity.RESULT_OK && data != null
                        ? data.getData() : null);
            }
        }
    }

    /**
     * Opens the download URL with ACTION_VIEW. If that throws, for example when no app can handle
     * it, a short message is shown instead.
     */
    private void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            SingleManager.getTipTools().dismissTag("Not support!");
        }
    }

    /**
     * Same rules as onFileChooserResult, applied to the album pick.
     */
    private void onAlbumResult(BaseActivity resultActivity, int requestCode, int resultCode, Intent data) {
        AppLog.info(TAG, "filechooser ablum data = "
                + data);
        if (uploadMessage != null) {
            if (resultActivity == getActivity()) {
                setFileChooserResult(resultCode == Activity.RESULT_OK && data != null
                        ? data.getData() : null);
            }
        }
    }

    /**
     * Success is judged by the output file existing, not by the returned intent, because the
     * camera writes to the path it was given. The path was emptied beforehand, so a leftover file
     * cannot pass for a new photo.
     */
    private void onPhotoCaptured(File takePhotoPath, BaseActivity resultActivity, int requestCode, int resultCode,
                                 Intent data) {
        AppLog.info(TAG, "filechooser camera resultCode = "
                + resultCode + "  data = " + data);
        if (uploadMessage != null) {
            if (resultActivity == getActivity()) {
                setFileChooserResult(resultCode == Activity.RESULT_OK && takePhotoPath.exists()
                        ? Uri.fromFile(takePhotoPath) : null);
            }
        }
    }

    /**
     * Same existence check as for photos, applied to the video path set up in
     * onCameraDialogItemClick.
     */
    private void onVideoCaptured(File takeVideoPath, BaseActivity resultActivity, int requestCode, int resultCode, Intent data) {
        AppLog.info(TAG, "filechooser camera resultCode = "
                + resultCode + "  data = " + data);
        if (uploadMessage != null) {
            if (resultActivity == getActivity()) {
                setFileChooserResult(resultCode == Activity.RESULT_OK && takeVideoPath.exists()
                        ? Uri.fromFile(takeVideoPath) : null);
            }
        }
    }

    /**
     * True only when a listener is set and it reports its title bar as visible.
     */
    public boolean isHostFeatureEnabled() {
        return listener != null && listener.isTitleBarVisible();
    }

    /**
     * Runs once storage permission is answered. With permission, photo capture requests go to the
     * listener's openCamera and every other case opens the gallery. Without permission, the upload
     * is answered with no file and a message is shown.
     */
    private void onReadPermissionResult(boolean isCapture, boolean isVideo, WebViewListener notifyListener, Boolean granted) throws Throwable {
        if (granted && isCapture && !isVideo) {
            notifyListener.openCamera();
        } else if (granted) {
            openGallery(isVideo);
        } else {
            setFileChooserResult(null);
            SingleManager.getTipTools().dismissTag(activity.getString(R.string.basic_denied_can_not_read_pic));
        }
    }

    private void onCameraDialogItemClick(boolean isVideo, boolean isCapture, WebViewListener notifyListener, Dialog dialog, View itemView, int position, CharSequence text) {
        // Position 0 starts a capture, 1 asks for storage permission before opening the album, and
        // 2 cancels. Other positions do nothing.
        if (position == 0) {
            try {
                if (isVideo) {
                    // Any file already at the target path is deleted first, so the later exists()
                    // check reflects only the new capture.
                    File takeVideoPath = new File(FileUtils.buildFilePath(AppConfig.cameraDir, ".mp4"));
                    if (takeVideoPath.exists())
                        takeVideoPath.delete();
                    AppLog.info(TAG, "takeVideoPath = " + takeVideoPath.getAbsolutePath());
                    Intent intentToVideo = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    intentToVideo.addCategory(Intent.CATEGORY_DEFAULT);
                    intentToVideo.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                    intentToVideo.putExtra("android.intent.extras.CAMERA_FACING", 1);
                    // From API 24 the output location is shared as a content Uri through the
                    // FileProvider whose authority is the package name plus .provider, with read
                    // permission granted. Earlier levels use a plain file Uri.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intentToVideo.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intentToVideo.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(activity,
                                        activity.getApplicationInfo().packageName
                                                + ".provider",
                                        takeVideoPath));
                    } else {
                        intentToVideo.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(takeVideoPath));//指定存储路径，这样就可以保存原图了
                    }
                    activity.startActivityWithCallback(intentToVideo,
                            (resultActivity, requestCode, resultCode, data) ->
                                    onVideoCaptured(takeVideoPath, resultActivity, requestCode, resultCode, data));
                } else {
                    File takePhotoPath = new File(FileUtils.buildFilePath(AppConfig.cameraDir, ".jpg"));
                    if (takePhotoPath.exists())
                        takePhotoPath.delete();
                    AppLog.info(TAG, "takePhotoPath = " + takePhotoPath.getAbsolutePath());
                    activity.startActivityWithCallback(
                            AppInfo.createTakePhotoIntent(activity, takePhotoPath),
                            (resultActivity, requestCode, resultCode, data) ->
                                    onPhotoCaptured(takePhotoPath, resultActivity, requestCode, resultCode, data));
                }
            } catch (SecurityException e) {
                // A SecurityException means the camera could not start for lack of permission: the
                // upload is answered empty and the settings prompt is offered. Any other failure
                // also answers empty and shows a short message.
                AppLog.error(TAG, "相机打开失败, 没有权限" + e.toString());
                setFileChooserResult(null);
                showCameraPermissionDialog();
            } catch (Exception e) {
                setFileChooserResult(null);
                SingleManager.getTipTools().dismissTag(activity.getString(R.string.basic_camera_open_fail));
                AppLog.error(TAG, "相机打开失败：" + e.toString());
            }
        } else if (position == 1) {// 从相册里面选图片
            // Storage permission is requested through RxPermissions, and the answer is passed on
            // to onReadPermissionResult.
            new com.tbruyelle.rxpermissions3.RxPermissions(activity).requestStoragePermission()
                    .subscribe(granted -> onReadPermissionResult(isCapture, isVideo, notifyListener, granted));
        } else if (position == 2) {
            setFileChooserResult(null);
        }
    }

    /**
     * Cancelling the choice dialog answers the pending upload with an empty array, so the page's
     * callback is not left waiting.
     */
    private void onCameraDialogCancel(DialogInterface dialog) {
        setFileChooserResult(null);
    }

    public void setCloseBtnVisible(final boolean visible) {
        if (listener != null) {
            listener.setCloseButtonVisible(visible);
        }
    }

    public void setDefaultUserAgent(String defaultUserAgent) {
        this.defaultUserAgent = defaultUserAgent;
    }

    /**
     * The previous service is released before it is replaced.
     */
    public void setFaceIDFactory(RemoteService factory) {
        if (faceIdFactory != null) {
            faceIdFactory.release();
        }
        faceIdFactory = factory;
    }

    public void setScreenOrientation(final int orientation) {
        if (listener != null) {
            listener.setOrientation(orientation);
        }
    }

    public void setTitle(final String title) {
        if (listener != null) {
            listener.setPageTitle(title);
        }
    }

    public void setTitleBarButton(final TitleBarButton button) {
        if (listener != null) {
            listener.setTitleBarButton2(button);
        }
    }

    public void setTitleBarVisible(final boolean visible) {
        if (listener != null) {
            listener.setTitleBarVisibility(visible);
        }
    }

    @Override
    public void stopLoading() {
        // Any Throwable from the platform stopLoading is swallowed, and its message is logged at
        // verbose level.
        try {
            super.stopLoading();
        } catch (Throwable tr) {
            AppLog.verbose(TAG, tr.getMessage());
        }
    }

    /**
     * Empty type passed through shareContent to the listener's share.
     */
    public interface ShareCallback {

    }

    /**
     * Host-side hooks for this view. Only setOrientation and share have default bodies, so
     * implementers must supply all the others.
     */
    public interface WebViewListener {
        WebResourceResponse interceptRequest(WebView view, String url);

        boolean isTitleBarVisible();

        void onBack();

        void onPageFinish(WebView v, String url);

        void onPageStart(WebView v, String url, Bitmap favicon);

        void onProgressChanged2(WebView v, int newProgress);

        void onTitleChanged(WebView v, String title);

        void openCamera();

        void reload();

        void setCloseButtonVisible(boolean visible);

        default void setOrientation(int orientation) {}

        void setPullRefreshEnabled(boolean enabled);

        void setPageTitle(String title);

        void setTitleBarButton2(TitleBarButton button);

        void setTitleBarVisibility(boolean visible);

        default void share(String title, String content, String url, ShareCallback shareParam) {}

        boolean shouldOverrideUrl(YXWebView v, String url);
    }

    /**
     * Returns the same value as isLoadFailed.
     */
    public boolean isLoadError() {
        return isLoadFailed();
    }
}
