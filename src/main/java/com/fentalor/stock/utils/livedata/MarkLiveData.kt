/*
 * MutableLiveData that runs the optional onValueSet callback with each value after setValue stores
 * it.
 */
package com.fentalor.stock.utils.livedata

import androidx.lifecycle.MutableLiveData

class MarkLiveData<T>(value: T, private val onValueSet: ((T) -> Unit)?) : MutableLiveData<T>(value) {
    override fun setValue(value: T){
        super.setValue(value)
        onValueSet?.invoke(value)
    }
}
