/*
 * Checks each response body for two business codes after the request completes. Code 300101 posts
 * handleTokenInvalid; for a logged-in user not refreshing, that clears the token, marks
 * tokenExpired and opens the main screen. Code 107005 from the trade-center URL shows its message
 * in a dialog on the main thread. Before returning, intercept consumes tokenExpired: if it is set,
 * it closes the response, shows an error and throws AuthExpiredException. Because
 * handleTokenInvalid is posted, the request carrying 300101 may already have passed that check, so
 * a later request can be the one that throws.
 */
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

import io.reactivex.rxjava3.core.Single;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 描述：基于OkHttp的网络拦截器， 根据返回码处理token失效并提示错误信息
 */
public class TokenInterceptor implements Interceptor {

    /**
     * With a current activity the intent starts from it. Otherwise it starts from the application
     * context with FLAG_ACTIVITY_NEW_TASK, which Android requires outside an activity.
     */
    private void openMainActivity() {
        Intent intent = SingleManager.getGotoNativeTools().buildIntent(BaseApplication.getInstance(),
                SingleManager.getGotoNativeTools().getNativeRoute("main_optstocks"));
        if (BaseApplication.getCurrentActivity() != null && intent != null) {
            BaseApplication.getCurrentActivity().startActivity(intent);
        } else if (intent != null) {
            BaseApplication.getInstance().startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    private volatile boolean tokenExpired;
    private void handleTokenInvalid() {
        UserAccount userAccount = SingleManager.getUserInfo();
        // Skips users already logged out and sessions in the middle of a token refresh.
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
     * synchronized plus the isShowing check keep at most one message dialog open. With no current
     * activity the message is dropped.
     */
    private synchronized void showMessageDialog(String content) {
        if (BaseApplication.getCurrentActivity() == null)
            return;

        if (loginDialog != null && (loginDialog.isShowing())) {
            return;
        }
        loginDialog = SingleManager.getTipTools().showConfirm(BaseApplication.getCurrentActivity(), "",
                content, null, null, null, null,
                false);
        // Clearing the reference on dismiss lets the next message open a new dialog.
        loginDialog.setOnDismissListener((dialog -> onDialogDismissed(dialog)));
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();// 获取到request
        Response response = chain.proceed(request);// 返回 response

        try {
            /**************************
             *  判断网络数据状态码
             *  需要重新登录
             **************************/
            ResponseBody body = response.body();
            if (body != null) {
                okio.BufferedSource source = body.source();
                // Loading the whole body and reading a clone leaves it unread for the caller.
                source.request(Long.MAX_VALUE); // Buffer the entire body.
                okio.Buffer buffer = source.getBuffer();

                Charset UTF8 = StandardCharsets.UTF_8;
                //将缓冲区copy一份转成string
                String jsonStr = buffer.clone().readString(UTF8);
                BaseResponse responseData = SingleManager.getGson().fromJson(jsonStr, BaseResponse.class);
                switch (responseData.getCode()) {
                    case 300101:
                        // Posted to the handler rather than run on this network thread.
                        SingleManager.getHandlerTools().post(this::handleTokenInvalid);
                        break;
                    case 107005:
                        if(chain.request().url().toString().contains(UrlConfig.getTradeCenterUrl())){
                            // observeOn the main thread because the dialog must be built on the UI
                            // thread.
                            Single.just(responseData.getMsg())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(this::onErrorMessage);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            AppLog.exception("TokenInterceptor", e);
        }


        boolean expired = false;
        // Reading and resetting under the lock means each expiry makes only one request throw.
        synchronized (this) {
            if (tokenExpired) {
                tokenExpired = false;
                expired = true;
            }
        }
        if (expired) {
            // The response is closed before throwing so its connection is released.
            response.close();
            SingleManager.getTipTools().showError(BaseApplication.getInstance().getString(R.string.basic_illegal_token));
            throw new AuthExpiredException();
        } else {
            return response;
        }
    }

}
