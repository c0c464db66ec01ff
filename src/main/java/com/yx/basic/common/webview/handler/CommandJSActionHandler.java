/*
 * Runs the named commands a web page sends to the native host: title bar and orientation changes,
 * navigation, clipboard, notification and NFC settings, token expiry, and adding, removing or
 * checking a watchlist stock. Most cases only record a failure flag and message, then break to one
 * shared report at the end of handleAction. The four user-info and watchlist cases return early
 * instead, because their helpers notify the page themselves. refreshUserInfo does so later from a
 * network callback. An action that matches no case still reports "success".
 */
package com.yx.basic.common.webview.handler;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.yx.basic.R;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.cache.OptStockManager;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.NetworkObserver;
import com.yx.basic.common.webview.YXWebView;
import com.yx.basic.common.webview.handler.model.TitleBarButton;
import com.yx.basic.util.AppInfo;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.response.UserInfoResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.log.AppLog;
import com.yx.quote.domainmodel.model.Stock;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandJSActionHandler extends BaseJSActionHandler {

    @Keep
    public CommandJSActionHandler(YXWebView webView) {
        super(webView);
    }

    @Override
    public void handleAction(String action, String params) {
        // Starting at true means cases with no failure path, and the default, report "success".
        boolean isSuccess = true;
        String errorMsg = "";
        switch (action) {
            case "command_set_screen_orientation":
                try {
                    // params must be a JSON object such as {"orientation":1}. Non-JSON input or a
                    // missing or mistyped key throws, and the exception message becomes the error
                    // text.
                    JSONObject json = new JSONObject(params);
                    int orientation = json.getInt("orientation");
                    webView.setScreenOrientation(orientation);
                } catch (Exception e) {
                    AppLog.exception(logTag, e);
                    isSuccess = false;
                    errorMsg = e.getMessage();
                }
                break;
            case "command_set_title":
                try {
                    JSONObject json = new JSONObject(params);
                    String title = json.getString("title");
                    webView.setTitle(title);
                } catch (Exception e) {
                    AppLog.exception(logTag, e);
                    isSuccess = false;
                    errorMsg = e.getMessage();
                }
                break;
            case "command_show_titlebar":
                webView.setTitleBarVisible(true);
                break;
            case "command_hide_titlebar":
                webView.setTitleBarVisible(false);
                break;
            case "command_enable_pull_refresh":
                try {
                    JSONObject json = new JSONObject(params);
                    // The page's "enable" value is passed to setNavigationVisible.
                    boolean isEnable = json.getBoolean("enable");
                    webView.setNavigationVisible(isEnable);
                } catch (Exception e) {
                    AppLog.exception(logTag, e);
                    isSuccess = false;
                    errorMsg = e.getMessage();
                }
                break;
            case "command_set_titlebar_button":
                try {
                    // Besides the isValid check, unparseable or empty params fall into the catch
                    // block, so every bad input ends as an error report rather than a crash.
                    TitleBarButton button = SingleManager.getGson().fromJson(params, TitleBarButton.class);
                    if (button.isValid()) {
                        webView.setTitleBarButton(button);
                    } else {
                        isSuccess = false;
                        errorMsg = "params is invalid!";
                    }
                } catch (Exception e) {
                    AppLog.exception(logTag, e);
                    isSuccess = false;
                    errorMsg = e.getMessage();
                }
                break;
            case "command_go_back":
                webView.onHostBack();
                break;
            case "command_close_webview":
                webView.onHostClose();
                break;
            case "command_open_notification":
                AppInfo.openNotificationSettings(webView.getActivity());
                break;
            case "command_copy_to_pasteboard":
                try {
                    JSONObject json = new JSONObject(params);
                    String content = json.getString("content");
                    // An empty "content" string is reported as an error rather than copied to the
                    // clipboard.
                    if (!TextUtils.isEmpty(content)) {
                        ClipboardManager clipboardManager = (ClipboardManager) webView.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText(null, content);
                        clipboardManager.setPrimaryClip(clipData);
                    } else {
                        isSuccess = false;
                        errorMsg = "content is empty!";
                    }
                } catch (Exception e) {
                    // Unlike the other parsing cases, this failure is reported to the page but not
                    // logged.
                    isSuccess = false;
                    errorMsg = e.getMessage();
                }
                break;
            case "command_token_failure":
                // Clears the stored login, shows the illegal-token message, sets the
                // privacy-agreed flag and navigates the current activity to the "main_optstocks"
                // route. The page is then told "success" by the shared report.
                SingleManager.getUserInfo().clearUserInfo();
                SingleManager.getTipTools().showError(BaseApplication.getInstance().getString(R.string.basic_illegal_token));
                BaseApplication.getInstance().setPrivacyAgreed(true);
                SingleManager.getGotoNativeTools().navigate(BaseApplication.getCurrentActivity(),
                        SingleManager.getGotoNativeTools().getNativeRoute("main_optstocks"));
                break;
            case "command_refresh_user_info":
                // Returning instead of breaking avoids a second notification from the shared
                // report below.
                refreshUserInfo(action);
                return;
            case "command_add_optional_stock":
                addOptionalStock(action, params);
                return;
            case "command_remove_optional_stock":
                removeOptionalStock(action, params);
                return;
            case "command_check_optional_stock":
                checkOptionalStock(action, params);
                return;
            case "command_nfc_settings":
                try {
                    Intent nfcIntent = new Intent(Settings.ACTION_NFC_SETTINGS);
                    // Checking that some activity resolves the intent first avoids
                    // ActivityNotFoundException on devices without an NFC settings screen.
                    if (nfcIntent.resolveActivity(webView.getActivity().getPackageManager()) != null) {
                        webView.getActivity().startActivity(nfcIntent);
                    } else {
                        AppLog.error(logTag, "Not support NFC settings");
                        isSuccess = false;
                        errorMsg = "Not support NFC settings";
                    }
                } catch (Exception e) {
                    isSuccess = false;
                    errorMsg = e.getMessage();
                }
                break;
            default:
                break;
        }

        // Only reached by cases that break, so each of them sends exactly one notification.
        if (isSuccess) {
            notifySuccessToJs(action, "success");
        } else {
            notifyErrorToJs(action, errorMsg);
        }
    }

    /**
     * Reads "stockMarket" and "stockCode"; type1 to type3 use optInt and default to 0 when absent.
     * The duplicate check comes before the capacity check: a stock already listed gets -2 even
     * when the group is full, a new stock in a full group gets -3, otherwise it is added to group
     * 0. Malformed JSON sends the exception text as the error.
     */
    private void addOptionalStock(String action, String params) {
        try {
            JSONObject json = new JSONObject(params);
            String marketCode = json.getString("stockMarket");
            String stockCode = json.getString("stockCode");
            Stock stock = Stock.newStock(marketCode, stockCode);
            stock.setType1(json.optInt("type1"));
            stock.setType2(json.optInt("type2"));
            stock.setType3(json.optInt("type3"));
            OptStockManager osm = SingleManager.getOptStockManager();
            if (osm.isStockFavorite(stock)) {
                notifyErrorCodeToJs(action, -2, "股票已经在自选列表");
            } else if (osm.isGroupFull()) {
                notifyErrorCodeToJs(action, -3, "自选股数量达上线");
            } else {
                osm.addStock(0, stock);
                notifySuccessToJs(action, "success");
            }
        } catch (JSONException e) {
            notifyErrorToJs(action, e.toString());
        }
    }

    /**
     * Removes only a stock already in the watchlist; any other stock gets error code -2 and the
     * list is left unchanged.
     */
    private void removeOptionalStock(String action, String params) {
        try {
            JSONObject json = new JSONObject(params);
            String marketCode = json.getString("stockMarket");
            String stockCode = json.getString("stockCode");
            Stock stock = Stock.newStock(marketCode, stockCode);
            OptStockManager osm = SingleManager.getOptStockManager();
            if (osm.isStockFavorite(stock)) {
                osm.removeStock(0, stock);
                notifySuccessToJs(action, "success");
            } else {
                notifyErrorCodeToJs(action, -2, "股票不在自选列表");
            }
        } catch (JSONException e) {
            notifyErrorToJs(action, e.toString());
        }
    }

    /**
     * Replies with {"isOptStock":"true"} or "false" as a string, not a JSON boolean. The outer
     * catch covers missing keys, the inner one a failed put.
     */
    private void checkOptionalStock(String action, String params) {
        try {
            JSONObject json = new JSONObject(params);
            String marketCode = json.getString("stockMarket");
            String stockCode = json.getString("stockCode");
            Stock stock = Stock.newStock(marketCode, stockCode);
            OptStockManager optStockManager = SingleManager.getOptStockManager();
            JSONObject res = new JSONObject();
            try {
                res.put("isOptStock", String.valueOf(optStockManager.isStockFavorite(stock)));
                notifySuccessToJs(action, res);
            } catch (JSONException e) {
                AppLog.info(logTag, e.toString());
                notifyErrorToJs(action, e.getLocalizedMessage());
            }
        } catch (JSONException e) {
            notifyErrorToJs(action, e.toString());
        }
    }

    // Failures are also reported through the success callback, carrying the error message.
    private void refreshUserInfo(final String action) {
        // When nobody is logged in, the method returns without notifying, so the page receives
        // neither callback for this action.
        if (!SingleManager.getUserInfo().isLogin()) {
            AppLog.warn(logTag, "未登录不能刷新用户信息");
            return;
        }
        UserLoader loader = new UserLoader();
        loader.getUserInfoAggregation().subscribe(new NetworkObserver<BaseResponse<UserInfoResponse>>("") {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                AppLog.error(logTag, "刷新用户信息失败: " + e.getMessage());
                notifySuccessToJs(action, e.getMessage());
            }

            @Override
            public void onNext(BaseResponse<UserInfoResponse> response) {
                super.onNext(response);
                if (response.isSuccess()) {
                    UserInfoResponse res = response.getData();
                    // The stored user info is updated before the page is told "success".
                    SingleManager.getUserInfo().updateUserInfo(res);
                    notifySuccessToJs(action, "success");
                } else {
                    AppLog.error(logTag, "刷新用户信息失败：errorCode=" + response.getCode()
                            + ", error msg=" + response.getMsg());
                    notifySuccessToJs(action, response.getMsg());
                }
            }
        });
    }

}
