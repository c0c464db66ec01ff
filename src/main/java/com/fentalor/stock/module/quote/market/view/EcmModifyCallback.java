/*
 * Handles the reply to an ECM modification posted by submitModify. Success opens the subscription
 * record page, shows a short toast and finishes the host with RESULT_OK. The trade-login code
 * opens the password dialog with a ModifyRetryListener, and the insufficient-funds code shows the
 * balance dialog with the sent amount. Anything else toasts the server message; unlike the apply
 * path, it never touches the watchlist and does not override handleError.
 */
package com.fentalor.stock.module.quote.market.view;

import android.app.Activity;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.api.bean.CancelEcmResult;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.model.http.engine.base.BaseResponse;

class EcmModifyCallback extends ResponseCallback<BaseResponse<CancelEcmResult>> {
    final UsInternationalSubView view;
    /**
     * first and second hold the ecmProtocolNo and userAuthSeq the request was sent with, so
     * ModifyRetryListener can resend them.
     */
    final String first;
    final String second;
    final double amount;

    EcmModifyCallback(UsInternationalSubView view, String first, String second, double amount) {
        this.view = view;
        this.first = first;
        this.second = second;
        this.amount = amount;
    }

    @Override
    public void handleResult(BaseResponse<CancelEcmResult> t) {
        super.handleResult(t);
        if (t.isSuccess()) {
            CommonWebViewActivity.start(view.hostActivity, "", UrlConfig.buildApiUrl(String.format("/webapp/ecm/index.html#/subscription-record?exchangeType=%s", 5)));
            DialogHelper.showToast(view.getResources().getString(R.string.subscribe_commited));
            view.hostActivity.setResult(Activity.RESULT_OK);
            view.hostActivity.finish();
        } else if (t.getCode() == 100058) {
            // 交易登录已失效，重新验证后再次提交
            UserUtil.showTradePwdLoginDialog(view.hostActivity, new ModifyRetryListener(this));
        } else if (t.getCode() == 409919) {
            // 资金不足
            view.showBalanceNotEnoughDialog(amount + "");

        } else {
            DialogHelper.showToastLong(t.getMsg());
        }
    }
}
