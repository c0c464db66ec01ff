/*
 * Routes "command" protocol actions sent from a web page's JavaScript to native app behaviour, and
 * answers the page through notifySuccessToJs or notifyErrorToJs keyed by the same action name.
 * Some actions reply at once, while others open a login, bind-phone or trade-password screen or
 * dialog and reply later from its callback. The dialog field is shared by tradeLogin,
 * requestTradeToken and their callbacks. It blocks a second trade-password request while a dialog
 * is showing, and it is dismissed when the host activity is destroyed. Actions not matched here
 * fall through to CommandJSActionHandler.
 */
package com.fentalor.stock.common.jshandler;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.gson.JsonObject;
import com.fentalor.stock.R;
import com.fentalor.stock.badge.MessageBadgeManager;
import com.fentalor.stock.module.user.BindPhoneActivity;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.utils.CommonUtils;
import com.fentalor.stock.utils.UserUtilCallbacksKt;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.trello.rxlifecycle4.android.ActivityEvent;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UserAccount;
import com.yx.basic.common.rx.NetworkObserver;
import com.yx.basic.common.rx.NextObserver;
import com.yx.basic.common.webview.JsActionUtil;
import com.yx.basic.common.webview.YXWebView;
import com.yx.basic.common.webview.handler.CommandJSActionHandler;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.TradeTokenResponse;
import com.yx.basic.model.http.api.user.response.UserInfoResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.AppInfo;
import com.yx.basic.util.ImageUtils;
import com.yx.basic.util.NetworkUtils;
import com.yx.basic.util.NumberFormatUtils;
import com.yx.basic.utils.log.AppLog;
import com.yx.basic.utils.log.ElkLog;
import com.yx.basic.utils.log.ElkLogDao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用command协议执行指定命令
 */
public class YXCommandJSActionHandler extends CommandJSActionHandler {
    /**
     * The trade-password dialog opened by tradeLogin. While it is non-null and showing, further
     * trade login requests are dropped. Callbacks set it back to null after they have replied to
     * the page.
     */
    private Dialog dialog;

    @Keep
    public YXCommandJSActionHandler(YXWebView webView) {
        super(webView);
    }

