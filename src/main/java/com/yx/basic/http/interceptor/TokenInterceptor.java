package com.yx.basic.http.interceptor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.yx.basic.R;
import com.yx.basic.model.Marker;
import com.yx.basic.base.BaseApplication;
import com.yx.basic.common.exception.AuthExpiredException;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.common.UserAccount;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.utils.log.AppLog;

import f.a.s.a.r;

import h.a0;
import h.g0;
import h.i0;
import h.j0;

import io.reactivex.rxjava3.android.d.b_2;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 描述：基于OkHttp的网络拦截器， 根据返回码处理token失效并提示错误信息
 */
public class TokenInterceptor implements a0 {

    /**
     * With no current activity, the intent is started from the application context, which Android
     * requires to carry FLAG_ACTIVITY_NEW_TASK. A null intent starts nothing.
     */
    private void openMainActivity() {
        Intent intent = SingleManager.getGotoNativeTools().buildIntent(BaseApplication.getInstance(),
                SingleManager.getGotoNativeTools().getPageUrl("main_optstocks"));
        if (BaseApplication.getCurrentActivity() != null && intent != null) {
            BaseApplication.getCurrentActivity().startActivity(intent);
        } else if (intent != null) {
            BaseApplication.getInstance().startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Written from the posted handleTokenInvalid and read in intercept, hence volatile.
     */
    private volatile boolean tokenExpired;
    private void handleTokenInvalid() {
        UserAccount userAccount = SingleManager.getUserInfo();
        // Acts only for a logged-in account that is not refreshing, so other responses arriving
        // during a refresh do not clear the token.
        if (userAccount.isLoggedIn() && !userAccount.isRefreshing()) {
            BaseApplication.getInstance().setPrivacyAgreed(true);
            SingleManager.getRxBus().post(new Marker());
            tokenExpired = true;
            userAccount.clearToken();
            openMainActivity();
        }
    }

   private void onErrorMessage(String msg) throws Throwable {
        showMessageDialog(msg);
    }

    private Dialog loginDialog;

    private void onDialogDismissed(DialogInterface dialog) {
        loginDialog = null;
    }

    /**
     * Synchronized, together with the isShowing check, so at most one message dialog is open. With
     * no current activity, the message is dropped.
     */
    private synchronized void showMessageDialog(String content) {
        if (BaseApplication.getCurrentActivity() == null)
            return;

        if (loginDialog != null && (loginDialog.isShowing())) {
            return;
        }
        loginDialog = SingleManager.getTipTools().showTipDialog(BaseApplication.getCurrentActivity(), "",
                content, null, null, null, null,
                false);
        // Clearing the reference on dismiss lets the next message open a new dialog.
        loginDialog.setOnDismissListener((dialog -> onDialogDismissed(dialog)));
    }

    @Override
    public i0 intercept(a0.a chain) throws IOException {
        g0 request = chain.a();// 获取到request
        // The request proceeds first, and only the response is inspected.
        i0 response = chain.e(request);// 返回 response

        try {
            /**************************
             *  判断网络数据状态码
             *  需要重新登录
             **************************/
            j0 body = response.a();
            if (body != null) {
                i.g_2 source = body.H();
                source.g(Long.MAX_VALUE); // Buffer the entire body.
                i.e_2 buffer = source.n();

                Charset UTF8 = StandardCharsets.UTF_8;
                //将缓冲区copy一份转成string
                String jsonStr = buffer.clone().A(UTF8);
                // Reading from the clone leaves the buffered bytes in place for whoever reads the
                // body next.
                BaseResponse responseData = SingleManager.getGson().i(jsonStr, BaseResponse.class);
                // Only these two codes are acted on. The second shows its message only for
                // trade-center URLs.
                switch (responseData.getCode()) {
                    case 300101:
                        SingleManager.getHandlerTools().post(this::handleTokenInvalid);
                        break;
                    case 107005:
                        if(chain.a().k().toString().contains(UrlConfig.getTradeCenterUrl())){
                            r.i(responseData.getMsg())
                                    .k(b_2.d())
                                    .l(this::onErrorMessage);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            // A body that is not JSON, or that parses to null, ends up here. The response is still
            // returned unchanged.
            AppLog.exception("TokenInterceptor", e);
        }


        // The flag is cleared before throwing, so one expiry makes exactly one call throw.
        if (tokenExpired) {
            tokenExpired = false;
            SingleManager.getTipTools().showToast(BaseApplication.getInstance().getString(R.string.basic_illegal_token));
            throw new AuthExpiredException();
        } else {
            return response;
        }
    }

}
