package com.fentalor.stock.module.trade.order;

import com.fentalor.stock.utils.UserUtilCallbacksKt;
import com.fentalor.stock.utils.UserUtil;
import com.yx.basic.model.http.engine.base.BaseResponse;

/**
 * After the trade password prompt is confirmed, this resends the same modification with the same
 * request and dialog. The other callbacks delegate to UserUtilCallbacksKt.
 */
class ModifyRetryListener implements UserUtil.TradeCallback {

  final ModifyCallback callback;

  ModifyRetryListener(ModifyCallback callback){
    this.callback = callback;
  }

  @Override public void onSuccess() {
    callback.presenter.modifyOrder3(callback.orderId, callback.request, callback.commonDialog);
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
