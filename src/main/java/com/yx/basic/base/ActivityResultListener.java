package com.yx.basic.base;

import android.content.Intent;

/***
 * Activity回调监听
 *
 * @param <T> 发起跳转的Activity类型
 */
public interface ActivityResultListener<T extends BaseActivity> {
    /***
     * 回调结果
     */
    public void onActivityResult(T context, int requestCode, int resultCode, Intent data);
}
