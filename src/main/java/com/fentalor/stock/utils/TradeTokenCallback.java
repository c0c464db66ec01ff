/*
 * Handles the reply to the trade-token request started by PasswordInputListener, reading the
 * activity and callback from that listener. Success marks the trade session active and forwards
 * the reply. Codes 600003, 600006, 409948 and 301005 each open their own dialog. Other codes show
 * an optional toast and are reported to the callback.
 */
package com.fentalor.stock.utils;

import android.app.Activity;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.common.SingleManager;
import com.yx.basic.model.http.api.user.response.TradeTokenResponse;
import com.yx.basic.model.http.engine.base.BaseResponse;

class TradeTokenCallback extends ResponseCallback<BaseResponse<TradeTokenResponse>> {
    final PasswordInputListener listener;

    TradeTokenCallback(PasswordInputListener passwordInputListener) {
        this.listener = passwordInputListener;
    }

    @Override
    public void onError(Throwable th) {
        super.onError(th);
        // A failed request reaches the callback as code -1 with the exception message, when a
        // callback exists.
        if (this.listener.callback != null) {
            this.listener.callback.onFailure(-1, th.getMessage());
        }
    }

    @Override
    public void onNext(BaseResponse<TradeTokenResponse> baseResponse) {
        super.onNext(baseResponse);
        // Trade status is set before the callback runs, and the whole reply is passed on to
        // onTradeTokenSuccess.
        if (baseResponse.isSuccess()) {
            SingleManager.getUserInfo().setTradeStatus(true);
            if (this.listener.callback != null) {
                this.listener.callback.onTradeTokenSuccess(baseResponse);
            }
        } else if (baseResponse.getCode() == 600003) {
            // A raw BaseResponse carrying only code and message is built, because the dialog
            // helpers take BaseResponse<Object> and this reply is typed to TradeTokenResponse.
            BaseResponse baseResponse2 = new BaseResponse<>();
            baseResponse2.setCode(baseResponse.getCode());
            baseResponse2.setMsg(baseResponse.getMsg());
            final Activity activity = this.listener.activity;
            final UserUtil.TradeCallback tradeCallback = this.listener.callback;
            // Choosing to type again opens a new input dialog with the same activity and callback,
            // so the callback gets no call on that path.
            UserUtil.showForgetPwdDialog(activity, baseResponse2, tradeCallback,
                    () -> UserUtil.showInputTradePwdDialog(activity, tradeCallback));
        } else if (baseResponse.getCode() == 600006) {
            BaseResponse baseResponse3 = new BaseResponse<>();
            baseResponse3.setCode(baseResponse.getCode());
            baseResponse3.setMsg(baseResponse.getMsg());
            UserUtil.showContactBrokerDialog(this.listener.activity, baseResponse3, this.listener.callback);
        } else if (baseResponse.getCode() == 409948 || baseResponse.getCode() == 301005) {
            // These two codes only show an info dialog, and the callback is not told.
            DialogHelper.showDialogNoTitle(this.listener.activity, baseResponse.getMsg(), null, this.listener.activity.getString(R.string.i_know));
        } else {
            // A null callback always gets the toast; otherwise shouldShowErrorToast decides.
            if (this.listener.callback == null || this.listener.callback.shouldShowErrorToast()) {
                DialogHelper.showToast(baseResponse.getMsg());
            }
            if (this.listener.callback != null) {
                this.listener.callback.onFailure(baseResponse.getCode(), baseResponse.getMsg());
            }
        }
    }
}
