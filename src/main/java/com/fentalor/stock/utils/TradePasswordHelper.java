package com.fentalor.stock.utils;

import android.app.Activity;

import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.api.user.response.TradeTokenResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

/**
 * Unlocks trading on the order screen: logs in with the trade password, or sets one first when
 * the account has none. A success marks trading unlocked for the session.
 */
public final class TradePasswordHelper {

    public interface Callback {
        void onSuccess();
    }

    private TradePasswordHelper() {
    }

    public static void verifyTradePassword(Activity activity, Callback callback) {
        UserUtil.showTradePwdLoginDialog(activity, new UnlockCallback(callback));
    }

    public static void setTradePassword(Activity activity, Callback callback) {
        UserUtil.showSetTradePwdDialog(activity, new UnlockCallback(callback));
    }

    private static final class UnlockCallback implements UserUtil.TradeCallback {
        private final Callback callback;

        UnlockCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(int code, String msg) {
        }

        @Override
        public void onSuccess() {
            SingleManager.getUserInfo().setTradeStatus(true);
            callback.onSuccess();
        }

        @Override
        public void onTradeTokenSuccess(BaseResponse<TradeTokenResponse> data) {
            onSuccess();
        }

        @Override
        public boolean shouldShowErrorToast() {
            return true;
        }
    }
}
