/*
 * Handles the server reply to an order modification sent by TradeOrderPresenter.modifyOrder3, and
 * keeps the order id, request and dialog so that the same change can be sent again. On success it
 * shows a toast, returns RESULT_OK and closes the activity. Otherwise the code picks a trade
 * password retry through ModifyRetryListener, a confirm dialog that resends with the force flag,
 * or a failure dialog.
 */
package com.fentalor.stock.module.trade.order;

import android.app.Activity;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.trade.api.request.ModifyOrderRequest;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.dialog.CommonDialog;
import com.yx.basic.model.http.engine.base.BaseResponse;

class ModifyCallback extends ResponseCallback<BaseResponse<Object>> {
  final TradeOrderPresenter presenter;
  final CommonDialog commonDialog;
  final long orderId;
  final ModifyOrderRequest request;
  ModifyCallback(TradeOrderPresenter presenter, CommonDialog commonDialog, long orderId, ModifyOrderRequest request){
    this.presenter = presenter;
    this.commonDialog = commonDialog;
    this.orderId = orderId;
    this.request = request;
  }

  /**
   * Marks the stored request as forced and sends it again through modifyOrder3, which attaches a
   * new ModifyCallback to the reply.
   */
  private void forceModify(ModifyOrderRequest request, long orderId,
      CommonDialog commonDialog) {
    request.setForceEntrustFlag(true);
    presenter.modifyOrder3(orderId, request,commonDialog);
  }

  @Override public void onResponse(BaseResponse<Object> data) {
    super.onResponse(data);
    // For 407295 the dialog stays open so that the confirm path can pass it on; for every other
    // code it is closed before branching.
    if (null != commonDialog && commonDialog.isShowing() && data.getCode() != 407295) {
      commonDialog.dismiss();
    }
    // Success is judged by isSuccess, not by a code. The return keeps the error branches below
    // from running after the activity is finished.
    if (data.isSuccess()) {
      DialogHelper.showToastResId(R.string.modify_success);
      presenter.activity.setResult(Activity.RESULT_OK);
      presenter.activity.finish();
      return;
    }

    if (data.getCode() == 100058){
      //弹出交易密码输入框，那个弹框里，点击确定后需要重新执行上述的订单修改操作
      UserUtil.showTradePwdLoginDialog(presenter.activity, new ModifyRetryListener(this));

    } else if(data.getCode() == 407295){
      // Unlike EntrustCallback, only 407295 gets the confirm-and-force dialog; every other failure
      // code goes to the generic failure dialog.
      DialogHelper.buildDialog(presenter.activity,
          presenter.activity.getString(R.string.warm_prompt), data.getMsg(),
          presenter.activity.getString(R.string.continue_submit),
              () -> forceModify(request, orderId,commonDialog),
          presenter.activity.getString(R.string.cancel),
              () -> {
        if (null != commonDialog && commonDialog.isShowing()) {
          commonDialog.dismiss();
        }
      }, false);
    }else {
      // Shows the server message under the submit-failed title with a single OK button.
      DialogHelper.showDialogWithThreeTexts(presenter.activity, presenter.activity.getString(R.string.submit_failed), data.getMsg(), null,presenter.activity.getString(R.string.ok));
    }
  }
}
