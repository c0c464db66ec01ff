/*
 * Static hooks that take a UserUtil.TradeCallback: the response, error and completion hooks run no
 * statements, and isSuccess returns true for any argument.
 */
package com.fentalor.stock.utils;

import com.yx.basic.model.http.engine.base.BaseResponse;

public final class UserUtilCallbacksKt {
    public static void onResponse(UserUtil.TradeCallback callback,BaseResponse response) {

    }

    public static void onError(UserUtil.TradeCallback callback,int code,String message) {

    }
    public static void onComplete(UserUtil.TradeCallback callback) {

    }

    public static boolean isSuccess(UserUtil.TradeCallback callback) {
        return true;
    }
}
