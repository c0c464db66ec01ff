/*
 * Holds one boolean, defaulting to false, read by CacheGate.isBlocked.
 */
package com.yx.basic.common.webcache.state;

public class FlagHolder {

    private boolean flag;

    public boolean getFlag() {
        return flag;
    }
}
