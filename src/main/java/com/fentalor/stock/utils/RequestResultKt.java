/*
 * Holds one static error hook whose body runs no statements.
 */
package com.fentalor.stock.utils;

public final class RequestResultKt {
    public static void onRequestError(UserUtil.UserInfoCallback callback,int code,String message) {

    }
}
