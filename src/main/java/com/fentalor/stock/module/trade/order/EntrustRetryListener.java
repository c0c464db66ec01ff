package com.fentalor.stock.module.trade.order;

import com.fentalor.stock.utils.UserUtilCallbacksKt;
import com.fentalor.stock.utils.UserUtil;
import com.yx.basic.model.http.engine.base.BaseResponse;

/**
 * After the trade password prompt is confirmed, this resends the same entrust order with the same
 * request and dialog. The other callbacks delegate to UserUtilCallbacksKt.
 */
class EntrustRetryListener implements UserUtil.TradeCallback {

  final EntrustCallback callback;

  EntrustRetryListener(EntrustCallback callback){
    this.callback = callback;
  }

  @Override public void onSuccess() {
    callback.presenter.submitOrder(callback.tradeType, callback.orderId, callback.request, callback.commonDialog);
  }

  @Override public void onFailure(int code, String msg) {
    UserUtilCallbacksKt.onError(this, code, msg);
  }

  @Override public boolean shouldShowErrorToast() {
    return UserUtilCallbacksKt.isSuccess(this);
  }

  @Override public void onTradeTokenSuccess(
      BaseResponse data) {
    UserUtilCallbacksKt.onResponse(this, data);
  }
}
