/*
 * Holds a single int count, set in the constructor; no method here changes it afterwards.
 */
package com.yx.basic.model;

public class Counter {
    private int count;

    public Counter(final int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
