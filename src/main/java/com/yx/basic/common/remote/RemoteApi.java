/*
 * Remote calls that start liveness checks and emit JSON, plus an exception type holding a code and
 * a message.
 */
package com.yx.basic.common.remote;

import io.reactivex.rxjava3.core.Observable;

import org.json.JSONObject;

public interface RemoteApi {

    class RemoteException extends Exception {
        public int code;
        public String message;
    }

    Observable<JSONObject> startLiveness(String url, String method, String args);
    Observable<JSONObject> startPassiveLiveness(byte[] data, String args);
}
