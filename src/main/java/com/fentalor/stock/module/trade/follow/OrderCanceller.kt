/*
 * Sends a cancel request for an order through TradeLoader, showing a loading indicator bound to
 * the activity, then reacts to the response. On success it shows a toast, asks the activity to
 * refresh its orders if it is an OrderPageHost, and invokes the callback. The branches for an
 * unsuccessful response never invoke the callback. One response code opens the trade-password
 * dialog, and after verification the whole cancel runs again through the same helper.
 */
package com.fentalor.stock.module.trade.follow

import android.app.Activity
import com.fentalor.stock.R
import com.fentalor.stock.constants.network.ResponseCallback
import com.fentalor.stock.module.trade.api.TradeLoader
import com.fentalor.stock.module.trade.order.OrderPageHost
import com.fentalor.stock.utils.UserUtil
import com.fentalor.stock.utils.dialog.DialogHelper
import com.yx.basic.common.rx.LoadingTransformer
import com.yx.basic.model.http.engine.base.BaseResponse

object OrderCanceller {

    /**
     * A single stateless instance is shared by all calls, which lets a retry re-enter the same
     * cancel method.
     */
    private val helper: CancelHelper = CancelHelper()


    @JvmStatic
    fun cancelOrder(activity: Activity, orderNumber: Long, orderId: String, callback: () -> Unit) {
        helper.cancel(activity, orderNumber, orderId, callback)
    }

    private class CancelHelper {
        fun cancel(activity: Activity, orderNumber: Long, orderId: String, callback: () -> Unit) {
            TradeLoader.get()
                .cancelOrder(orderId)
                .compose(LoadingTransformer(activity))
                .subscribe(object : ResponseCallback<BaseResponse<Any>>() {
                    override fun onSuccess(response: BaseResponse<Any>) {
                        // The superclass handler runs before the result is inspected.
                        super.onSuccess(response)
                        if (response.isSuccess) {
                            DialogHelper.showToastResId(R.string.revoke_success)
                            (activity as? OrderPageHost)?.refreshOrders()
                            callback()
                            return
                        }

                        //Retry the cancellation once the trade password has been verified
                        if (response.code == 100058) {
                            UserUtil.showTradePwdLoginDialog(activity, object : UserUtil.TradeCallback {
                                override fun onSuccess() {
                                    // Each verified password restarts the full request with the
                                    // same arguments, so a repeated failure can prompt again.
                                    helper.cancel(activity, orderNumber, orderId, callback)
                                }
                            })
                        } else {
                            DialogHelper.showToast(response.msg)
                        }
                    }
                })
        }
    }
}
