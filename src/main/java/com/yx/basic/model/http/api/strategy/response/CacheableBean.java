/*
 * Abstract base that adds one settable flag recording whether a response object came from cached
 * data; nothing in this class sets it.
 */
package com.yx.basic.model.http.api.strategy.response;

/**
 * 标记对象是否来自缓存数据。
 */
public   abstract class  CacheableBean {
    private boolean fromCache;

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }
}
