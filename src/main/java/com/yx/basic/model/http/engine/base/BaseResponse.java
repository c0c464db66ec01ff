package com.yx.basic.model.http.engine.base;

import androidx.annotation.Keep;

/**
 * Envelope of every API answer: a business code (0 is success), its message and the payload.
 */
@Keep
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
