/*
 * Loader base whose constructor replaces the plain service that BaseLoader built with one from
 * RetrofitClient.createService.
 */
package com.yx.basic.model.http.engine.base;

import com.yx.basic.network.retrofit.RetrofitClient;

public class BaseAloneLoader<T> extends BaseLoader<T>{

    public BaseAloneLoader(){
        mBaseServices = RetrofitClient.getInstance().createService(getServiceClass());
    }
}
