/*
 * Handles the server reply to an entrust order sent by TradeOrderPresenter.submitOrder, and keeps
 * the trade type, order id, request and dialog so that the same order can be sent again. The reply
 * code picks the outcome: the trade password dialog (resent through EntrustRetryListener), a
 * confirm dialog that resubmits with the force flag, a FollowPrice status load, a tab switch and
 * refresh on code 0, or a failure dialog showing the server message.
 */
package com.fentalor.stock.module.trade.order;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.trade.api.request.EntrustOrderRequest;
import com.fentalor.stock.module.trade.follow.FollowPrice;
import com.fentalor.stock.utils.UserUtil;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.dialog.CommonDialog;
import com.yx.basic.model.http.engine.base.BaseResponse;

class EntrustCallback extends ResponseCallback<BaseResponse<Object>> {
  final TradeOrderPresenter presenter;
  final CommonDialog commonDialog;
  final String tradeType;
  final long orderId;
  final EntrustOrderRequest request;
  EntrustCallback(TradeOrderPresenter presenter, CommonDialog commonDialog, String tradeType,
      long orderId, EntrustOrderRequest request){
    this.presenter= presenter;
    this.commonDialog = commonDialog;
    this.tradeType = tradeType;
    this.orderId = orderId;
    this.request = request;
  }

  /**
   * Sets the force flag on the same request object, so it stays set on any later resend of that
   * object. It then resubmits through the presenter, which attaches a fresh EntrustCallback.
   */
  private void forceEntrust(EntrustOrderRequest request, String tradeType, long orderId,
      CommonDialog commonDialog) {
    request.setForceEntrustFlag(true);
    presenter.submitOrder(tradeType, orderId, request, commonDialog);
  }

  @Override public void onResponse(BaseResponse<Object> data) {
    super.onResponse(data);
    // For 407295 the dialog is left open: the confirm path hands it to the resubmission and the
    // cancel path closes it. Every other code closes it here first, including 410207 and 410211,
    // which share the confirm branch.
    if (null != commonDialog && commonDialog.isShowing() && data.getCode() != 407295) {
      commonDialog.dismiss();
    }
    switch (data.getCode()) {
      case 100058:
        // Once the password is confirmed, EntrustRetryListener calls submitOrder again with this
        // callback's stored fields.
        UserUtil.showTradePwdLoginDialog(presenter.activity, new EntrustRetryListener(this));
        break;
      case 407295:
      case 410207:
      case 410211:
        // The server message is shown as the body. Confirming resubmits with the force flag;
        // cancelling only closes the original dialog if it is still showing.
        DialogHelper.buildDialog(presenter.activity, presenter.activity.getString(R.string.warm_prompt), data.getMsg(),
            presenter.activity.getString(R.string.continue_submit),
            () -> forceEntrust(request,tradeType,orderId,commonDialog),
            presenter.activity.getString(R.string.cancel),
            () -> {
              if (null != commonDialog && commonDialog.isShowing()) {
                commonDialog.dismiss();
              }
            }, false);
        break;
      case 416016:
        FollowPrice.loadSpacTradeStatus(presenter.activity);
        break;
      // Code 0 moves the view to tab 2 and asks it to reload; no dialog is shown.
      case 0:
        presenter.view.onTabChanged(2);
        presenter.view.onRetry();
        break;
      default:
        // Any code not handled above, including unknown ones, ends here with the server message.
        DialogHelper.showDialogWithThreeTexts(presenter.activity, presenter.activity.getString(R.string.submit_failed), data.getMsg(), null,presenter.activity.getString(R.string.ok));
        break;
    }
  }
}
