/*
 * Holds one Uri and reads its query parameters, treating "channel" as the app channel. The read
 * and write paths are synchronized on the instance. The record and get* helpers delegate to the
 * same calls.
 */
package com.yx.basic.common;

import android.net.Uri;

import com.yx.basic.base.contract.Destroyable;

/**
 * 动态管理app渠道。
 */
public final class ChannelHolder implements Destroyable {

    protected ChannelHolder() {
    }

    /**
     * 获取app渠道
     */
    public String getChannel() {
        return getQueryParam("channel");
    }

    /**
     * Returns "" when no Uri is set or the lookup throws, but the Uri's own getQueryParameter
     * result, which is null, when the key is absent.
     */
    public synchronized String getQueryParam(String key) {
        if (isUriSet()) {
            try {
                return uri.getQueryParameter(key);
            } catch (Throwable tr) {
                return "";
            }
        } else {
            return "";
        }
    }

    public synchronized boolean isUriSet() {
        return uri != null;
    }

    public synchronized void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void destroy() {
        uri = null;
    }

    private Uri uri;

    public void record(Uri uri) {
        setUri(uri);
    }

    public String getInviteChannel() {
        return getChannel();
    }

    public String getParam(String key) {
        return getQueryParam(key);
    }
}
