/*
 * Resubmits an ECM application once the trade-password dialog opened by EcmApplyCallback succeeds.
 * The failure, token and toast callbacks pass this listener to helpers in UserUtilCallbacksKt.
 */
package com.fentalor.stock.module.quote.market.view;

import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.UserUtilCallbacksKt;
import com.yx.basic.model.http.engine.base.BaseResponse;

class ApplyRetryListener implements UserUtil.TradeCallback {
    final EcmApplyCallback callback;

    ApplyRetryListener(EcmApplyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        // Resends the first and second values of the failed request, with false for needAddToOpt.
        callback.view.submitApply(callback.first, callback.second, false);
    }

    @Override
    public void onFailure(int code, String msg) {
        UserUtilCallbacksKt.onError(this, code, msg);
    }

    @Override
    public void onTradeTokenSuccess(BaseResponse baseResponse) {
        UserUtilCallbacksKt.onResponse(this, baseResponse);
    }

    @Override
    public boolean shouldShowErrorToast() {
        return UserUtilCallbacksKt.isSuccess(this);
    }
}
