/*
 * Base for Retrofit loaders: the constructor resolves the service interface from the subclass's
 * type argument and stores a RetrofitClient plain service in mBaseServices, while observe makes a
 * call subscribe on the io scheduler and deliver on the Android main thread.
 */
package com.yx.basic.model.http.engine.base;

import com.yx.basic.network.retrofit.RetrofitClient;

import io.reactivex.rxjava3.core.Observable;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BaseLoader<T> {
    protected static final String CONTENT_TYPE_JSON_VALUE = "application/json; charset=utf-8";
    protected static final String CONTENT_TYPE_STRING_VALUE = "text/plain; charset=utf-8";
    protected static final String CONTENT_TYPE_FORM_VALUE = "application/x-www-form-urlencoded";
    protected T mBaseServices;

    public BaseLoader() {
        mBaseServices = RetrofitClient.getInstance().createPlainService(getServiceClass());
    }

    //获取T实体类
    @SuppressWarnings("unchecked")
    protected <R> Class<R> getServiceClass() {
        // This works only when the runtime class's direct superclass has a concrete class as its
        // type argument. For example, FileLoader extends BaseAloneLoader<FileService> and yields
        // FileService; a raw or type-variable argument makes a cast throw ClassCastException.
        Type type = getClass().getGenericSuperclass();
        return (Class<R>) ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    //定义T的转换
    protected <T> Observable<T> observe(Observable<T> observable) {
        return observable.compose(RxSchedulers.applySchedulers());
    }
}
