package com.yx.basic.common.remote;

import f.a.s.a.k_2;

import org.json.JSONObject;

public interface RemoteApi {

    /**
     * The message field is separate from getMessage(), which stays null because no constructor
     * passes one.
     */
    class RemoteException extends Exception {
        public int code;
        public String message;
    }

    k_2<JSONObject> post(String url, String method, String args);
    k_2<JSONObject> upload(byte[] data, String args);
}
