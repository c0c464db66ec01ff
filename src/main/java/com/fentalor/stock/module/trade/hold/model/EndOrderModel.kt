/*
 * Loads one page of end order records filtered by market, side, order type, kind, page and time
 * range, and publishes the result through endOrderRecord. A successful response publishes its
 * data, while a failed response or a stream error publishes null, so observers see an empty result
 * instead of the previous one. Each request's subscription is added to disposables, which are
 * cleared with the ViewModel.
 */
package com.fentalor.stock.module.trade.hold.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fentalor.stock.module.trade.api.response.EndOrderRecordResp
import com.fentalor.stock.utils.dialog.DialogHelper
import com.yx.basic.utils.log.AppLog
import io.reactivex.rxjava3.disposables.CompositeDisposable

class EndOrderModel : ViewModel() {
    val endOrderRecord: MutableLiveData<EndOrderRecordResp?> = MutableLiveData()
    private val api: EndOrderRecordLoader by lazy {
        EndOrderRecordLoader()
    }
    private val disposables = CompositeDisposable()

    fun queryEndOrderRecord(market: Int, side: Int, orderType: Int, kindType: Int, page: Int, startTime: Long, endTime: Long) {
        disposables.add(api.getEndOrderRecord(market, side, orderType, kindType, page, startTime, endTime).subscribe({
            if (it.isSuccess) {
                endOrderRecord.value = it.data
            }else{
                endOrderRecord.value = null
                DialogHelper.showToastLong(it.msg)
            }
        },{
            endOrderRecord.value = null
            AppLog.error("EndOrderModel", it.message)
        }))
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

}
