/*
 * Handles the reply to an ECM application posted by UsInternationalSubView.submitApply. The
 * trade-login code opens the password dialog with an ApplyRetryListener and stops there. Any other
 * reply first tries to add the stock to the watchlist. On success it then opens the subscription
 * record page, toasts and finishes the host with RESULT_OK; on the insufficient-funds code it
 * shows the balance dialog; otherwise it toasts the server message.
 */
package com.fentalor.stock.module.quote.market.view;

import android.app.Activity;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.quote.api.response.EcmApplyResponse;
import com.fentalor.stock.module.web.CommonWebViewActivity;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.yx.basic.common.UrlConfig;
import com.yx.basic.model.http.engine.base.BaseResponse;

class EcmApplyCallback extends ResponseCallback<BaseResponse<EcmApplyResponse>> {
    final UsInternationalSubView view;
    /**
     * first and second hold the ecmProtocolNo and userAuthSeq the request was sent with, so
     * ApplyRetryListener can resend them.
     */
    final String first;
    final String second;
    /**
     * Amount the request sent; the balance dialog adds the fee to it.
     */
    final double amount;

    EcmApplyCallback(UsInternationalSubView view, String first, String second, double amount) {
        this.view = view;
        this.first = first;
        this.second = second;
        this.amount = amount;
    }


    @Override
    public void handleError(Throwable e) {
        super.handleError(e);
        // The watchlist add also runs on a transport error.
        view.addStockToOptional();
    }

    @Override
    public void handleResult(BaseResponse<EcmApplyResponse> t) {
        super.handleResult(t);
        // 交易登录已失效，重新验证后再次提交
        if (t.getCode() == 100058) {
            UserUtil.showTradePwdLoginDialog(view.hostActivity, new ApplyRetryListener(this));
            return;
        }
        // Its result chooses between the one-line and two-line success toast.
        boolean addOpt = view.addStockToOptional();
        if (t.isSuccess()) {
            CommonWebViewActivity.start(view.hostActivity, "", UrlConfig.buildApiUrl(String.format("/webapp/ecm/index.html#/subscription-record?exchangeType=%s", 5)));
            if (addOpt) {
                DialogHelper.showToastLong(String.format("%s\n%s", view.getResources().getString(R.string.subscribe_commited), view.getResources().getString(R.string.subscribe_add_opt)));
            } else {
                DialogHelper.showToastLong(view.getResources().getString(R.string.subscribe_commited));
            }
            view.hostActivity.setResult(Activity.RESULT_OK);
            view.hostActivity.finish();
        } else if (t.getCode() == 409919) {
            // 资金不足
            view.showBalanceNotEnoughDialog(amount + "");

        } else {
            DialogHelper.showToastLong(t.getMsg());
        }
    }
}
