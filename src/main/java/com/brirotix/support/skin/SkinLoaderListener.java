/*
 * Callbacks for one skin load: onStart, then onSuccess or onFailed.
 */
package com.brirotix.support.skin;

public interface SkinLoaderListener {
    void onStart();

    void onSuccess();

    void onFailed(String errMsg);
}
