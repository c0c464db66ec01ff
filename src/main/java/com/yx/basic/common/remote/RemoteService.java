/*
 * Provides a handle and an API object, and can be released.
 */
package com.yx.basic.common.remote;

public interface RemoteService {

    RemoteHandle getHandle();
    RemoteApi getApi();

    void release();

}
