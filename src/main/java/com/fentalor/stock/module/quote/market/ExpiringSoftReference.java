/*
 * Holds its referent softly and records the creation time, so isExpired turns true once the
 * elapsed milliseconds reach or pass the interval.
 */
package com.fentalor.stock.module.quote.market;

import java.lang.ref.SoftReference;

public class ExpiringSoftReference<T> extends SoftReference<T> {
    private long createdAt;
    public ExpiringSoftReference(T referent) {
        super(referent);
        createdAt = System.currentTimeMillis();
    }


    public boolean isExpired(long expiredInterval) {
        return (System.currentTimeMillis() - createdAt) >= expiredInterval;
    }
}