    /**
     * Matches the exact action string. Some cases reply at once and some reply from a later
     * callback. Others, such as command_share and command_screenshot_share_save, send no reply at
     * all.
     */
    @Override
    public void handleAction(String action, String paramsJsonValue) {
        switch (action) {
            case "command_contact_service":
                UserUtil.showContactDialog(webView.getActivity());
                notifySuccessToJs(action, "success");
                break;
            case "command_command_upload_firebase_event":
                notifySuccessToJs(action, "success");
                break;
            case "command_copy_to_pasteboard":
                // errorMsg and notifySuccess collect the outcome, so one reply is sent after the
                // try block whether parsing failed or the content was empty.
                String errorMsg = "";
                boolean notifySuccess = false;
                try {
                    JSONObject jsonObject = new JSONObject(paramsJsonValue);
                    String content = jsonObject.getString("content");
                    // getString throws when the "content" key is missing. An empty string is
                    // rejected here instead of being copied.
                    boolean success = !TextUtils.isEmpty(content);
                    if (success) {
                        ClipboardManager myClipboard = (ClipboardManager) webView.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData myClip = ClipData.newPlainText(null, content);
                        myClipboard.setPrimaryClip(myClip);
                        notifySuccess = true;
                    } else {
                        errorMsg = "content is empty!";
                    }
                } catch (Exception e) {
                    errorMsg = e.toString();
                }

                if (notifySuccess) {
                    notifySuccessToJs(action, "success");
                } else {
                    notifyErrorToJs(action, errorMsg);
                }
                break;
            // Opening the browser sends no reply. Only a JSON failure, such as a missing "url"
            // key, is reported to the page.
            case "command_app_open_explorer":
                try {
                    JSONObject jsonObject = new JSONObject(paramsJsonValue);
                    String url = jsonObject.getString("url");
                    CommonUtils.openExternalBrowser(webView.getActivity(), url);
                } catch (JSONException e) {
                    notifyErrorToJs(action, e.getMessage());
                }
                break;
            case "command_screenshot_share_save":
                break;
            case "command_user_login":
                // An already logged-in user gets the user-info JSON at once, without the login
                // screen.
                if (SingleManager.getUserInfo().isLoggedIn()) {
                    notifySuccessToJs(action, JsActionUtil.buildUserInfoJson());
                } else {
                    startLoginActivity(action);
                }
                break;
            case "command_nfc_recognize_passport":
                notifyErrorToJs(action, "Not support.");
                break;

            // The three values go to YXWebView.shareContent with an empty callback. Only a parse
            // failure reaches the page.
            case "command_jumio_recognize":
                try {
                    JSONObject jsonObject = new JSONObject(paramsJsonValue);
                    String apiToken = jsonObject.getString("apiToken");
                    String apiSecret = jsonObject.getString("apiSecret");
                    String callBackUrl = jsonObject.getString("callBackUrl");
                    webView.shareContent(apiToken, apiSecret, callBackUrl, new YXWebView.ShareCallback() {
                    });
                } catch (Exception e) {
                    notifyErrorToJs(action, e.getMessage());
                }
                break;
            case "command_is_support_google_pay":
                // The reply has the shape {"supportGooglePay": <boolean>}, and the boolean is the
                // value CommonUtils.isDisabled returns.
                JsonObject object = new JsonObject();
                object.addProperty("supportGooglePay", CommonUtils.isDisabled());
                notifySuccessToJs(action, object.toString());
                break;
            case "command_share":
                break;
            case "command_all_msg_read":
                AppLog.debug(logTag, paramsJsonValue);
                try {
                    JSONObject jsonObject = new JSONObject(paramsJsonValue);
                    // optBoolean defaults to true, so a missing "read" key marks everything read.
                    // Only an explicit false marks all messages unread.
                    boolean isRead = jsonObject.optBoolean("read", true);
                    if (isRead) {
                        MessageBadgeManager.getInstance().markAllRead();
                    } else {
                        MessageBadgeManager.getInstance().markAllUnread();
                    }
                } catch (Exception e) {
                    // A parse failure is only logged, and the page still gets "success" below.
                    AppLog.exception(logTag, e);
                }
                notifySuccessToJs(action, "success");
                break;
            case "command_refresh_data": {
                try {
                    JSONObject jsonObject = new JSONObject(paramsJsonValue);
                    String refreshPage = jsonObject.getString("refresh_page");
                    // Only "ask_stock_list" sets RESULT_OK for the opening activity. Any other
                    // value does nothing, and the success path sends no reply.
                    if ("ask_stock_list".equals(refreshPage)) {
                        webView.getActivity().setResult(Activity.RESULT_OK);
                    }
                } catch (JSONException e) {
                    notifyErrorToJs(action, e.getMessage());
                }
                break;
            }
            case "command_save_picture":
                savePicture(action, paramsJsonValue);
                break;
            case "command_goto_beerich":
                CommonUtils.openBerichCourse(webView.getActivity());
                break;
            case "command_open_system_settings":
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                webView.getActivity().startActivity(intent);
                notifySuccessToJs(action, "success");
                break;
            case "command_open_notification":
                AppInfo.openNotificationSettings(webView.getActivity());
                notifySuccessToJs(action, "success");
                break;
            case "command_close_webview":
                // The result is set before onHostBack, so it is already in place if going back
                // finishes the activity.
                webView.getActivity().setResult(Activity.RESULT_OK);
                webView.onHostBack();
                notifySuccessToJs(action, "success");
                break;
            case "command_ask_stock_success":
                webView.getActivity().setResult(Activity.RESULT_OK);
                break;
            case "command_trade_login": {
                tradeLogin(action, paramsJsonValue);
                break;
            }
            case "command_bind_mobile_phone": {
                bindMobilePhone(action);
                break;
            }
            case "command_confirm_us_quote_statement": {
                try {
                    // A "confirm" status ORs the value 2 into the extended status, which keeps the
                    // other bits. For example, 1 becomes 3 and 2 stays 2. It then reloads the user
                    // info and goes back only after that succeeds. Any other status replaces the
                    // whole value with 1024 and goes back at once.
                    UserAccount userAccount = SingleManager.getUserInfo();
                    JSONObject data = new JSONObject(paramsJsonValue);
                    String status = data.getString("status");
                    boolean confirm = "confirm".equals(status);
                    if (confirm) {
                        userAccount.setExtendStatus(userAccount.getExtendStatus() | 2);
                        // The request runs asynchronously, so the "success" reply below reaches
                        // the page before this result arrives.
                        new UserLoader().getUserInfoAggregation().subscribe(new NetworkObserver<BaseResponse<UserInfoResponse>>("") {
                            @Override
                            public void onError(Throwable ex) {
                                super.onError(ex);
                                // A failed refresh is only logged, so the page stays open.
                                AppLog.error(logTag, "刷新用户信息失败: " + ex.getMessage());
                            }

                            @Override
                            public void onNext(BaseResponse<UserInfoResponse> loginResponse) {
                                super.onNext(loginResponse);
                                if (loginResponse.isSuccess()) {
                                    // The account is updated before RESULT_OK is set and the page
                                    // goes back, so the opening activity sees the refreshed user
                                    // info.
                                    SingleManager.getUserInfo().updateFrom(loginResponse.getData());
                                    webView.getActivity().setResult(Activity.RESULT_OK);
                                    webView.onHostBack();
                                } else {
                                    AppLog.error(logTag, "刷新用户信息失败：errorCode=" + loginResponse.getCode() + ", error msg=" + loginResponse.getMsg());
                                }
                            }
                        });
                    } else {
                        userAccount.setExtendStatus(1024);
                        webView.onHostBack();
                        webView.getActivity().onBackPressed();
                    }
                } catch (Exception e) {
                    AppLog.exception(logTag, e);
                }
                // "success" is sent on every path, even when the JSON could not be parsed.
                notifySuccessToJs(action, "success");
                break;
            }
            case "command_refresh_user_token":
                refreshUserToken(action, paramsJsonValue);
                break;
            case "command_upload_elk_log":
                uploadElkLog(action, paramsJsonValue);
                // Reports "success" even when uploadElkLog only logged a failure.
                notifySuccessToJs(action, "success");
                break;
            default:
                super.handleAction(action, paramsJsonValue);
                break;
        }
    }

    /**
     * startActivityWithCallback hands the login result to the lambda. The captured action ties the
     * later reply to this request.
     */
    private void startLoginActivity(String action) {
        Intent loginIntent = new Intent(webView.getActivity(), LoginActivity.class);
        webView.getActivity().startActivityWithCallback(loginIntent,
                (activity, requestCode, resultCode, data) -> onLoginResult(action, activity, requestCode, resultCode, data));
    }

    /**
     * Success is judged only by the login state, not by resultCode. Cancelling the login leaves
     * the user logged out, which gives "user login failed!".
     */
    private void onLoginResult(String action, BaseActivity activity, int requestCode, int resultCode, Intent data) {
        replaceStaleWebView(activity);

        UserAccount userInfo = SingleManager.getUserInfo();
        if (userInfo.isLoggedIn()) {
            notifySuccessToJs(action, JsActionUtil.buildUserInfoJson());
        } else {
            notifyErrorToJs(action, "user login failed!");
        }
    }

    private void tradeLogin(final String action, final String paramsJsonValue) {
        // A request that arrives while a dialog is showing returns without any reply to the page.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // A missing or finishing activity also ends the call with no reply.
        if (webView.getActivity() != null && !webView.getActivity().isFinishing()) {
            boolean needToken = false;
            try {
                JSONObject jsonObject = new JSONObject(paramsJsonValue);
                // optBoolean defaults to false. A parse failure is logged and also leaves
                // needToken false.
                needToken = jsonObject.optBoolean("needToken");
            } catch (Exception e) {
                AppLog.exception(logTag, e);
            }

            // This copy exists because needToken is reassigned above, and a lambda may only
            // capture effectively final locals.
            final boolean finalNeedToken = needToken;
            // There are three paths. A user with a trade password who needs a token gets the input
            // dialog, which replies with the token data. A user with a trade password who needs no
            // token gets the login dialog, which replies "success". A user without a trade
            // password gets a notice whose OK button starts the set-password flow.
            if (SingleManager.getUserInfo().hasTradePassword()) {
                if (needToken) {
                    dialog = UserUtil.showInputTradePwdDialog(webView.getActivity(), new UserUtil.TradeCallback() {

                        @Override
                        public void onFailure(int errCode, String errMessage) {
                            notifyErrorCodeToJs(action, errCode, errMessage);
                            dialog = null;
                        }

                        @Override
                        public void onSuccess() {
                            UserUtilCallbacksKt.onComplete(this);
                        }

                        @Override
                        public boolean shouldShowErrorToast() {
                            return UserUtilCallbacksKt.isSuccess(this);
                        }

                        @Override
                        public void onTradeTokenSuccess(BaseResponse<TradeTokenResponse> response) {
                            // The token response data is serialized with the shared Gson instance
                            // and becomes the reply body.
                            String result = SingleManager.getGson().toJson(response.getData());
                            AppLog.error(logTag, result);
                            notifySuccessToJs(action, result);
                            dialog = null;
                        }
                    });
                } else {
                    dialog = UserUtil.showTradePwdLoginDialog(webView.getActivity(), new UserUtil.TradeCallback() {

                        @Override
                        public void onFailure(int errCode, String errMessage) {
                            notifyErrorCodeToJs(action, errCode, errMessage);
                            dialog = null;
                        }

                        @Override
                        public void onTradeTokenSuccess(BaseResponse response) {
                            UserUtilCallbacksKt.onResponse(this, response);
                        }

                        @Override
                        public void onSuccess() {
                            notifySuccessToJs(action, "success");
                            dialog = null;
                        }

                        @Override
                        public boolean shouldShowErrorToast() {
                            return false;
                        }
                    });
                }
            } else {
                // The field holds this notice dialog. The callbacks in requestTradeToken clear it
                // later.
                dialog = DialogHelper.showDialogNoTitle(webView.getActivity(), ResourceUtils.getString(R.string.no_trade_password), () -> {
                    requestTradeToken(finalNeedToken, action);
                }, ResourceUtils.getString(R.string.ok));
            }

            // An observer is added on each call that gets past the guards above.
            if (webView.getActivity() instanceof LifecycleOwner) {
                webView.getActivity().getLifecycle().addObserver(new LifecycleObserver() {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    public void onActivityDestroy() {
                        // Dismisses a dialog still showing when the activity is destroyed, so it
                        // does not outlive its window. Clearing the field lets later requests
                        // through.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            dialog = null;
                        }
                        // The observer removes itself, so each observer runs once.
                        webView.getActivity().getLifecycle().removeObserver(this);
                    }
                });
            }
        }
    }

    /**
     * There are three outcomes. A user who is not logged in gets an error. A user who already has
     * a phone number gets the user info at once. Otherwise the bind-phone screen opens and
     * onBindPhoneResult replies.
     */
    private void bindMobilePhone(String action) {
        UserAccount userInfo = SingleManager.getUserInfo();
        if (userInfo.isLoggedIn()) {
            if (!TextUtils.isEmpty(userInfo.getPhoneNumber())) {
                notifySuccessToJs(action, JsActionUtil.buildUserInfoJson());
            } else {
                Intent bindIntent = new Intent(webView.getActivity(), BindPhoneActivity.class);
                webView.getActivity().startActivityWithCallback(bindIntent,
                        (activity, requestCode, resultCode, data) -> onBindPhoneResult(action, activity, requestCode, resultCode, data));
            }
        } else {
            notifyErrorToJs(action, "用户未登录，不能绑定手机号！");
        }
    }

    /**
     * Success is judged by whether a phone number is now present, not by resultCode.
     */
    private void onBindPhoneResult(String action, BaseActivity activity, int requestCode, int resultCode, Intent data) {
        replaceStaleWebView(activity);

        UserAccount userInfo = SingleManager.getUserInfo();
        if (!TextUtils.isEmpty(userInfo.getPhoneNumber())) {
            notifySuccessToJs(action, JsActionUtil.buildUserInfoJson());
        } else {
            notifyErrorToJs(action, "绑定失败");
        }

    }

    private void requestTradeToken(boolean needToken, String action) {
        // The dialog this creates is not stored. The field still holds the notice dialog until one
        // of these callbacks clears it.
        UserUtil.createSetTradePwdDialog(webView.getActivity(), needToken, new UserUtil.TradeCallback() {
            @Override
            public boolean shouldShowErrorToast() {
                return false;
            }

            @Override
            public void onSuccess() {
                notifySuccessToJs(action, "success");
                dialog = null;
            }

            @Override
            public void onTradeTokenSuccess(BaseResponse<TradeTokenResponse> response) {
                String result = SingleManager.getGson().toJson(response.getData());
                notifySuccessToJs(action, result);
                dialog = null;
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                notifyErrorCodeToJs(action, errCode, errMessage);
                dialog = null;
            }
        });
    }

    private void savePicture(String action, String paramsJsonValue) {
        try {
            JSONObject jsonObject = new JSONObject(paramsJsonValue);
            String data = jsonObject.getString("pictureData");
            // A null bitmap from the base64 decode is answered with "base64 decode failed".
            Bitmap bitmap = NumberFormatUtils.base64ToBitmap(data);
            if (bitmap != null) {
                String fileName = "_web_save.jpg";
                // A millisecond timestamp prefix keeps names distinct across saves. For example,
                // 1234 gives "1234_web_save.jpg".
                fileName = System.currentTimeMillis() + fileName;
                ImageUtils.saveImage(webView.getActivity(), bitmap, fileName);

                notifySuccessToJs(action, "success");
            } else {
                notifyErrorToJs(action, "base64 decode failed");
            }

        } catch (JSONException e) {
            AppLog.exception(logTag, e);
            notifyErrorToJs(action, "json 解析出错");
        }
    }

    private void uploadElkLog(final String action, String paramsJsonValue) {
        try {
            // The whole params JSON becomes an ElkLog. The fields set below overwrite anything the
            // page sent for the platform version, network type, language and uuid.
            ElkLog originalLog = SingleManager.getGson().fromJson(paramsJsonValue, ElkLog.class);
            // The value is built like "Android <os version>, API Level 33", with the number taken
            // from Build.VERSION.SDK_INT.
            originalLog.setPlatform_version("Android " + AppInfo.getOsVersion() +
                    ", API Level " + Build.VERSION.SDK_INT);
            originalLog.setNet_type(NetworkUtils.getNetworkType(BaseApplication.getInstance()));
            originalLog.setLang_type(AppConfig.getLanguageType());
            originalLog.setUuid(String.valueOf(SingleManager.getUserInfo().loadUid()));
            // The entry is stored through ElkLogDao.insertLog. Any failure before or during this
            // is only logged.
            ElkLogDao.insertLog(originalLog);
        } catch (Exception e) {
            AppLog.exception(logTag, e);
            AppLog.error(logTag, "H5反馈log失败，error message: " + e.getMessage());
        }
    }

    private void refreshUserToken(String action, String paramsJsonValue) {
        try {
            JSONObject jsonObject = new JSONObject(paramsJsonValue);
            String userId = jsonObject.getString("userId");
            String userToken = jsonObject.getString("userToken");

            // The uid is compared as a string. A userId that does not match gets an error, and no
            // refresh is made.
            String id = String.valueOf(SingleManager.getUserInfo().loadUid());
            if (!id.equals(userId)) {
                notifyErrorToJs(action, "userId不正确!");
                return;
            }

            // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so no
            // reply follows after that.
            UserUtil.refreshToken().compose(webView.getActivity().bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new NextObserver<Boolean>() {
                        @Override
                        public void onError(Throwable ex) {
                            super.onError(ex);
                            notifyErrorToJs(action, "刷新失败，" + ex.toString());
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // If the user is still logged in after the refresh, the page gets the
                            // user info. Otherwise the login screen opens, and onLoginResult sends
                            // the reply.
                            if (SingleManager.getUserInfo().isLoggedIn()) {
                                notifySuccessToJs(action, JsActionUtil.buildUserInfoJson());
                            } else {
                                startLoginActivity(action);
                            }
                        }
                    });
        } catch (JSONException e) {
            AppLog.exception(logTag, e);
            notifyErrorToJs(action, "paramsJsonValue invalid! error=" + e.toString());
        } catch (Exception e) {
            AppLog.exception(logTag, e);
            notifyErrorToJs(action, "刷新失败! error=" + e.toString());
        }
    }
}
